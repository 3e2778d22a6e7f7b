/*
 * Shows the details of one picture book, passed in the intent under KEY_HUIBEN_BOOK. From here the
 * user can open SEHuiBenDetailActivity either to play the book or, with "key_isRecord" set to
 * true, to record it. onCreate reads the book first, then bindBookInfo fills the stars, age level,
 * reading time, word count and cover from it. The test, report and share areas are bound for
 * clicks, but no case handles them.
 */
package com.tortator.initiation.activity.huiben;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.control.datautil.BookCache;
import com.tortator.initiation.model.huiben.HuiBenBook;
import com.tortator.initiation.ui.view.ScoresView;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import image.DisplayOptions;

public class SEHuiBenMessageActivity extends AppBaseActivity{

    @BindView(R.id.stars_view)
    ScoresView starsView;
    @BindView(R.id.iv_book)
    ImageView bookImage;
    @BindView(R.id.tv_recommend)
    TextView recommendText;
    @BindView(R.id.tv_words)
    TextView wordsText;
    @BindView(R.id.tv_timess)
    TextView timesText;
    @BindView(R.id.tv_plays)
    TextView playsText;
    @BindView(R.id.tv_age)
    TextView ageText;

    @BindView(R.id.rl_play)
    RelativeLayout playLayout;
    @BindView(R.id.rl_test)
    RelativeLayout testLayout;
    @BindView(R.id.rl_report)
    RelativeLayout reportLayout;
    @BindView(R.id.rl_record)
    RelativeLayout recordLayout;
    @BindView(R.id.btn_share)
    Button shareButton;
    @BindView(R.id.tv_test_score)
    TextView testScoreText;
    @BindView(R.id.tv_test_time)
    TextView testTimeText;
    @BindView(R.id.iv_test_disable)
    ImageView testDisableIcon;
    @BindView(R.id.iv_report_disable)
    ImageView reportDisableIcon;

    /**
     * The list screen uses the same key when it passes the book, and this screen uses it again to
     * pass the book to the detail screen.
     */
    public static final String KEY_HUIBEN_BOOK = "key_huiben_book";


    /**
     * Read from the intent in onCreate; bindBookInfo uses it without a null check, so callers must
     * always supply it.
     */
    private HuiBenBook book;
    public String bookVersion = "1";

    private void initViews() {
    }

    private void bindBookInfo() {
        // The recommend level arrives as a string and is parsed here; a non-numeric value throws
        // NumberFormatException while onCreate runs.
        starsView.setStars(Integer.parseInt(book.getRecommendLevel()));//几颗星
        ageText.setText(book.getLevel());
        timesText.setText(book.getReadTime());//阅读时间
        wordsText.setText(book.getWords());//单词数
        // The cover URL comes from BookCache.getRemoteUrl with the book id and cover file name,
        // while the list screen builds its URL inline.
        String url = BookCache.getRemoteUrl(book.getId(), book.getCimg());
        ImageLoader.getInstance().displayImage(url, bookImage, DisplayOptions.build(16));
        testScoreText.setText("测评得分：");
        testTimeText.setText("测评时长：");
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.engact_book_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before bindBookInfo, which reads every field from this book.
        book = (HuiBenBook) getIntent().getSerializableExtra(KEY_HUIBEN_BOOK);
        bookVersion = BookCache.bookVersion;
        initViews();
        bindBookInfo();
    }

    @OnClick({R.id.rl_play, R.id.rl_test, R.id.rl_report, R.id.rl_record,
            R.id.btn_share})
    public void onViewClicked(View view) {
        // Clicks on rl_test, rl_report and btn_share reach this switch but match no case, so they
        // do nothing.
        switch (view.getId()) {
            case R.id.rl_play:
                Intent intent = new Intent(activity, SEHuiBenDetailActivity.class);
                intent.putExtra(SEHuiBenMessageActivity.KEY_HUIBEN_BOOK, book);
                startActivity(intent);
                break;
            case R.id.rl_record:
                Intent intent1 = new Intent(activity, SEHuiBenDetailActivity.class);
                intent1.putExtra(SEHuiBenMessageActivity.KEY_HUIBEN_BOOK, book);
                // This flag is the only difference from the play case; both open the same detail
                // screen with the same book.
                intent1.putExtra("key_isRecord", true);
                startActivity(intent1);
                break;
        }
    }
}
