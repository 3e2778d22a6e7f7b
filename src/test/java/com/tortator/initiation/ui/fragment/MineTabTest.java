package com.tortator.initiation.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.MineActivity;
import com.tortator.initiation.activity.TempActivity;
import com.tortator.initiation.activity.userinfo.SEFanKuiActivity;
import com.tortator.initiation.activity.userinfo.SEGuanYuActivity;
import com.tortator.initiation.activity.userinfo.SESheZhiActivity;
import app.dao.ShengZiDao;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.control.secret.PrivacyUtil;
import com.tortator.initiation.control.teen.activity.TeenMsgAndSetActivity;
import com.tortator.initiation.control.teen.util.TeenModeHelper;
import com.tortator.initiation.recom.util.RecommendManager;
import com.tortator.initiation.recom.view.ExistDialog;
import com.tortator.initiation.studyzi.model.RenZiword.ShiZhi;
import com.tortator.initiation.ui.dialog.CancelAccountDialog;
import com.tortator.initiation.util.UsageUtils;
import com.tortator.initiation.util.appstore.AppStoreUtils;
import com.tortator.initiation.util.appstore.ServerTimeUtil;
import com.tortator.initiation.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.bgmusic.TipSoundPlayer;
import app.textstyle.AppSettings;
import model.OtherApp;
import model.TeenModel;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() {
        TeenModeHelper.cachedTeenModel = null;
        ServerTimeUtil.firstUseTimeServer = 0;
    }

    @After
    public void tearDown() {
        System.setSecurityManager(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private static int iconOf(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void switchesStoreNightModeAndCardChinese() {
        MineActivity a = Robolectric.buildActivity(MineActivity.class).setup().visible().get();
        View night = a.findViewById(R.id.tv_state_daynight);
        boolean wasNight = AppSettings.isNightMode(a);
        night.performClick();
        assertEquals(!wasNight, AppSettings.isNightMode(a));
        assertEquals(wasNight ? R.drawable.my_icon_close : R.drawable.my_icon_open, iconOf(night));

        View cardCn = a.findViewById(R.id.tv_state_cardcn);
        assertEquals(R.drawable.my_icon_open, iconOf(cardCn));
        cardCn.performClick();
        assertFalse(CacheStore.get(a, "key_is_card_showcn", Boolean.class, Boolean.TRUE));
        assertEquals(R.drawable.my_icon_close, iconOf(cardCn));
    }

    @Test
    public void shareRateAndLocationRows() {
        MineActivity a = Robolectric.buildActivity(MineActivity.class).setup().visible().get();
        a.findViewById(R.id.rl_myitem_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(a.getString(R.string.share_def1)));

        a.findViewById(R.id.rl_myitem_comment).performClick();
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());

        TextView state = a.findViewById(R.id.tv_state_location);
        assertEquals("未允许权限", state.getText().toString());
        a.findViewById(R.id.rl_myitem_location).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_submit).performClick();
        // the sync tips stay up while the system asks for both location permissions
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        idle();
        android.app.Fragment request = a.getFragmentManager().findFragmentByTag("XXPermissions");
        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(a.getApplication()).grantPermissions(asked);
        request.onRequestPermissionsResult(1025, asked, new int[]{0, 0});
        assertFalse(tips.isShowing());
        a.findViewById(R.id.rl_myitem_location).performClick();
        assertEquals("已显示地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teenModeOpensWithAPasswordAndClosesOnlyWithTheRightOne() {
        TeenMsgAndSetActivity a = Robolectric.buildActivity(TeenMsgAndSetActivity.class).setup().visible().get();
        TextView button = a.findViewById(R.id.btn_open_close);
        assertEquals("开启青少年模式", button.getText().toString());

        button.performClick();
        Dialog open = ShadowDialog.getLatestDialog();
        type(open, R.id.edt_password1, "1234");
        type(open, R.id.edt_password2, "1235");
        type(open, R.id.edt_enddays, "30");
        open.findViewById(R.id.btn_submit).performClick();
        assertEquals("两次输入密码不相同", ShadowToast.getTextOfLatestToast());
        type(open, R.id.edt_password2, "1234");
        open.findViewById(R.id.btn_submit).performClick();
        assertTrue(TeenModeHelper.isTeenModeActive());
        assertEquals("关闭青少年模式", button.getText().toString());
        assertEquals("全天", ((TextView) a.findViewById(R.id.tv_state_daytime)).getText().toString());

        button.performClick();
        Dialog validate = ShadowDialog.getLatestDialog();
        type(validate, R.id.edt_password1, "4321");
        validate.findViewById(R.id.btn_submit).performClick();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(TeenModeHelper.isTeenModeActive());
        type(validate, R.id.edt_password1, "1234");
        validate.findViewById(R.id.btn_submit).performClick();
        assertFalse(TeenModeHelper.isTeenModeActive());
        assertEquals("开启青少年模式", button.getText().toString());
    }

    @Test
    public void teenModeRules() {
        long now = System.currentTimeMillis();
        assertFalse(TeenModeHelper.isTeenModeActive());
        TeenModel model = TeenModeHelper.openTeenMode("abcd", 1, now);
        assertEquals(now + 24L * 3600 * 1000, model.getEndTime());
        assertTrue(TeenModeHelper.isTeenModeActive());
        // expired, unless the clock was set back before the server's first-use time
        model.setEndTime(now - 1000);
        TeenModeHelper.saveTeenModel(model);
        assertFalse(TeenModeHelper.isTeenModeActive());
        ServerTimeUtil.setFirstUseTimeServer(now + 3600 * 1000);
        assertTrue(TeenModeHelper.isTeenModeActive());
        assertEquals("全天", TeenModeHelper.formatMinutes(0));
        assertEquals("1小时30分钟", TeenModeHelper.formatMinutes(90));
        assertEquals("全天", TeenModeHelper.formatMinutes(1440));

        // the daily limit: 0 (all day) never stops a screen, 30 minutes stops it after 30
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(TeenModeHelper.checkUsageLimit(screen, 5 * 3600));
        model.setDailyLimit(30);
        TeenModeHelper.saveTeenModel(model);
        assertTrue(TeenModeHelper.checkUsageLimit(screen, 30 * 60));
        assertFalse(TeenModeHelper.checkUsageLimit(screen, 31 * 60));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndReachesTheServer() throws Exception {
        StubServer.ensureStarted();
        SEFanKuiActivity a = Robolectric.buildActivity(SEFanKuiActivity.class).setup().visible().get();
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals(a.getString(R.string.description_is_not_null), ShadowToast.getTextOfLatestToast());

        StringBuilder text = new StringBuilder("希望多加一些英语儿歌");
        for (char c : String.valueOf(System.nanoTime()).toCharArray()) {
            text.append("零一二三四五六七八九".charAt(c - '0'));
        }
        ((EditText) a.findViewById(R.id.et_description)).setText(text);
        ((EditText) a.findViewById(R.id.et_contact)).setText("QQ 123456");
        a.findViewById(R.id.btn_submit).performClick();
        long end = System.nanoTime() + 15_000_000_000L;
        while (!a.isFinishing() && System.nanoTime() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(a.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.readState().getAsJsonArray("feedback").toString().contains(text.toString()));
    }

    @Test
    public void cancelAccountClearsNewWordsOnlyAfterCountdownAndAgreement() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ShengZiDao dao = ShengZiDao.getInstance(a);
        ShiZhi zi = new ShiZhi();
        zi.setId(1);
        zi.setZi("人");
        dao.saveOrUpdate(zi);
        final boolean[] done = {false};
        Dialog d = CancelAccountDialog.showDialog(a, agreed -> done[0] = agreed);
        View submit = d.findViewById(R.id.btn_submit);

        submit.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请仔细阅读注意事项"));
        assertEquals(1, dao.getCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        submit.performClick();
        assertEquals("请勾选同意注意事项", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dao.getCount());

        ((CheckBox) d.findViewById(R.id.cb_isagred)).setChecked(true);
        submit.performClick();
        assertEquals(0, dao.getCount());
        assertTrue(done[0]);
        assertFalse(d.isShowing());
    }

    @Test
    public void revokingConsentInAboutClearsItAndExits() {
        PrivacyUtil.setAgreePrivacy(true);
        SEGuanYuActivity a = Robolectric.buildActivity(SEGuanYuActivity.class).setup().visible().get();
        assertTrue(((TextView) a.findViewById(R.id.tv_version)).getText().toString().startsWith("版本："));
        a.findViewById(R.id.tv_disagree_privacy).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        com.tortator.initiation.activity.AppStartTest.trapExit();
        com.tortator.initiation.activity.AppStartTest.assertExits(() -> d.findViewById(R.id.btn_submit).performClick());
        assertFalse(PrivacyUtil.isAgreePrivacy());
        assertTrue(a.isFinishing());
    }

    @Test
    public void screensThatNothingOpensStillWork() {
        SESheZhiActivity set = Robolectric.buildActivity(SESheZhiActivity.class).setup().visible().get();
        boolean tips = TipSoundPlayer.isTipMusicEnabled(set);
        set.findViewById(R.id.rl_setitem_tipmusic).performClick();
        assertEquals(!tips, TipSoundPlayer.isTipMusicEnabled(set));
        ImageView icon = set.findViewById(R.id.iv_state_tipmusic);
        assertEquals(tips ? R.drawable.icon_check_closed : R.drawable.icon_check_opend, shadowOf(icon.getDrawable()).getCreatedFromResId());

        TempActivity temp = Robolectric.buildActivity(TempActivity.class).setup().get();
        temp.findViewById(R.id.topbar_left_iv).performClick();
        assertTrue(temp.isFinishing());

        Intent answer = new Intent().putExtra("wx_command_type", 5).putExtra("wx_errcode", -2);
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void theRecommendedAppIsThisAppUntilRated() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendManager.clearCache();
        OtherApp app = RecommendManager.nextRecommendApp(a);
        assertEquals(a.getPackageName(), app.packageName);
        final int[] confirmed = {0};
        Dialog d = ExistDialog.showExistDialog(a, app, new ExistDialog.ExistDialogListener() {
            @Override
            public void onConfirm() {
                confirmed[0]++;
            }

            @Override
            public void onCancel() {
            }
        });
        TextView ok = d.findViewById(R.id.commondialog_ok);
        assertEquals("给好评", ok.getText().toString());
        assertEquals(a.getString(R.string.oa_recommend), ((TextView) d.findViewById(R.id.tv_exist)).getText().toString());
        ok.performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(d.isShowing());

        // once rated (MainActivity stores key_is_recommended), nothing is recommended
        RecommendManager.clearCache();
        CacheStore.put(a, "key_is_recommended", true);
        assertEquals(null, RecommendManager.nextRecommendApp(a));
    }

    @Test
    public void usageCountersAddUp() {
        AppStoreUtils.addFuncUse("SEHuiBenDetailActivity", null, 1);
        AppStoreUtils.addFuncUse("SEHuiBenDetailActivity", "", 2);
        assertEquals(3, AppStoreUtils.getFuncUseNum("SEHuiBenDetailActivity"));

        // page time counts between 15 s and 15 min; the seconds left over carry to the next page
        AppStoreUtils.startPageTimer();
        AppStoreUtils.pageStartMillis -= 100_000;
        AppStoreUtils.onPagePause(ShiZhi.class);
        assertEquals(1, AppStoreUtils.getUseTimeMinute());
        AppStoreUtils.startPageTimer();
        AppStoreUtils.pageStartMillis -= 30_000;
        AppStoreUtils.onPagePause(ShiZhi.class);
        assertEquals(2, AppStoreUtils.getUseTimeMinute());
        AppStoreUtils.startPageTimer();
        AppStoreUtils.pageStartMillis -= 10_000;
        AppStoreUtils.onPagePause(ShiZhi.class);
        assertEquals(2, AppStoreUtils.getUseTimeMinute());
    }

    @Test
    public void aNewDaysFirstPageCountsTowardTheTeenDailyUse() {
        // yesterday's total does not carry over; today's first 30 s page counts 30 s
        CacheStore.put(UsageUtils.TODAY_USETIME_KEY, 600L);
        CacheStore.put(UsageUtils.TODAY_USETIME_DATE_KEY, System.currentTimeMillis() - 24L * 3600 * 1000);
        AppStoreUtils.startPageTimer();
        AppStoreUtils.pageStartMillis -= 30_000;
        AppStoreUtils.onPagePause(ShiZhi.class);
        assertEquals(30, UsageUtils.getTodayUseTime());
    }
}
