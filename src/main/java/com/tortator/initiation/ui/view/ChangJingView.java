/*
 * Builds a scene screen out of images placed by absolute position. setScene adds a full-size
 * background, plays the guide audio, then places decorative images and clickable word images. Each
 * image's size and offset is scaled from a 640×360 design grid to the content size. Tapping a word
 * opens SceneWordDialog, whose playback requests return through playerCallback to the same player
 * used for the guide audio. playMp3ByUrl plays a cached file when one exists, otherwise streams
 * the audio and downloads it. release stops and destroys the player when the view is no longer
 * used.
 */
package com.tortator.initiation.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortator.initiation.R;
import com.tortator.initiation.control.datautil.SceneCache;
import com.tortator.initiation.model.scene.SceneDetail;
import com.tortator.initiation.model.scene.WordContent;
import com.tortator.initiation.ui.dialog.SceneWordDialog;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.lanrivel.pub.util.java.CollectionUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.ToastUtil;
import com.lanrivel.pub.util.player.engine.MediaPlayerEngine;
import com.lanrivel.pub.util.player.engine.PlayerEngine;
import com.lanrivel.pub.util.player.engine.PlayerListener;
import com.lanrivel.pub.util.player.engine.PlaybackState;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import image.DisplayOptions;
import screen.ScreenUtil;

/**
 * 场景显示界面
 */
public class ChangJingView extends RelativeLayout {
    private final static String TAG = "ChangJingView";
    private Context context;
    private Activity activity;
    private SceneDetail sceneDetail;
    private ImageView backgroundView;
    private int contentWidth;
    private int contentHeight;
    /**
     * Created in every constructor and shared by the guide audio and all word audio, so a new play
     * request replaces the current one.
     */
    PlayerEngine player;
    /**
     * Collects only the clickable word images; each one carries its WordContent in its tag.
     */
    private List<ImageView> wordViews = new ArrayList<>();
    private final int DESIGN_WIDTH = 640;
    private final int DESIGN_HEIGHT = 360;

    /**
     * Multiplies before dividing to keep precision. For example, with contentWidth 1920,
     * scaleX(100) = 1920 * 100 / 640 = 300.
     */
    private int scaleX(int w) {
        return contentWidth * w / DESIGN_WIDTH;
    }

    private int scaleY(int h) {
        return contentHeight * h / DESIGN_HEIGHT;
    }

    public ChangJingView(Context context) {
        super(context);
        initPlayer(context);
    }

