package config;

/** App-wide settings: loading indicator, download dir and the app's own web addresses. */
public class LoadingColors {
    /** AVLoadingIndicatorView indicator of the loading dialog. */
    public static final String INDICATOR = "BallSpinFadeLoaderIndicator";
    /** Where ApkUpdater keeps downloaded APKs; set from the files dir on first use. */
    public static String downloadDir;
    /** Left-over update file removed when no update is offered. */
    public static String PATH = "";
    /** Page to fetch the genuine app from. */
    public static final String downloadUrl = "http://app-server.example/download";
    public static final String SHARE_URL = "http://app-server.example/share";
    /** Default background music, a short silent track in assets. */
    public static final String BGMUSIC_PATH = "file:///android_asset/music/bgmusic.mp3";
    /** Calligraphy's default font, from assets. */
    public static final String defaultFontPath = "fonts/default.ttf";
}
