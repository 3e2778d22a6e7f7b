/*
 * Steps through the cards of one category, whose id comes from the intent and defaults to 1; each
 * card's text and image are shown and its audio is played. showCard binds the card at cardIndex
 * and calls playCard, which queues Mp3Url1 then Mp3Url2 and starts the first clip. The player
 * listener moves through that queue on state code 6. Once the queue is done, if the auto-play
 * preference is on and autoPlaying is set, it posts MSG_NEXT_CARD after one second; the handler
 * then advances cardIndex and calls showCard again, and the chain stops at the last card.
 * cardIndex, urlQueue, urlIndex and autoPlaying are shared by the click handler, the listener and
 * the handler.
 */
package com.tortator.initiation.studyzi.activity.szcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dao.CardDao;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortator.initiation.R;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.studyzi.activity.szdetail.SESzStrokeActivity;
import com.tortator.initiation.studyzi.model.RenZicard.SERenZiCardInfo;
import com.tortator.initiation.studyzi.util.SharedPrefs;
import com.tortator.initiation.util.glide.RoundedCornersTransform;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.CollectionUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.player.engine.MediaPlayerEngine;
import com.lanrivel.pub.util.player.engine.PlaybackState;
import com.lanrivel.pub.util.player.engine.PlayerEngine;
import com.lanrivel.pub.util.player.engine.PlayerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片学习详情页面
 */
