/*
 * Shows six reading-level tiles, each with a label, an age range and normal/pressed backgrounds.
 * Tapping levels 1 to 5 stores the level string in the shared BookCache.bookVersion and opens the
 * book list. The detail screen later reads that value as its bookLevel. The sixth tile only shows
 * a toast.
 */
package com.tortator.initiation.activity.huiben;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.control.datautil.BookCache;
import com.tortator.initiation.util.sign.EncryptedBitmapUtil;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;

public class SEHuiBenLevelActivity extends AppBaseActivity {

    @BindView(R.id.tv_age_level1)
    TextView ageLevel1Text;
    @BindView(R.id.rl_level1)
    RelativeLayout level1Layout;
    @BindView(R.id.tv_level1)
    TextView level1Text;
    @BindView(R.id.tv_age_level2)
    TextView ageLevel2Text;
    @BindView(R.id.rl_level2)
    RelativeLayout level2Layout;
    @BindView(R.id.tv_level2)
    TextView level2Text;
    @BindView(R.id.tv_age_level3)
    TextView ageLevel3Text;
    @BindView(R.id.rl_level3)
    RelativeLayout level3Layout;
    @BindView(R.id.tv_level3)
    TextView level3Text;
    @BindView(R.id.tv_age_level4)
    TextView ageLevel4Text;
    @BindView(R.id.rl_level4)
    RelativeLayout level4Layout;
    @BindView(R.id.tv_level4)
    TextView level4Text;
    @BindView(R.id.tv_age_level5)
    TextView ageLevel5Text;
    @BindView(R.id.rl_level5)
    RelativeLayout level5Layout;
    @BindView(R.id.tv_level5)
    TextView level5Text;
    @BindView(R.id.tv_age_level6)
    TextView ageLevel6Text;
    @BindView(R.id.rl_level6)
    RelativeLayout level6Layout;
    @BindView(R.id.tv_level6)
    TextView level6Text;
    @BindView(R.id.rl_page)
    RelativeLayout pageLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.engact_book_level;
    }



    /**
     * Tile 6 has the same placeholder text in both its label and its age slot, matching the toast
     * it shows on click.
     */
    private void setLevelLabels() {
        level1Text.setText("Level1");
        level2Text.setText("Level2");
        level3Text.setText("Level3");
        level4Text.setText("Level4");
        level5Text.setText("Level5");
        level6Text.setText("敬请期待");

        ageLevel1Text.setText("2-3岁");
        ageLevel2Text.setText("3-5岁");
        ageLevel3Text.setText("5-7岁");
        ageLevel4Text.setText("7-9岁");
        ageLevel5Text.setText("9-12岁");
        ageLevel6Text.setText("敬请期待");
    }

    /**
     * Each tile receives a normal and a pressed image through EncryptedBitmapUtil, and the page
     * itself gets a single background.
     */
    private void setLevelBackgrounds() {
        EncryptedBitmapUtil.setBackgroundFromResource(pageLayout, R.drawable.bg_pagelevel_end);
        EncryptedBitmapUtil.setStateBackgroundFromResources(level1Layout, R.drawable.ic_level_1_normal, R.drawable.ic_level_1_press);
        EncryptedBitmapUtil.setStateBackgroundFromResources(level2Layout, R.drawable.ic_level_2_normal, R.drawable.ic_level_2_press);
        EncryptedBitmapUtil.setStateBackgroundFromResources(level3Layout, R.drawable.ic_level_3_normal, R.drawable.ic_level_3_press);
        EncryptedBitmapUtil.setStateBackgroundFromResources(level4Layout, R.drawable.ic_level_4_normal, R.drawable.ic_level_4_press);
        EncryptedBitmapUtil.setStateBackgroundFromResources(level5Layout, R.drawable.ic_level_5_normal, R.drawable.ic_level_5_press);
        EncryptedBitmapUtil.setStateBackgroundFromResources(level6Layout, R.drawable.ic_level_all_normal, R.drawable.ic_level_all_press);
    }

    /**
     * Sets the static level before starting the list screen, so every screen opened from there
     * reads this level until another tile is tapped.
     */
    private void openBookList(String level) {
        BookCache.bookVersion = level;
        startActivity(new Intent(activity, SEHuiBenListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLevelBackgrounds();
        setLevelLabels();
    }

    @OnClick({R.id.rl_level1, R.id.rl_level2, R.id.rl_level3, R.id.rl_level4, R.id.rl_level5, R.id.rl_level6})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_level1:
                openBookList("1");
                break;
            case R.id.rl_level2:
                openBookList("2");
                break;
            case R.id.rl_level3:
                openBookList("3");
                break;
            case R.id.rl_level4:
                openBookList("4");
                break;
            case R.id.rl_level5:
                openBookList("5");
                break;
            case R.id.rl_level6:
                showLongToast("敬请期待");
                break;
        }
    }
}
