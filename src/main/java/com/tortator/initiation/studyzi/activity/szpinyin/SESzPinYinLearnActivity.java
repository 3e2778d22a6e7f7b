/*
 * Plays through one list of pinyin items, chosen by an int type extra, showing images and an
 * animation and playing a queue of audio clips. onCreate reads the list type and start index, sets
 * up the auto-play icon, the player and its listener, and then loadList fetches the list from
 * PinYinDao. showCurrentItem renders and animates the item and starts its clip queue. The player
 * listener steps through audioQueue one clip per completion; when the queue ends with auto play
 * on, it posts a delayed message whose handler advances currentIndex and repeats the cycle. Taps
 * on parts of the screen clear the queue and play single clips or short sub-queues.
 */
package com.tortator.initiation.studyzi.activity.szpinyin;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import app.dao.PinYinDao;
import screen.ScreenUtil;

import com.bumptech.glide.Glide;
import com.tortator.initiation.R;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.studyzi.model.RenZipinyin.SERenZiPinYin;
import com.tortator.initiation.studyzi.util.SharedPrefs;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.CollectionUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.StringUtil;
import com.lanrivel.pub.util.player.engine.MediaPlayerEngine;
import com.lanrivel.pub.util.player.engine.PlaybackState;
import com.lanrivel.pub.util.player.engine.PlayerEngine;
import com.lanrivel.pub.util.player.engine.PlayerListener;
import com.liwenwei.pinyintextview.PinyinTextView;
import com.liwenwei.pinyintextview.PinyinCompat;

import java.util.ArrayList;
import java.util.List;

public class SESzPinYinLearnActivity extends AppBaseActivity {

    /**
     * Intent extra keys: the list type, compared against the TAB constants of
     * SESzPinYinListActivity, and the starting position.
     */
    public static final String EXTRA_TYPE_KEY = "key_type";
    public static final String EXTRA_DEF_POS_KEY = "def_pos";
    @BindView(R.id.iv_pinyin_fy)
    ImageView translateImage;

    @BindView(R.id.btn_pre)
    Button preButton;
    @BindView(R.id.btn_next)
    Button nextButton;

    @BindView(R.id.tv_word1)
    TextView wordText1;
    @BindView(R.id.tv_pinyin_word1)
    PinyinTextView pinyinWord1Text;

    @BindView(R.id.tv_pinyin_word2)
    PinyinTextView pinyinWord2Text;

    @BindView(R.id.tv_pinyin_text)
    TextView pinyinText;

    @BindView(R.id.rl_animation)
    RelativeLayout animationLayout;

    /**
     * Decides which list loadList fetches, how many clips playAudioQueue queues (5, 8 or 7) and
     * which clip each tap plays.
     */
    private int listType = SESzPinYinListActivity.TAB_SHENGMU;
    private List<SERenZiPinYin> pinyinList = null;

    private SERenZiPinYin currentItem() {
        return pinyinList.get(currentIndex);
    }

    /**
     * Position in pinyinList. showCurrentItem clamps it, and both the auto-play handler and the
     * prev and next buttons change it.
     */
    private int currentIndex = 0;

    protected PlayerEngine player;

    @BindView(R.id.rl_ad)
    RelativeLayout adLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.renziactivity_pinyin_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.listType = getIntent().getIntExtra(EXTRA_TYPE_KEY, SESzPinYinListActivity.TAB_SHENGMU);
        this.currentIndex = getIntent().getIntExtra(EXTRA_DEF_POS_KEY, 0);

        // Order matters: initLayout only touches views, initPlayer must attach the listener before
        // loadList starts the first queue, and loadList needs listType and currentIndex already
        // read.
        initLayout();
        initPlayer();
        loadList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(player != null) {
            player.stop();
            player.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().removeActivityAd(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().showNativeExpressView(activity, adLayout);
    }

    private void initLayout() {
        updateAutoPlayIcon();
        // On tablets the percent layout params of the animation area are changed, and
        // requestLayout makes the new value take effect.
        if (ScreenUtil.isTablet(context)) {
            PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) animationLayout.getLayoutParams();
            params.getPercentLayoutInfo().widthPercent = 0.22020002f;
            animationLayout.requestLayout();
        }
    }

    private boolean isAutoPlayEnabled() {
        // Auto play defaults to on when the preference has never been written; toggleAutoPlay
        // flips the stored value.
        return SharedPrefs.getBooleanPref("key_isauto_pinyin", true);
    }
    @BindView(R.id.iv_autoplay)
    ImageView autoPlayImage;

    private void updateAutoPlayIcon() {
        autoPlayImage.setBackgroundResource(isAutoPlayEnabled() ?
                R.drawable.seyyrenzibtn_radio_open : R.drawable.seyyrenzibtn_radio_close);
    }

