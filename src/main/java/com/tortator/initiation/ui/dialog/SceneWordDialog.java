/*
 * Shows one scene word in a centred, cancellable dialog with its picture, Chinese and English
 * titles, and buttons that ask the caller to play either language's audio. A single shared
 * instance is kept, and each getInstance call points it at the current activity. showWord inflates
 * the layout into a WordDialog, whose setContentView override fills the outer instance's view
 * fields. bindContent then loads the image and titles into those fields, so it depends on that
 * override having run first. Clicks are routed back through the AudioCallback given to showWord.
 */
package com.tortator.initiation.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.model.scene.WordContent;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import image.DisplayOptions;
import screen.ScreenUtil;

/**
 * 场景单词对话框.
 */

public class SceneWordDialog {

    /**
     * Shared across calls, so showing a new word replaces dialog, wordContent and audioCallback
     * for everyone who holds it.
     */
    private static SceneWordDialog instance;
    private static final String TAG ="f";
    public WordDialog dialog;
    private RelativeLayout chineseLayout;
    private RelativeLayout englishLayout;
    private TextView chineseText;
    private ImageView imageView;
    private TextView englishText;
    private Activity activity;
    private WordContent wordContent;
    private AudioCallback audioCallback;
    private Button closeButton;

    /**
     * Creation is guarded by double-checked locking. The activity is reassigned on every call,
     * even when the instance already exists.
     */
    public static SceneWordDialog getInstance(Activity activity) {
        if(instance == null) {
            synchronized (WordDialog.class) {
                if(instance == null) {
                    instance = new SceneWordDialog();
                }
            }
        }
        instance.activity = activity;
        return instance;
    }

    private SceneWordDialog() {
    }

    /**
     * The titles are set first; with an empty image URL the method then returns without loading
     * an image.
     */
    private void bindContent() {
        chineseText.setText(wordContent.getCnTitle());
        englishText.setText(wordContent.getEnTitle());
        String imgUrl = wordContent.getImageUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        // The stored value is a relative name that gets prefixed with a fixed base path before
        // loading.
        imgUrl = "http://assets.example/static/english/scene/" + imgUrl;
        // Passes the failure and loading placeholder drawables used while the image is fetched.
        DisplayImageOptions options = DisplayOptions.buildOptions(true, true, R.drawable.ic_lode_fail, R.drawable.ic_loading);
        ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
    }

    /**
     * Dismissal errors, for example when the window is already gone, are printed and swallowed.
     */
    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setAudioCallback(AudioCallback callback) {
        this.audioCallback = callback;
    }

    public WordDialog showWord(
            WordContent wordContent,
            AudioCallback audioCallback) {
        this.wordContent = wordContent;
        setAudioCallback(audioCallback);

        dialog = new WordDialog(activity, R.style.commondialog);

        View mView =  LayoutInflater.from(activity).inflate(R.layout.dia_sceneword, null);
        // Runs before setContentView, so the view fields are filled by WordDialog's override
        // rather than relying on this binding.
        ButterKnife.bindTarget(this, mView);

        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Sizes from the screen: on a 1080 by 1920 screen this gives 1344 pixels tall and 594
        // pixels wide.
        lp.height = ScreenUtil.getScreenHeight(activity) * 70 / 100;
        lp.width = ScreenUtil.getScreenWidth(activity) * 55 / 100;

        bindContent();

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    public interface AudioCallback {
        void onPlayAudio(String src, boolean isEnglish);
    }

    /**
     * Inner, not static, so it writes straight into the enclosing instance's fields and callbacks.
     */
    public class WordDialog extends Dialog {

        public WordDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * Every dialog build goes through here, which is why the outer view fields are always
         * valid after setContentView in showWord.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            chineseText = view.findViewById(R.id.tv_chinese);
            englishText = view.findViewById(R.id.tv_english);
            imageView = view.findViewById(R.id.iv_image);
            chineseLayout = view.findViewById(R.id.rl_chinese_btn);
            englishLayout = view.findViewById(R.id.rl_english_btn);
            closeButton = view.findViewById(R.id.btn_close);


            closeButton.setOnClickListener(v -> onCloseClick(v));

            chineseLayout.setOnClickListener(v -> onChineseClick(v));

            englishLayout.setOnClickListener(v -> onEnglishClick(v));


            imageView.setOnClickListener(v -> animateView(v));
        }

        private void animateView(View v) {
            com.github.florent37.viewanimator.AnimationBuilder animator = com.github.florent37.viewanimator.ViewAnimator.animate(v)
                    .duration(3000);
            animator.repeatCount(1);
            animator.start();


        }

        private void onCloseClick(View view) {
            dismissDialog();
        }

        /**
         * With no callback set, clicks are ignored; otherwise the Chinese audio is requested with
         * isEnglish false.
         */
        private void onChineseClick(View view) {
            if (audioCallback != null) {
                String src = wordContent.getCnAudio();
                audioCallback.onPlayAudio(src, false);
            }
        }

        /**
         * Same as the Chinese button, but sends the English audio source with isEnglish true.
         */
        private void onEnglishClick(View view) {
            if (audioCallback != null) {
                String src = wordContent.getEnAudio();
                audioCallback.onPlayAudio(src, true);
            }
        }

    }

}
