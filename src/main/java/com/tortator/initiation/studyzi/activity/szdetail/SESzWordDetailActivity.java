/*
 * Shows one Chinese character entry at a time from a list passed in the launching Intent, and lets
 * the user step through it. onCreate reads the list and start index and creates the player.
 * showCurrent then clamps the index, and showShiZhi fills the stroke count, radical, pinyin texts,
 * image and saved-word button and plays the entry's audio. The shared currentIndex field drives
 * everything: the prev and next buttons change it before calling showCurrent, and playAudio, the
 * stroke and dictionary screens and the saved-word toggle all read the entry at that index through
 * currentShiZhi.
 */
package com.tortator.initiation.studyzi.activity.szdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dao.ShengZiDao;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortator.initiation.R;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.studyzi.model.RenZiword.ShiZhi;
import com.tortator.initiation.util.glide.RoundedCornersTransform;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.CollectionUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.StringUtil;
import com.lanrivel.pub.util.player.engine.MediaPlayerEngine;
import com.lanrivel.pub.util.player.engine.PlayerEngine;
import com.liwenwei.pinyintextview.PinyinTextView;
import com.liwenwei.pinyintextview.PinyinCompat;

import java.util.ArrayList;
import java.util.List;

public class SESzWordDetailActivity extends AppBaseActivity {

    /**
     * Intent extra keys the launching screen must use; the list extra has to be a Serializable
     * List of ShiZhi and the index extra an int.
     */
    public static final String SHI_ZHI_LIST_KEY = "shiZhiList";
    public static final String DEFAULT_INDEX_KEY = "defultindex";

    private List<ShiZhi> shiZhiList = null;

    /**
     * Index into shiZhiList of the entry on screen; showCurrent pulls it back into range, and
     * every handler reads the current entry through it.
     */
    private int currentIndex = 0;
    /**
     * Throws if currentIndex is outside the list, so callers rely on showCurrent having clamped it
     * or on the bounds check in the click handler.
     */
    private ShiZhi currentShiZhi() {
        return shiZhiList.get(currentIndex);
    }

    @BindView(R.id.iv_word_image)
    ImageView wordImage;
    @BindView(R.id.tv_pinyin_word)
    TextView pinyinWordText;
    @BindView(R.id.tv_word)
    TextView wordText;
    @BindView(R.id.rl_word)
    RelativeLayout wordLayout;

    @BindView(R.id.tv_bihua)
    TextView strokeNumText;
    @BindView(R.id.tv_bushou)
    TextView radicalText;

    @BindView(R.id.tv_title_ciyu)
    PinyinTextView ciYuTitle;
    @BindView(R.id.tv_ciyu)
    PinyinTextView ciYuText;

    @BindView(R.id.tv_title_zuci)
    PinyinTextView zuCiTitle;
    @BindView(R.id.tv_zuci)
    PinyinTextView zuCiText;

    @BindView(R.id.tv_title_zaoju)
    PinyinTextView zaoJuTitle;
    @BindView(R.id.tv_zaoju)
    PinyinTextView zaoJuText;

    @BindView(R.id.btn_pre)
    Button preButton;
    @BindView(R.id.btn_play)
    Button playButton;
    @BindView(R.id.btn_write)
    Button writeButton;
    @BindView(R.id.btn_next)
    Button nextButton;