    public ChangJingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer(context);

    }

    public ChangJingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPlayer(context);
    }

    /**
     * Called by the word dialog. The local flag chooses which cache check applies, and the sound
     * is then played from the cached path or from the base address plus the given name.
     */
    SceneWordDialog.AudioCallback playerCallback = new SceneWordDialog.AudioCallback() {
        @Override
        public void onPlayAudio(String url, boolean local) {
            String urlLoad = "http://cdn.example/static/english/scene/" + url;
            String localPath = SceneCache.getFilePath(url);
            boolean cache = local ?
                    SceneCache.isAudioCached(url) : SceneCache.isFileCached(url);
            playMp3ByUrl(localPath, urlLoad, cache);
        }
    };

    /**
     * Uses the activity stored by setScene, so it only works after setScene has been called with a
     * non-null scene.
     */
    private void showWordDialog(WordContent wordContent) {
        SceneWordDialog.getInstance(activity).showWord(wordContent,
                playerCallback);
    }

    private void initPlayer(Context context) {
        this.context = context;
        player = new MediaPlayerEngine(context);
        player.setListener(new PlayerListener() {
            @Override
            public void onStateChanged(PlaybackState state) {
                state.getCode();
            }
        });
    }

    /**
     * Null or empty names are ignored. Other names are prefixed with the scene base address and
     * shown with the loading and failure placeholders.
     */
    private void loadImage(ImageView imgView, String url) {
        if (TextUtils.isEmpty(url)) return;
        String urlLoad = "http://cdn.example/static/english/scene/" + url;
        DisplayImageOptions optionsImg = DisplayOptions.buildOptions(true,
                true, R.drawable.ic_lode_fail, R.drawable.ic_loading);
        ImageLoader.getInstance().displayImage(urlLoad, imgView, optionsImg);
    }

    /**
     * When the file is not cached, the remote audio is played directly and a download to localPath
     * is started at the same time, so later calls can find the file cached.
     */
    private void playMp3ByUrl(String localPath, String url, boolean cached) {
        // 播放本地文件只需指定 本地文件在文件系统中的路径
        String pathToPlay = cached ? localPath : url;
        player.setUrl(pathToPlay);
        player.play();
        Logger.log(ChangJingView.TAG + " playMp3ByUrl " + cached + " localPath=" + localPath + " serverMp3Url=" + url);
        if (!cached) {  //文件未缓存
            DownloadHelper.download(url, localPath, 2, 100, null);
        }
    }

    /**
     * Stops the player and then destroys it, which frees the shared player for every sound this
     * view plays.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.destroy();
        }
    }

    /**
     * A null scene finishes the activity and shows a load-failure toast without adding any views,
     * so the activity passed in must not be null.
     */
    public void setScene(SceneDetail sceneDetail, Activity activity) {
        this.sceneDetail = sceneDetail;
        this.activity = activity;
        if (sceneDetail == null) { //未获取到数据
            activity.finish();
            ToastUtil.show(activity, "场景数据加载失败，请检查网络");
            return;
        }

        backgroundView = new ImageView(context);
        RelativeLayout.LayoutParams backgroundViewParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundView.setLayoutParams(backgroundViewParams);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        ChangJingView.this.addView(backgroundView);
        loadImage(backgroundView, sceneDetail.getBgImageUrl());
        String mp3Url = sceneDetail.getGuideAudioUrl();
        String bgLocalPath = SceneCache.getFilePath(mp3Url);
        // The guide audio's cache state comes from isResourceCached, which is a different check
        // from the ones the word dialog uses.
        playMp3ByUrl(bgLocalPath, "http://cdn.example/static/english/scene/" + mp3Url, SceneCache.isResourceCached(mp3Url));

        // The background has only just been added and has not been laid out, so getWidth and
        // getHeight normally return 0 and the screen size is used as the content size.
        contentWidth = backgroundView.getWidth() > 0 ? backgroundView.getWidth() : ScreenUtil.getScreenWidth(context);
        contentHeight = backgroundView.getHeight() > 0 ? backgroundView.getHeight() : ScreenUtil.getScreenHeight(context);
        // Decorative elements get size and position but no tag or click handler, so they are
        // purely visual.
        if (!CollectionUtil.isEmpty(sceneDetail.getElseContentList())) {
            for (WordContent wc : sceneDetail.getElseContentList()) {
                ImageView imgView_child = new ImageView(context);
                imgView_child.setScaleType(ImageView.ScaleType.FIT_XY);
                RelativeLayout.LayoutParams params_child =
                        new RelativeLayout.LayoutParams(scaleX(wc.getWidth()), scaleY(wc.getHeight()));
                params_child.leftMargin = scaleX(wc.getLeft());
                params_child.topMargin = scaleY(wc.getTop());
                imgView_child.setLayoutParams(params_child);
                ChangJingView.this.addView(imgView_child);
                loadImage(imgView_child, wc.getImageUrl());
            }
        }
        // Word elements are added after the decorative ones, so RelativeLayout draws them on top
        // at the same coordinates.
        if (!CollectionUtil.isEmpty(sceneDetail.getWordContentList())) {
            for (WordContent wc : sceneDetail.getWordContentList()) {
                ImageView imgView = new ImageView(context);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(scaleX(wc.getWidth()), scaleY(wc.getHeight()));
                params.leftMargin = scaleX(wc.getLeft());
                params.topMargin = scaleY(wc.getTop());
                imgView.setLayoutParams(params);
                imgView.setTag(wc);
                wordViews.add(imgView);
                ChangJingView.this.addView(imgView);
                loadImage(imgView, wc.getImageUrl());
                // Each handler captures its own WordContent, so a tap opens the dialog for exactly
                // that word.
                imgView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View viewChild) {
                        AnimationBuilder animationBuilder = ViewAnimator.animate(viewChild)
                                .duration(2500L);
                        animationBuilder.repeatCount(1);
                        animationBuilder.start();
                        ChangJingView.this.showWordDialog(wc);
                    }
                });
            }
        }
    }
}
