/*
 * Shows the detail page of a single phonetic symbol: its text, its sound, a recording of the user,
 * a video and a pronunciation tip. All file paths come from sessionKey and code. The tip text and
 * image are read on a background thread, then loadHandler creates the AudioPlayer, plays the sound
 * once and fills the tip views. Clicks are routed by view id in onClick. player exists only after
 * the load message is handled, so onClick, stopAudio and playAudio need that to have happened
 * first.
 */
package com.tortator.initiation.ui.view.yinbiao;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.letterYB.SEYBDetailActivity;
import com.tortator.initiation.second.AudioPlayer;
import com.tortator.initiation.ui.dialog.CommonDialog;
import com.tortator.initiation.ui.dialog.RecordingDialog;
import com.tortator.initiation.ui.view.widget.MyScaleImageView;
import com.tortator.initiation.util.PathUtils;
import com.lanrivel.pub.util.java.ToastUtil;
import com.geek.thread.ThreadHelper;

import phonetic.PhoneticUtil;

import java.io.File;

public class PhoneticSoundView implements View.OnClickListener {
    private Context context;
    private TextView wordText; //音标字母
    private ImageView playButton;
    private ImageView recordButton; //录音
    private ImageView recordPlayButton;
    private View tipLayout;
    private TextView tipText; //发音技巧说明
    private MyScaleImageView tipImage; //发音技巧说明图片
    private TextView tipButton;
    private Bitmap tipBitmap;
    private AudioPlayer player;
    private boolean released;

    private String symbol; //音标号
    private String code; //音标编号
    private String soundPath; //音标发音路径
    private String tipImagePath;
    private String tipTextPath;
    private String videoPath;
    private String recordPath;
    private SEYbPlayVideo videoPlayer;
    private String body;

    private View rootView;