    /**
     * Fetches the list for the tab type and immediately shows the item at the start index.
     */
    private void loadList() {
        if (this.listType == SESzPinYinListActivity.TAB_SHENGMU) {
            this.pinyinList = PinYinDao.getInstance(context).getShengMuList();
        } else if (this.listType == SESzPinYinListActivity.TAB_YUNMU) {
            this.pinyinList = PinYinDao.getInstance(context).getYunMuList();
        } else if (this.listType == SESzPinYinListActivity.TAB_ZHENGTI) {
            this.pinyinList = PinYinDao.getInstance(context).getZhengTiList();
        }
        showCurrentItem();
    }

    /**
     * Clamps an out-of-range index and shows a toast, but unlike the in-range branch it does not
     * redraw or play, so the item on screen and any audio carry on. Example: with 3 items at index
     * 2, next gives 3, which is set back to 2 with the last-item toast and nothing else. Only an
     * in-range index renders, animates and restarts the clip queue.
     */
    private void showCurrentItem() {
        if (currentIndex >= pinyinList.size()) {
            currentIndex = pinyinList.size() - 1;
            showShortToast("当前已经是最后一个");
        } else if (currentIndex < 0) {
            currentIndex = 0;
            showShortToast("当前已经是第一个");
        } else {
            SERenZiPinYin pinyin = currentItem();
            showPinyinItem(pinyin);
            playAnimation(pinyin);
            this.playAudioQueue();
        }
    }

    /**
     * For TAB_SHENGMU, both sdYin and sdWord hold characters and pinyin joined by '&', with the
     * pinyin syllables separated by spaces; each value becomes a character list and a pinyin list.
     * Example: "ab&x y" gives the characters a, b and the pinyin x, y. Other types show sdYin as
     * plain text with each '&' turned into two spaces, and hand sdWord to showPinyinWords.
     */
    private void showPinyinItem(SERenZiPinYin pinyin) {
        Logger.debug(TAG + " pinyin=" + pinyin);
        Glide.with(context).load(pinyin.getFs()).into(translateImage);
        Glide.with(context).load(pinyin.getPy()).into(pinyinPostImage);
        pinyinText.setText(pinyin.getText());
        String sdYinString = pinyin.getSdYin();
        String sdWordString = pinyin.getSdWord();
        if(listType == SESzPinYinListActivity.TAB_SHENGMU) {
            // A value without '&' splits into only one element, so reading index 1 would throw;
            // the data must always carry both halves.
            String[] sdYinArray = sdYinString.split("&");
            String[] sdWordArray = sdWordString.split("&");
            pinyinWord1Text.setPinyinText(PinyinCompat.zip(StringUtil.toCharList(sdYinArray[0]), StringUtil.splitToList(sdYinArray[1], " ")));
            pinyinWord2Text.setPinyinText(PinyinCompat.zip(StringUtil.toCharList(sdWordArray[0]), StringUtil.splitToList(sdWordArray[1], " ")));
        } else {
            wordText1.setText(pinyin.getSdYin().replace("&", "  "));
            showPinyinWords(pinyin.getSdWord());
        }
    }

