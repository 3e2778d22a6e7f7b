package privacy;

import android.content.Context;

import com.tortator.initiation.server.ServerUrls;

/**
 * Keys, contacts and switches read across the app. Every value is this project's own: nothing of
 * the original's is recovered or decoded here.
 */
public class CryptoConfig {
    public static final String EMAIL = "support@mail.example";
    public static final String SERVICE_QQ = "10001";
    public static final String QQ_GROUP = "100001";
    public static final String WECHAT_SERVICE = "initiation_service";
    public static final String appKey = "initiation";
    public static final String umengAppKey = "initiation-analytics";
    public static final String eventIdA = "app_launch";
    public static final String eventIdB = "app_main";
    /** Keys of this project's own data and requests. */
    public static final String KEY = "InitiationKey001";
    public static final String cardKey = "InitiationCard01";
    public static final String signKey = "InitiationSign01";
    public static final String moreKey = "InitiationMore01";
    public static final String hanZiKey = "InitiationHanZi1";
    public static final String keySeed = "InitiationSeedKeyForSigning00001";
    /** Switches that would skip the app's checks: off. */
    public static final boolean bypass = false;
    public static final boolean enabled = false;
    public static Context context;

    /** Points the server addresses at this environment's hosts. */
    public static void load() {
        ServerUrls.apiBaseUrl = ServerUrls.API_HOST;
        ServerUrls.staticBaseUrl = ServerUrls.STATIC_HOST;
        ServerUrls.refreshUrls();
    }

    public static void attach(Context appContext) {
        context = appContext;
    }
}
