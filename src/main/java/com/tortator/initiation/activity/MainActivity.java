/*
 * Home screen that puts the tab fragments into a ViewPager driven by an icon indicator. Back first
 * returns to tab 0. From there, the first press shows an app recommendation dialog and a toast,
 * and a second press within 2 seconds exits. Each resume rebinds the mini player and, once privacy
 * is agreed, sends pending analytics through UmengHelper and UmengUseEvents. It then clears the
 * CacheStore counters it has sent.
 */
package com.tortator.initiation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.config.ErrorReporter;
import app.config.EventTracker;
import model.OtherApp;
import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.ad.RewardVideoAdManager;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.control.secret.PrivacyUtil;
import com.tortator.initiation.model.enums.ShowType;
import com.tortator.initiation.other.activity.MoreFragment;
import com.tortator.initiation.other.listen.view.SmallListenPlayerView;
import com.tortator.initiation.recom.util.RecommendManager;
import com.tortator.initiation.recom.view.ExistDialog;
import com.tortator.initiation.studyzi.activity.SESzMainFragment;
import com.tortator.initiation.ui.adapter.FragmentTabAdapter;
import com.tortator.initiation.ui.fragment.BaseTabFragment;
import com.tortator.initiation.ui.fragment.HomeFragment;
import com.tortator.initiation.ui.fragment.MineFragment;
import com.tortator.initiation.util.AppExitUtil;
import com.tortator.initiation.util.appstore.AppStoreUtil;
import com.tortator.initiation.util.appstore.AppStoreUtils;
import com.tortator.initiation.util.aumeng.UmengUseEvents;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.service.MusService;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.phone.PhoneUtil;
import com.viewpagerindicator.IconTabPageIndicator;
import qiu.niorgai.StatusBarCompat;
import umeng.UmengHelper;
import privacy.CryptoConfig;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppBaseActivity implements View.OnClickListener {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.rl_actroot)
    RelativeLayout rootLayout;
    @BindView(R.id.indicator)
    IconTabPageIndicator tabIndicator;
    @BindView(R.id.mini_player_view)
    SmallListenPlayerView miniPlayer;

    /**
     * Time of the last back press that counted as a first press. It is set back to 0 after exit so
     * the next press counts as a first press again.
     */
    public long lastBackPressTime = 0;
    /**
     * Page order shared by the adapter and the lookup in onPageScrolled. initFragments builds it
     * again each time it runs.
     */
    List<BaseTabFragment> fragments;

    BaseTabFragment moreFragment;
    BaseTabFragment readingFragment;
    BaseTabFragment characterFragment;
    BaseTabFragment mineFragment;

    /**
     * All four fragments are always built, but the tabs are either [英语, 我的] or [英语, 识字, 更多, 我的],
     * depending on AppStoreUtil.isShowFullFunc. setTabIndex is given the drawable selector for the
     * tab icon.
     */
    private List<BaseTabFragment> initFragments() {
        fragments = new ArrayList<>();

        readingFragment = new HomeFragment();
        readingFragment.setTitle("英语");
        readingFragment.setTabIndex(R.drawable.selector_maintab_reading);

        characterFragment = new SESzMainFragment();
        characterFragment.setTitle("识字");
        characterFragment.setTabIndex(R.drawable.selector_maintab_zi);

        moreFragment = new MoreFragment();
        moreFragment.setTitle("更多");
        moreFragment.setTabIndex(R.drawable.selector_maintab_more);

        mineFragment = new MineFragment();
        mineFragment.setTitle("我的");
        mineFragment.setTabIndex(R.drawable.selector_maintab_mine);

        fragments.add(readingFragment);

        boolean isShowFull = AppStoreUtil.isShowFullFunc();
        // Reports whether the full set of tabs was shown, together with the channel, each time the
        // list is built.
        UmengUseEvents.reportFullFunctionShow(isShowFull, AppStoreUtils.getChannel());
        if (isShowFull) {
            //仅显示识字、更多功能tab
            fragments.add(characterFragment);
            fragments.add(moreFragment);
        }

        fragments.add(mineFragment);

        return fragments;
    }

    private void showRecommendDialog(){

        final OtherApp otherApp = RecommendManager.nextRecommendApp(activity);
        final boolean isShowApp = RecommendManager.shouldShowRecommend(activity, ShowType.APPEXIST);

        // The dialog is shown only when there is a next app and shouldShowRecommend allows
        // APPEXIST.
        if (otherApp != null && isShowApp) {
            ExistDialog.showExistDialog(activity, isShowApp ? otherApp : null, new ExistDialog.ExistDialogListener() {

                @Override
                public void onConfirm() {
                    if (otherApp != null && isShowApp) {
                        String appPkg = otherApp.packageName;
                        // If the recommended package is this app's own package, it is launched
                        // with request code 1001 so that onActivityResult can clear the
                        // recommendation cache. Other packages are launched plainly.
                        if (appPkg.equals(getPackageName())) {
                            PhoneUtil.launchAppForResult(activity, appPkg, 1001);
                        } else {
                            PhoneUtil.launchApp(activity, appPkg);
                        }
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling the recommendation dialog exits the app.
                    exitApp();
                }
            });
        }
    }

    public void exitApp() {
        // Ads and the reward video timer are released before the activity finishes and the app
        // exits.
        AdManager.getInstance().destroyAllAds(activity);
        RewardVideoAdManager.getInstance().stopTimer();
        this.finish();
        AppExitUtil.exitApp();
    }

    protected void onViewsReady() {

    }

    protected void setupViewPager() {
        initFragments();
        FragmentTabAdapter myPageAdapter = new FragmentTabAdapter(fragments, getFragmentManager());
        // A limit of 4 keeps up to four pages alive on each side of the current one. That covers
        // every tab in either layout, so switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(myPageAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.debug(TAG, "onPageScrolled position = " + position);
                // onTabSelected runs for the page at position on every scroll callback, so it can
                // run many times during one swipe.
                fragments.get(position).onTabSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.engact_home;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1001 matches the self-launch in showRecommendDialog. The cache is cleared and
        // key_is_recommended is stored as true.
        if (requestCode == 1001) {
            RecommendManager.clearCache();
            CacheStore.put(activity, "key_is_recommended", true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViewPager();
        onViewsReady();
        startService(new Intent(this, MusService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back on any tab other than the first only returns to tab 0.
            if (viewPager.getCurrentItem() != 0) {
                tabIndicator.setCurrentItem(0);
                return true;
            }

            // For example, a press at t=10000 shows the dialog and the toast and stores 10000. A
            // press at t=11500 is 1500 ms later, which is within 2000, so it exits. A press at
            // t=12500 instead would count as a first press again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {//第一次按
                showRecommendDialog();
                showShortToast("连续点击两次退出");
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {//第二次按
                exitApp();
                // Reset to 0 so that a later press starts again from the first-press branch.
                lastBackPressTime = 0;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mini player updates stop while the screen is paused and resume through bindPlayer in
        // onResume.
        miniPlayer.stopUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.setStatusBarColor(activity, getResources().getColor(R.color.color_titlebg));
        updateBlockingView();
        miniPlayer.bindPlayer();
        // The mini player is visible only while it is playing.
        boolean isMiniPlay = miniPlayer.isPlaying();
        if (isMiniPlay) {
            miniPlayer.setVisibility(View.VISIBLE);
        } else {
            miniPlayer.setVisibility(View.GONE);
        }
        // This check covers the case where the SDK check below does not pass. eventIdB is reported
        // when privacy is agreed, ads are off and ErrorReporter is disabled.
        if (PrivacyUtil.isAgreePrivacy() && !AdManager.isShowAdView() && !ErrorReporter.enabled
                && !AppStoreUtil.isCanUseSdk()) {
            UmengHelper.reportEvent(context, CryptoConfig.eventIdB);
        }
        if(PrivacyUtil.isAgreePrivacy()){
            if(AppStoreUtil.isCanUseSdk()){
                if (!EventTracker.enabled) {
                    UmengHelper.reportEventIfNew(context, CryptoConfig.eventIdA);
                }
                if (!ErrorReporter.enabled) {
                    UmengHelper.reportEvent(context, CryptoConfig.eventIdB);
                }
                // Pending privacy-dialog figures are reported once. When the unposted count is
                // above 0, the total show count is sent and the unposted count is reset to 0. When
                // the unposted max show time is non-empty, it is sent and then cleared.
                int unShowCount = CacheStore.getInt("key_unpost_privacydia_show_count", 0);
                if(unShowCount > 0){
                    int showCount = CacheStore.getInt("key_privacydia_show_count", 0);
                    UmengUseEvents.reportFunctionUse("cs_ysdia_num", "" + showCount, false);
                    CacheStore.reset("key_unpost_privacydia_show_count", 0);
                }
                String maxShowTimeStr = CacheStore.getString("key_unpost_privacydia_max_showtime", "");
                if(!TextUtils.isEmpty(maxShowTimeStr)){
                    UmengUseEvents.reportFunctionUse("cs_ysdia_time", maxShowTimeStr, false);
                    CacheStore.reset("key_unpost_privacydia_max_showtime", "");
                }
            }
        }
    }

}