public class SESzCardLearnActivity extends AppBaseActivity {
    /**
     * Intent key for the category id; SESzCardCatActivity writes it.
     */
    public static final String CARD_CATE_ID_EXTRA = "cardcate_id";
    /**
     * Message code for the delayed move to the next card; it is removed in onStop and before each
     * new send.
     */
    private static final int   MSG_NEXT_CARD      = 101;
    /**
     * Index into cards; showCard pulls it back into 0 to size-1 whenever a step goes past either
     * end.
     */
    private int cardIndex   = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.renziactivity_card_detail;
    }

    private List<SERenZiCardInfo> cards;

    private void loadCards() {
        cards = CardDao.getInstance(activity).getCardList(cateId);
        // A null or empty list closes the screen; the return keeps showCard from indexing an empty
        // list.
        if (CollectionUtil.isEmpty(cards)) {
            finish();
            showToast("数据异常");
            return;
        }

        showCard();
    }

    @BindView(R.id.tv_english)
    TextView englishView;
    @BindView(R.id.tv_card_name)
    TextView cardNameView;
    @BindView(R.id.tv_card_pinyin)
    TextView pinyinView;
    @BindView(R.id.iv_word_image)
    ImageView wordImage;

    @BindView(R.id.btn_play_chinese)
    Button playChineseButton;
    @BindView(R.id.btn_play_english)
    Button playEnglishButton;
    @BindView(R.id.btn_pre)
    Button preButton;
    @BindView(R.id.btn_play)
    Button playButton;

    @BindView(R.id.btn_write)
    Button      writeButton;

    @BindView(R.id.btn_next)
    Button      nextButton;
    @BindView(R.id.iv_autoplay)
    ImageView   autoplayIcon;
    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;

    @BindView(R.id.btn_share)
    Button          shareButton;
    @BindView(R.id.btn_newword)
    Button          newWordButton;
    @BindView(R.id.btn_translate)
    Button          translateButton;

    /**
     * Created lazily in initPlayer; playAudio calls initPlayer again if the field is still null.
     */
    protected PlayerEngine player;
    private   int          cateId;

    @OnClick({ R.id.btn_pre, R.id.btn_next, R.id.btn_play, R.id.btn_play_english, R.id.tv_english, R.id.btn_write,
            R.id.btn_play_chinese, R.id.tv_card_name, R.id.iv_autoplay, R.id.tv_autoplay, R.id.btn_share,
            R.id.btn_newword, R.id.btn_translate })
    public void onViewClicked(View view) {
        handler.removeMessages(MSG_NEXT_CARD);
        switch (view.getId()) {
            case R.id.tv_autoplay:
            case R.id.iv_autoplay:
                // The icon is updated after the toggle so it shows the new preference value.
                toggleAutoPlay();
                updateAutoplayIcon();
                break;
            // 生字笔顺
            case R.id.btn_write:
                // 检查下数据是否错乱
                if (cardIndex < 0 || cardIndex >= cards.size()) {
                    Logger.error(TAG, "curIndex有误, curIndex=" + cardIndex);
                    break;
                }

                SERenZiCardInfo card = cards.get(cardIndex);
                Intent intent = new Intent(activity, SESzStrokeActivity.class);
                // Passes the char code of the first character of the card name as an int; e.g. a
                // name starting with 大 (U+5927) sends 22823.
                intent.putExtra("han_zi_id", (int) card.getName().charAt(0));
                startActivity(intent);
                break;
            case R.id.btn_pre:
                // Going below 0 is handled by showCard, which resets the index to 0 and shows a
                // toast.
                cardIndex--;
                showCard();
                break;
            case R.id.btn_play:
                urlIndex = 0;
                autoPlaying = false;
                // playCard rebuilds the queue and sets autoPlaying to true, so when this replay
                // ends it can still move on to the next card if the preference is on.
                playCard(cards.get(cardIndex));
                break;
            // 播放中文
            case R.id.tv_card_name:
            case R.id.btn_play_chinese:
                // With the queue empty, the listener's code-6 branch stops at its empty check, so
                // a single clip never triggers the move to the next card.
                urlQueue.clear();
                autoPlaying = false;
                playCardAudio(false);
                break;
            // 播放英文
            case R.id.tv_english:
            case R.id.btn_play_english:
                urlQueue.clear();
                autoPlaying = false;
                playCardAudio(true);
                break;
            case R.id.btn_next:
                cardIndex++;
                showCard();
                break;
            default:
                break;
        }
    }

    private void updateAutoplayIcon() {
        // 设置播放按钮状态
        if (isAutoPlay()) {
            autoplayIcon.setBackgroundResource(R.drawable.seyyrenzibtn_radio_open);
        } else {
            autoplayIcon.setBackgroundResource(R.drawable.seyyrenzibtn_radio_close);
        }
    }

    // 单个界面的绑定
    private void bindCard(SERenZiCardInfo cardInfo) {
         // 英文描述
        englishView.setText(cardInfo.getEnglish());

        // 中文名
        cardNameView.setText(cardInfo.getName());

        // 拼音
        pinyinView.setText(cardInfo.getPinyin());

        // 中文有无发音
        if (android.text.TextUtils.isEmpty(cardInfo.getMp3Url1())) {
            playChineseButton.setVisibility(View.GONE);
        } else {
            playChineseButton.setVisibility(View.VISIBLE);
        }

        // The card's image path is appended to a fixed base address.
        String imageUrl = "http://media.picture-cards.example/static/shizi" + cardInfo.getImgUrl();
        Logger.debug("initCardInfo imageUrl=" + imageUrl);

                RequestOptions options = new RequestOptions();
                options = options.centerCrop();
                options = options.transform(new RoundedCornersTransform(16));
        // Glide loads the image into wordImage with the options built just above, including a
        // RoundedCornersTransform of 16.
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(wordImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Falls back to category 1 when no id was passed.
        cateId = intent.getIntExtra(CARD_CATE_ID_EXTRA, 1);

        updateAutoplayIcon();

        // 初始化播放器
        initPlayer();

        // Must run after initPlayer, because loadCards leads through showCard and playCard to
        // playAudio.
        loadCards();
    }

    // 定制播放器
    private void initPlayer() {
        // Reuses an existing player and only replaces its listener.
        if (player == null) {
            player = new MediaPlayerEngine(this);
        }

        player.setListener(new PlayerListener() {
            @Override
            public void onStateChanged(PlaybackState pbs) {
                // Only code 6 acts; code 3 and all others are ignored.
                switch (pbs.getCode()) {
                    case 3:
                        break;
                    case 6:

                        // An empty queue means a single clip was played, so nothing follows.
                        if (CollectionUtil.isEmpty(urlQueue)) {
                            break;
                        }
                        // 列表没有播放完, update to next
                        urlIndex++;
                        if (urlIndex < urlQueue.size()) {
                            playAudio(urlQueue.get(urlIndex));
                            break;
                        }

                        // 执行连读
                        if (isAutoPlay() && autoPlaying) {
                            // 由于handler消息可能还没有来得及删除, 这里先全部删除
                            handler.removeMessages(MSG_NEXT_CARD);
                            handler.sendEmptyMessageDelayed(MSG_NEXT_CARD, 1000);
                        }

                        break;
                }
            }
        });
    }
    // 当前是否是连读模式
    private boolean isAutoPlay() {
        // The preference defaults to true when it has not been stored yet.
        return SharedPrefs.getBooleanPref("key_isauto_card", Boolean.TRUE).booleanValue();
    }
    /**
     * Set by playCard and cleared by the single-language buttons; the move to the next card needs
     * it as well as the preference.
     */
    private boolean autoPlaying = false;
    /**
     * Position in urlQueue of the clip now playing.
     */
    private int urlIndex;
    // 当前语音地址队列
    List<String> urlQueue = new ArrayList<>();

    private void playCard(SERenZiCardInfo card) {
        urlQueue.clear();
        urlIndex = 0;
        autoPlaying = true;
        if (player != null) {
            // Stops any current clip before the queue is rebuilt.
            player.stop();
        }
        if (!TextUtils.isEmpty(card.getMp3Url1())) {
            urlQueue.add(card.getMp3Url1());
        }

        if (!TextUtils.isEmpty(card.getMp3Url2())) {
            urlQueue.add(card.getMp3Url2());
        }
        // If neither URL is present, null is passed and playAudio only shows a toast; nothing
        // plays, so the listener never fires and the chain stops on this card.
        playAudio(urlQueue.isEmpty() ? null : urlQueue.get(0));
    }
    /**
     * Runs the delayed move to the next card. At the last card, showCard only shows a toast and
     * starts no audio, which ends the chain.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NEXT_CARD:
                    cardIndex++;
                    showCard();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback before releasing the player.
        if (player != null) {
            player.stop();
            player.destroy();
        }
    }

    private void playAudio(String url) {
        if (player == null) {
            initPlayer();
        }

        // An empty URL only shows a toast, so the current player state is left as it is.
        if (TextUtils.isEmpty(url)) {
            showToast("暂无该播放音频");
            return;
        }

        // Stopping first cuts off any clip still playing before the new URL is set.
        player.stop();
        player.setUrl(url);

        player.play();
    }

    private void toggleAutoPlay() {
        boolean flag = isAutoPlay();
        SharedPrefs.putPref(activity, "key_isauto_card", !flag);

        // Turning auto-play on starts the current card right away, and playCard sets autoPlaying
        // so the chain can begin.
        if (!flag) {
            playCard(cards.get(cardIndex));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad is removed on pause and shown again in onResume.
        AdManager.getInstance().removeActivityAd(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().showNativeExpressView(activity, adContainer);
    }

    private boolean pausedOnStop = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Playback paused in onStop goes on from where it stopped.
        if (pausedOnStop) {
            pausedOnStop = false;
            player.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pauses playback and drops any pending move to the next card so the card does not change
        // while the screen is hidden.
        if (player != null && player.isPlaying()) {
            player.pause();
            pausedOnStop = true;
        }
        handler.removeMessages(MSG_NEXT_CARD);
    }
    private void showCard() {
        // curIndex递增超出界限
        if (cardIndex >= cards.size()) {
            cardIndex = cards.size() - 1;
            showToast("当前已经是最后一个");
            return;
        }

        // curIndex递减超出界限
        if (cardIndex < 0) {
            cardIndex = 0;
            showToast("当前已经是第一个");
            return;
        }

        SERenZiCardInfo cardInfo = cards.get(cardIndex);
        // curIndex不变
        bindCard(cardInfo);
        playCard(cardInfo);
    }

    /**
     * Plays one clip of the current card: Mp3Url2 for English, Mp3Url1 for Chinese.
     */
    public void playCardAudio(boolean isEnglish) {
        SERenZiCardInfo cardInfo = cards.get(cardIndex);
        String audioUrl = null;
        if (isEnglish) {
            audioUrl = cardInfo.getMp3Url2();
        } else {
            audioUrl = cardInfo.getMp3Url1();
        }
        playAudio(audioUrl);
    }
}