    private void initPlayer() {
        if (player == null) {
            player = new MediaPlayerEngine(this);
        }
        // The listener is the only code that moves through audioQueue, so queued clips play one
        // after another only while it is attached.
        player.setListener(new PlayerListener() {
            @Override
            public void onStateChanged(PlaybackState state) {
                Logger.debug(TAG + " handPlayEvent " + state);
                int playState = state.getCode();
                // on completion play the next queued clip, or schedule the next item when auto play is on
                switch (playState) {
                    case 3:
                        break;
                        case 6:
                            if(!CollectionUtil.isEmpty(audioQueue)) {
                                // Trace for TAB_SHENGMU: the queue holds 5 clips and
                                // playAudioQueue starts index 0. Each completion raises
                                // audioIndex, so when clip 4 finishes audioIndex becomes 5, and
                                // only then is the next item scheduled. An empty queue, as left by
                                // the single-clip taps, makes completions do nothing.
                                audioIndex++;
                                if(audioIndex < audioQueue.size()) {
                                    playUrl(audioQueue.get(audioIndex));
                                } else if(isAutoPlayEnabled() && autoPlay){
                                    // Removing any pending message first keeps at most one advance
                                    // queued; the next item then follows after one second.
                                    autoPlayHandler.removeMessages(MSG_AUTO_PLAY);
                                    autoPlayHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY, 1000);
                                }
                            }
                            break;
                }
            }
        });
    }

    /**
     * Stops the current clip before loading the new url, so starting a clip always cuts off the
     * one playing. An empty url shows a toast and returns false without touching the player.
     */
    public boolean playUrl(String url) {
        if(player == null) {
            // initPlayer both creates the engine and attaches the listener, so a recreated player
            // still drives the queue.
            initPlayer();
        }
        boolean b = true;
        if (TextUtils.isEmpty(url)) {
            showShortToast("地址为空，无法播放");
            b = false;
        } else {
            player.stop();
            player.setUrl(url);
            player.play();
        }
        return b;
    }

    /**
     * Shared between playAudioQueue, the tap handlers and the player listener. audioQueue holds
     * the urls, audioIndex the one playing, and autoPlay whether finishing the queue may advance
     * to the next item.
     */
    List<String> audioQueue = new ArrayList<>();
    private int audioIndex = 0;
    private boolean autoPlay = false;
    private final static int MSG_AUTO_PLAY = 101;

    /**
     * Bound to the thread that created the activity. Each message advances one item; at the last
     * item, showCurrentItem clamps the index without playing anything, so the auto-play chain
     * stops there.
     */
    private Handler autoPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG_AUTO_PLAY) {
              currentIndex++;
              showCurrentItem();
            }
        }
    };

    /**
     * Resets the queue, marks the run as auto-playable and stops the player before filling the
     * queue. It always adds clips 1 to 5, plus 6 to 8 for TAB_YUNMU or 6 and 7 for TAB_ZHENGTI,
     * giving 5, 8 or 7 clips. Only the first clip is started here; the listener plays the rest.
     */
    private void playAudioQueue() {
        SERenZiPinYin item = currentItem();
        audioQueue.clear();
        audioIndex = 0;
        autoPlay = true;
        if (player != null) {
            player.stop();
        }
        audioQueue.add(item.getAudio1());
        audioQueue.add(item.getAudio2());
        audioQueue.add(item.getAudio3());
        audioQueue.add(item.getAudio4());
        audioQueue.add(item.getAudio5());
        if (listType == SESzPinYinListActivity.TAB_SHENGMU) {
        } else if (listType == SESzPinYinListActivity.TAB_YUNMU) {
            audioQueue.add(item.getAudio6());
            audioQueue.add(item.getAudio7());
            audioQueue.add(item.getAudio8());
        } else if (listType == SESzPinYinListActivity.TAB_ZHENGTI) {
            audioQueue.add(item.getAudio6());
            audioQueue.add(item.getAudio7());
        }
        playUrl(audioQueue.get(0));
    }

    /**
     * Uses only the first two pairs, and fewer than two throws. A two-space entry is placed at the
     * same spot in both lists so words and pinyin stay paired. Example: "ab&x y#cd&z w" gives the
     * characters a, b, two spaces, c, d and the pinyin x, y, two spaces, z, w.
     */
    private void showPinyinWords(String sdWordString) {
        // two "word&pinyin" pairs joined by '#'
        String[] sdWordArray = sdWordString.split("#");
        List<String> zuWord = new ArrayList<>();
        List<String> zuWordPinYin = new ArrayList<>();
        String[] aPinyinArray = sdWordArray[0].split("&");
        String[] a1PinyinArray = sdWordArray[1].split("&");
        zuWord.addAll(StringUtil.toCharList(aPinyinArray[0]));
        zuWord.add("  ");
        zuWord.addAll(StringUtil.toCharList(a1PinyinArray[0]));
        zuWordPinYin.addAll(StringUtil.splitToList(aPinyinArray[1], " "));
        zuWordPinYin.add("  ");
        zuWordPinYin.addAll(StringUtil.splitToList(a1PinyinArray[1], " "));
        pinyinWord2Text.setPinyinText(PinyinCompat.zip(zuWord, zuWordPinYin));
    }

    @BindView(R.id.iv_anim)
    ImageView animImage;
    @BindView(R.id.iv_pinyin_post)
    ImageView pinyinPostImage;

    /**
     * Looks the drawable up by name at runtime. An unknown name yields id 0;
     * setBackgroundResource(0) then removes the background, getBackground returns null, and the
     * toast is shown. A drawable that is found must be an animation list, since it is cast to
     * AnimationDrawable.
     */
    private void playAnimation(SERenZiPinYin pinyin) {
        String animName = pinyin.getAnimation();
        String target = getPackageName() + ":drawable/" + animName;
        int resId = getResources().getIdentifier(target, "drawable", getPackageName());
        animImage.setBackgroundResource(resId);
        AnimationDrawable pinyinAnimation = (AnimationDrawable) animImage.getBackground();
        if (pinyinAnimation != null) {
            pinyinAnimation.start();
        } else {
            showShortToast("未获取到动画信息");
        }
    }


    @OnClick({R.id.btn_next, R.id.iv_pinyin_fy
            , R.id.btn_pre, R.id.iv_pinyin_post
            , R.id.iv_autoplay, R.id.tv_autoplay
            , R.id.tv_pinyin_text, R.id.rl_word1
            , R.id.rl_word2, R.id.rl_animation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Flips the stored preference, which may start the queue, then redraws the icon from
            // the new value.
            case R.id.iv_autoplay:
            case R.id.tv_autoplay:
                toggleAutoPlay();
                updateAutoPlayIcon();
                break;
            case R.id.rl_animation:
            case R.id.tv_pinyin_text:
                // Each tap below clears the queue, and all but iv_pinyin_fy set autoPlay false.
                // The clip a tap plays therefore ends the chain instead of advancing to the next
                // item.
                audioQueue.clear();
                autoPlay = false;
                if (listType == SESzPinYinListActivity.TAB_SHENGMU) {
                    playUrl(currentItem().getAudio5());
                } else if (listType == SESzPinYinListActivity.TAB_YUNMU) {
                    playUrl(currentItem().getAudio8());
                } else if (listType == SESzPinYinListActivity.TAB_ZHENGTI) {
                    playUrl(currentItem().getAudio7());
                }
                break;
            case R.id.rl_word1:
                audioQueue.clear();
                autoPlay = false;
                if(listType == SESzPinYinListActivity.TAB_SHENGMU) {
                    playUrl(currentItem().getAudio3());
                } else {
                    // Outside TAB_SHENGMU, the first word area plays clips 1 to 4 as a sub-queue
                    // that the listener steps through; audioIndex is reset because the listener
                    // counts from it.
                    audioIndex = 0;
                    audioQueue.add(currentItem().getAudio1());
                    audioQueue.add(currentItem().getAudio2());
                    audioQueue.add(currentItem().getAudio3());
                    audioQueue.add(currentItem().getAudio4());
                    playUrl(audioQueue.get(audioIndex));
                }
                break;
            case R.id.rl_word2:
                audioQueue.clear();
                autoPlay = false;
                // Reset here for the sub-queues of TAB_YUNMU (clips 6 and 7) and TAB_ZHENGTI
                // (clips 5 and 6); TAB_SHENGMU plays clip 4 alone.
                audioIndex = 0;
                if(listType == SESzPinYinListActivity.TAB_SHENGMU) {
                    playUrl(currentItem().getAudio4());
                } else if(listType == SESzPinYinListActivity.TAB_YUNMU){
                    audioQueue.add(currentItem().getAudio6());
                    audioQueue.add(currentItem().getAudio7());
                    playUrl(audioQueue.get(0));
                } else if(listType == SESzPinYinListActivity.TAB_ZHENGTI) {
                    audioQueue.add(currentItem().getAudio5());
                    audioQueue.add(currentItem().getAudio6());
                    playUrl(audioQueue.get(0));
                }
                break;
            case R.id.iv_pinyin_fy:
                audioQueue.clear();
                if (listType == SESzPinYinListActivity.TAB_SHENGMU) {
                    playUrl(currentItem().getAudio2());
                } else if (listType == SESzPinYinListActivity.TAB_YUNMU) {
                    playUrl(currentItem().getAudio1());
                } else if(listType == SESzPinYinListActivity.TAB_ZHENGTI) {
                    playUrl(currentItem().getAudio1());
                }
                break;
            case R.id.iv_pinyin_post:
                audioQueue.clear();
                autoPlay = false;
                if (listType == SESzPinYinListActivity.TAB_SHENGMU) {
                    playUrl(currentItem().getAudio1());
                } else if (listType == SESzPinYinListActivity.TAB_YUNMU) {
                    playUrl(currentItem().getAudio5());
                } else if(listType == SESzPinYinListActivity.TAB_ZHENGTI) {
                    playUrl(currentItem().getAudio1());
                }
                break;
            // Manual stepping goes through the same clamp as auto play. When the new index is in
            // range, it restarts that item's queue with autoPlay set again.
            case R.id.btn_pre:
                currentIndex--;
                showCurrentItem();
                break;
            case R.id.btn_next:
                currentIndex++;
                showCurrentItem();
                break;
        }
    }

    /**
     * When the preference goes from off to on, the current item's queue restarts from its first
     * clip. Turning it off leaves playback running, but the listener then stops at the end of the
     * queue.
     */
    private void toggleAutoPlay() {
        boolean enabled = isAutoPlayEnabled();
        SharedPrefs.putPref(activity, "key_isauto_pinyin", !enabled);
        if(!enabled) {
            playAudioQueue();
        }
    }

    private boolean pausedOnStop = false;

    @Override
    protected void onStart() {
        super.onStart();
        if (pausedOnStop) {
            pausedOnStop = false;
            player.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops a pending advance so the list does not move on while the screen is hidden.
        autoPlayHandler.removeMessages(MSG_AUTO_PLAY);
        if (player != null && player.isPlaying()) {
            player.pause();
            pausedOnStop = true;
        }
    }
}