    public PhoneticSoundView(Context context, String symbol, String code) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.seyyybview_yinbiao_detail_yin, null);
        this.symbol = symbol;
        this.code = code;
        // For code "46" these become sessionKey/46/46.mp3, 46_record.amr, 46.mp4, _46_tip.txt and
        // 46_tip.png.
        soundPath = SEYBDetailActivity.sessionKey + "/" + code + "/" + code + ".mp3";
        recordPath = SEYBDetailActivity.sessionKey + "/" + code + "/" + code + "_record.amr";
        videoPath = SEYBDetailActivity.sessionKey + "/" + code + "/" + code + ".mp4";
        tipTextPath = SEYBDetailActivity.sessionKey + "/" + code + "/_" + code + "_tip.txt";
        tipImagePath = SEYBDetailActivity.sessionKey + "/" + code + "/" + code + "_tip.png";

        videoPlayer = new SEYbPlayVideo(context, rootView, videoPath);
        initViews();
    }

    private void initViews() {
        wordText = (TextView) rootView.findViewById(R.id.view_yinbiao_detail_yin_tv);
        playButton = (ImageView) rootView.findViewById(R.id.view_yinbiao_detail_yin_play);
        recordButton = (ImageView) rootView.findViewById(R.id.view_yinbiao_detail_yin_record);
        recordPlayButton = (ImageView) rootView.findViewById(R.id.view_yinbiao_detail_yin_play_record);
        tipLayout = rootView.findViewById(R.id.view_yinbiao_detail_yin_tip_layout);
        tipText = (TextView) rootView.findViewById(R.id.view_yinbiao_detail_yin_tip_tv);
        tipImage = (MyScaleImageView) rootView.findViewById(R.id.view_yinbiao_detail_yin_tip_iv);

        playButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        recordPlayButton.setOnClickListener(this);

        wordText.setText("[" + symbol + "]");
        // The play-record icon starts greyed unless a recording from an earlier session is already
        // on disk.
        if (new File(recordPath).exists())
            recordPlayButton.setImageResource(R.drawable.seyyybbtn_play_record_selector);
        else
            recordPlayButton.setImageResource(R.drawable.seyyybic_play_record_grey);

        tipButton = (TextView) rootView.findViewById(R.id.view_yinbiao_detail_yin_shweitu_tipbtn);
        tipButton.setOnClickListener(this);
        loadTip();
    }

    /**
     * body and tipBitmap are written on the worker thread. They are read only after message 100
     * reaches loadHandler, which orders the read after the write.
     */
    private void loadTip() { //后台读取发音技巧文字和图片
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                body = PhoneticUtil.readText(tipTextPath);
                tipBitmap = BitmapFactory.decodeFile(tipImagePath);
                loadHandler.sendEmptyMessage(100);
            }
        });
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Handler() binds to the looper of the thread that constructs this view, so this code runs
     * there and can touch the views.
     */
    private Handler loadHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (released)
                        break;
                    player = new AudioPlayer(context, handler);
                    player.playMusic(soundPath, false);
                    tipText.setText(body);
                    tipLayout.setVisibility(View.VISIBLE);
                    // The tip image shows only when it decoded and sessionKey equals
                    // PathUtils.getYinBiaoPath. Otherwise the whole tip layout is hidden,
                    // including the text set just above.
                    if (tipBitmap != null && SEYBDetailActivity.sessionKey.equals(PathUtils.getYinBiaoPath(context))) {
                        tipImage.setImageBitmap(tipBitmap);
                        tipButton.setText(Html.fromHtml("<u>舌位图说明？</u>"));
                    } else
                        tipLayout.setVisibility(View.GONE);

                    // Only symbol "l" gets the extra note block. Code 46 picks one note string and
                    // any other code picks the other.
                    if (symbol.equals("l")) { //特有处理
                        rootView.findViewById(R.id.note_other_content_layout).setVisibility(View.VISIBLE);
                        TextView tipButton0 = (TextView) rootView.findViewById(R.id.view_yinbiao_detail_yin_note_other_tipbtn);
                        TextView tipText0 = (TextView) rootView.findViewById(R.id.view_yinbiao_detail_yin_note_other_tv);
                        AppCompatImageView tipImage0 = (MyScaleImageView) rootView.findViewById(R.id.view_yinbiao_detail_yin_note_other_iv);
                        tipButton0.setText(Html.fromHtml("<u>点击发音</u>"));
                        if (code.equals("46")) {
                            tipText0.setText(context.getResources().getString(R.string.l_tip_other));
                        } else
                            tipText0.setText(context.getResources().getString(R.string.l_tip_other_mei));
                        tipImage0.setImageResource(R.drawable.seyyybl_tip_other);
                        tipButton0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Plays the bundled raw sound through the player's effect channel,
                                // apart from the music source used by the other buttons.
                                player.playEffect(R.raw.l_other, false);
                                player.resumeEffect();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.view_yinbiao_detail_yin_play) {
            if (new File(soundPath).exists()) {
                if (player == null)
                    return;
                player.setSource(soundPath);
                playAudio();
            } else {
                ToastUtil.show(context, "发音文件未找到");
            }
        } else if (id == R.id.view_yinbiao_detail_yin_play_record) {
            if (player == null)
                return;
            // Without a recording the source is left as it was, so playAudio resumes whatever was
            // last set, which at first is the symbol's sound.
            if (new File(recordPath).exists() == true) {
                player.setSource(recordPath);
            }
            playAudio();
        } else if (id == R.id.view_yinbiao_detail_yin_record) {
            new RecordingDialog(context, recordPath) {
                @Override
                public void onRecordingFinished(Dialog dialog) {
                    // Switches the play-record icon to its active look once a recording has been
                    // saved.
                    recordPlayButton.setImageResource(R.drawable.seyyybbtn_play_record_selector);
                }
            }.requestRecordPermission();
        } else if (id == R.id.view_yinbiao_detail_yin_shweitu_tipbtn) {
            // The confirm action does nothing, so the dialog only displays its image.
            new CommonDialog(context) {
                @Override
                public void onConfirm(Dialog dialog) {
                }
            }.showImageDialog();
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Both checks guard against calls made before the video player or the audio player exists.
     * Music and effect are stopped separately because they play on separate channels.
     */
    public void release() {
        released = true;
        if (videoPlayer != null)
            videoPlayer.releasePlayer();

        if (player != null) {
            player.stopMusic();
            player.stopEffect();
        }
    }

    /**
     * Pauses rather than stops, so a later playAudio continues from the same source and position.
     */
    public void stopAudio() {
        player.pauseMusic();
    }

    public void playAudio() {
        player.resumeMusic();
    }
}
