/*
 * Provides the system settings screen: switches for background music and tip sounds, a spinner
 * showing the text style, sharing, and links to the about and feedback screens. initState reads
 * the stored settings and sets each check icon. onClick flips a setting, saves the new value and
 * draws the icon from that same flipped value, so the icon and the stored value stay in step
 * without a second read. Turning background music on starts MusService and, one second later, a
 * message to musicHandler plays the default background music.
 */
package com.tortator.initiation.activity.userinfo;

import androidx.annotation.NonNull;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.util.ShareUtil;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.service.MusService;

import app.bgmusic.BgMusicController;
import app.bgmusic.TipSoundPlayer;
import app.textstyle.AppSettings;

/**
 * 系统设置
 */
public class SESheZhiActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Message code that musicHandler acts on; it is sent 1000 ms after background music is turned
     * on.
     */
    public static final int MSG_STOP_MUSIC = 100;

    @BindView(R.id.rl_setitem_bgmusic)
    RelativeLayout rlSetItemBgMusic;
    @BindView(R.id.rl_setitem_tipmusic)
    RelativeLayout rlSetItemVoice;
    @BindView(R.id.rl_setitem_ispaydialog)
    RelativeLayout rlSetItemIsPayDialog;
    @BindView(R.id.rl_setitem_share)
    RelativeLayout rlSetItemShare;
    @BindView(R.id.spinner_text)
    Spinner spinner;
    @BindView(R.id.iv_state_bgmusic)
    ImageView ivStateBg;
    @BindView(R.id.iv_state_tipmusic)
    ImageView ivStateVoice;
    @BindView(R.id.iv_state_ispaydialog)
    ImageView ivStateIsPayDialog;
    @BindView(R.id.rl_setitem_about)
    RelativeLayout rlSetItemAbout;
    @BindView(R.id.rl_setitem_suggest)
    RelativeLayout rlSetItemSuggest;
    @BindView(R.id.rl_setitem_rename)
    RelativeLayout rlSetItemRename;

    /**
     * A Handler built with no Looper argument uses the thread that creates it, here the one
     * creating the activity, so handleMessage runs on that thread.
     */
    private Handler musicHandler = new Handler() {
       @Override
        public void handleMessage(Message msg) {
           super.handleMessage(msg);
           if(msg.what == MSG_STOP_MUSIC) {
               BgMusicController.playDefaultBgMusic(activity);
           }
       }
    };


    /**
     * 展示勾选按钮
     *
     * @param isChecked 是否勾选
     */
    private void setCheckImage(ImageView view, boolean isChecked) {
        view.setImageResource(isChecked ? R.drawable.icon_check_opend : R.drawable.icon_check_closed);
    }

    /**
     * 分享文字内容
     */
    private void shareText(String text) {
        ShareUtil.shareAppName(this.activity, text, true, null);
    }

    /**
     * 同步各项开关的勾选状态
     */
    protected void initState() {
        // The stored text style value is used directly as the spinner's position index.
        spinner.setSelection(AppSettings.getTextStyle(activity));
        // 背景音乐
        boolean isBgMusicOverHidden = BgMusicController.isBgMusicEnabled(activity);
        setCheckImage(ivStateBg, isBgMusicOverHidden);
        // 提示语音
        boolean isVoiceOverHidden = TipSoundPlayer.isTipMusicEnabled(activity);
        setCheckImage(ivStateVoice, isVoiceOverHidden);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_shezhi;
    }

    @OnClick({R.id.rl_setitem_bgmusic, R.id.rl_setitem_tipmusic, R.id.rl_setitem_ispaydialog, R.id.rl_setitem_share,
            R.id.rl_setitem_about, R.id.rl_setitem_suggest, R.id.rl_setitem_rename})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setitem_bgmusic: {
                // The current value is read once and its negation is both saved and shown, so the
                // icon always matches what was just stored.
                boolean isBgMusicOverHidden = BgMusicController.isBgMusicEnabled(activity);
                BgMusicController.setBgMusicEnabled(activity, !isBgMusicOverHidden);
                setCheckImage(ivStateBg, !isBgMusicOverHidden);
                // 开启时，也启动背景音乐
                if(!isBgMusicOverHidden){
                    // The intent uses the application context rather than this activity to target
                    // MusService.
                    Intent intent = new Intent(MyApplication.getAppContext(), MusService.class);
                    startService(intent);
                    // Playback of the default music is delayed 1000 ms after the service start
                    // request.
                    musicHandler.sendEmptyMessageDelayed(MSG_STOP_MUSIC,  1000);
                }
                break;
            }
            case R.id.rl_setitem_tipmusic: {
                // Same flip, save and redraw pattern as background music, with no playback side
                // effect.
                boolean isVoiceOverHidden = TipSoundPlayer.isTipMusicEnabled(activity);
                TipSoundPlayer.setTipMusicEnabled(activity, !isVoiceOverHidden);
                setCheckImage(ivStateVoice, !isVoiceOverHidden);
                break;
            }

            case R.id.rl_setitem_about:
                navigateTo(SEGuanYuActivity.class);
                break;
            case R.id.rl_setitem_suggest:
                navigateTo(SEFanKuiActivity.class);
                break;
            case R.id.rl_setitem_share:
                // The shared text is the app name followed by a fixed slogan suffix.
                shareText(getStringValue(R.string.app_name)+"—课后练习好帮手。");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // initState runs last in onCreate, so the switches show the stored settings every time the
        // screen is created.
        initState();
    }

    protected void initData() {

    }

}