    /**
     * Created in initPlayerAndAd, recreated on demand by playAudio, and stopped and released in
     * onDestroy.
     */
    protected PlayerEngine player;
    private void initPlayerAndAd() {
        player = new MediaPlayerEngine(this);
        // The dictionary button is shown only when AdManager reports that ads are on; INVISIBLE
        // keeps its space in the layout.
        translateButton.setVisibility(AdManager.isShowAdView() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A null or empty list leaves the screen unfilled, since showCurrent would otherwise index
     * into it.
     */
    private void checkAndShow() {
        if(!CollectionUtil.isEmpty(shiZhiList)) {
            showCurrent();
        }
    }

    /**
     * Fills every view from one entry, then plays its audio and loads its image. playAudio reads
     * the entry through currentIndex rather than this parameter, so both must refer to the same
     * item; showCurrent ensures this by passing the item at currentIndex.
     */
    private void showShiZhi(ShiZhi currentShiZhi) {
        // Appending an empty string turns the int stroke count into text; passing the int directly
        // to setText would be taken as a string resource id.
        strokeNumText.setText(currentShiZhi.getStrokeNum() + "");
        radicalText.setText(currentShiZhi.getRadical());
        wordText.setText(currentShiZhi.getZi());
        pinyinWordText.setText(currentShiZhi.getZiPinYin());

        ciYuTitle.setPinyinText(PinyinCompat.getPinyinPairs("词#语#：", "ci#yu#:", "#"));

        // The word is split into single characters so each one can be paired with its own pinyin
        // entry.
        List<String> ciyuList = StringUtil.toCharList(currentShiZhi.getCiYu());
        List<String> ciyuPYList = PinyinCompat.split(currentShiZhi.getCiYuPinYin()," ");
        ciYuText.setPinyinText(PinyinCompat.zip(ciyuList, ciyuPYList));

        zuCiTitle.setPinyinText(PinyinCompat.getPinyinPairs("组#词#：", "zu#ci#:", "#"));
        showZuCi(currentShiZhi);

        zaoJuTitle.setPinyinText(PinyinCompat.getPinyinPairs("造#句#：", "zao#ju#:", "#"));
        zaoJuText.setPinyinText(PinyinCompat.zip(currentShiZhi.getZaoJuList(), currentShiZhi.getZaoJuPinYinList()));

        // 播放音频
        playAudio();
        // 加载图片
        String imageUrl = "http://media.hanzi-learning.example/app/static/shizi" + currentShiZhi.getImgUrl();
        Logger.debug("initShiZhi imageUrl=" + imageUrl);
        RequestOptions options = new RequestOptions().centerCrop();
        options = options.transform(new RoundedCornersTransform(16));
        Glide.with(context).load(imageUrl).apply(options).into(wordImage);
        // 是否已加入生字本
        updateNewWordButton(ShengZiDao.getInstance(activity).existsZi(currentShiZhi.getZi()));
    }

    /**
     * Flattens all combined words into one character list and all their pinyin strings into one
     * parallel list, adding a two-space separator between words in both. Example: words "ab" and
     * "cd" give the characters a, b, two spaces, c, d. The separator sits at index 2 in both
     * lists, so the pairing stays aligned only when each word yields as many pinyin entries as it
     * has characters.
     */
    private void showZuCi(ShiZhi currentShiZhi) {
        List<String> zuCiWordList = new ArrayList<>();
        int size = currentShiZhi.getZuCiList().size();
        for (int i = 0; i < size; i++) {
            List<String> ciArray = StringUtil.toCharList(currentShiZhi.getZuCiList().get(i));
            zuCiWordList.addAll(ciArray);
            // No separator follows the last word, so both lists end on real entries and keep the
            // same length.
            if (i < size - 1) {
                zuCiWordList.add("  ");
            }
        }
        List<String> zuCiPinYinList = new ArrayList<>();
        int sizePY = currentShiZhi.getZuCiPinYinList().size();
        for (int i = 0; i < sizePY; i++) {
            List<String> pyArray = PinyinCompat.split(currentShiZhi.getZuCiPinYinList().get(i)," ");
            zuCiPinYinList.addAll(pyArray);
            if (i < sizePY - 1) {
                zuCiPinYinList.add("  ");
            }
        }
        zuCiText.setPinyinText(PinyinCompat.zip(zuCiWordList, zuCiPinYinList));
    }

    /**
     * Shows the added or not-added background; callers pass either the state read from ShengZiDao
     * or the state just written to it.
     */
    private void updateNewWordButton(boolean added) {
        if(added) {
           newWordButton.setBackgroundResource(R.drawable.renziselector_btn_added_newword);
        } else {
           newWordButton.setBackgroundResource(R.drawable.renziselector_btn_add_newword);
        }
    }

    /**
     * Brings an out-of-range index back to the nearest end with a toast, then always redraws
     * unless the list is null or empty.
     * Example: with 3 entries at index 2, next makes it 3. It is set back to 2, the last-entry
     * toast appears, and entry 2 is shown again, which replays its audio.
     */
    private void showCurrent() {
        if (CollectionUtil.isEmpty(shiZhiList)) {
            return;
        }
        if (currentIndex >= shiZhiList.size()) {
            currentIndex = shiZhiList.size() - 1;
            showShortToast("当前已经是最后一个");
        } else if (currentIndex < 0) {
            currentIndex = 0;
            showShortToast("当前已经是第一个");
        }
        showShiZhi(shiZhiList.get(currentIndex));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.renziactivity_word_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast from the serializable extra; a missing extra leaves the list null, and
        // checkAndShow then skips display.
        shiZhiList = (List<ShiZhi>) getIntent().getSerializableExtra(SHI_ZHI_LIST_KEY);
        // The start index defaults to 0; an out-of-range value is clamped by showCurrent.
        currentIndex = getIntent().getIntExtra(DEFAULT_INDEX_KEY, 0);
        initPlayerAndAd();
        checkAndShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop comes before destroy so that playback ends before the engine is released.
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
        // The ad layout is handed back on every resume, paired with the pause in onPause.
        AdManager.getInstance().showNativeExpressView(activity, adLayout);
    }

    @BindView(R.id.rl_ad)
    RelativeLayout adLayout;

    @BindView(R.id.btn_share)
    Button shareButton;
    @BindView(R.id.btn_newword)
    Button newWordButton;
    @BindView(R.id.btn_translate)
    Button translateButton;

    @OnClick({R.id.btn_next, R.id.btn_pre, R.id.btn_share, R.id.btn_newword, R.id.btn_play
            , R.id.btn_translate, R.id.btn_write, R.id.tv_word})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_word:
            case R.id.btn_write:
                // The character and the write button both open the stroke screen, but only after
                // the index is checked; an out-of-range index is logged instead.
                if (currentIndex >= 0 && currentIndex < shiZhiList.size()) {
                    Intent intent = new Intent(activity, SESzStrokeActivity.class);
                    ShiZhi currentShiZhi = currentShiZhi();
                    char firstChar = currentShiZhi.getZi().charAt(0);
                    // The id sent to the stroke screen is the UTF-16 code of the entry's first
                    // char; for example the character 一 gives 19968.
                    int firstCharId = firstChar;
                    intent.putExtra("han_zi_id", firstCharId);
                    startActivity(intent);
                } else {
                    Logger.error(TAG, "curIndex有误, curIndex=" + currentIndex);
                }
                break;
            case R.id.btn_translate:
                // Builds a dictionary query for the first character of the current entry and
                // passes it as a string extra to the in-app detail screen.
                Intent intent = new Intent(activity, SESzBaiDuDetailActivity.class);
                ShiZhi currentShiZhi = currentShiZhi();
                char firstChar = currentShiZhi.getZi().charAt(0);
                String url = "http://dict.baidu.com/s?wd="+firstChar+"&ptype=zici";
                Uri uri = Uri.parse(url);
                intent.putExtra("han_zi_url", uri.toString());
                startActivity(intent);
                break;
            case R.id.btn_newword:
                ShengZiDao shengZiDao = ShengZiDao.getInstance(activity);
                ShiZhi shiZhi = currentShiZhi();
                // Toggles the entry in the new-word store: it is deleted when present and saved
                // when absent. The button then shows the new state, which is the opposite of what
                // was read.
                boolean alreadtExists = shengZiDao.existsZi(shiZhi.getZi());
                if(alreadtExists) {
                    shengZiDao.deleteByZi(shiZhi.getZi());
                } else {
                    shengZiDao.saveOrUpdate(shiZhi);
                }
                updateNewWordButton(!alreadtExists);
                break;
            case R.id.btn_pre:
                // Prev and next only move the index; showCurrent handles stepping past either end.
                currentIndex--;
                showCurrent();
                break;
            case R.id.btn_play:
                playAudio();
                break;
            case R.id.btn_next:
                currentIndex++;
                showCurrent();
                break;
        }
    }

    /**
     * Stops any clip in progress before starting the current entry's audio, so rapid taps never
     * overlap. Returns false only on the empty-address branch.
     */
    public boolean playAudio() {
        ShiZhi currentShiZhi = currentShiZhi();
        // The audio path is appended to a fixed base address, the same base the image path uses.
        String url = "http://media.hanzi-learning.example/app/static/shizi" + currentShiZhi.getMp3Url();
        // Recreates the engine if it does not exist, so playAudio can be called on its own.
        if (player == null) {
            player = new MediaPlayerEngine(this);
        }
        boolean b = true;
        if (TextUtils.isEmpty(currentShiZhi.getMp3Url())) {
            showShortToast("地址为空，无法播放");
            b = false;
        } else {
            player.stop();
            player.setUrl(url);
            player.play();
        }
        return b;
    }

}
