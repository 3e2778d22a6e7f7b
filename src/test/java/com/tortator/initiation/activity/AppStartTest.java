package com.tortator.initiation.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tortator.initiation.R;
import com.tortator.initiation.actpresenter.SplashPresenter;
import com.tortator.initiation.activity.changjin.SECjListActivity;
import com.tortator.initiation.activity.engcard.SEEngCardListActivity;
import com.tortator.initiation.activity.huiben.SEHuiBenLevelActivity;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.control.secret.PrivacyPolicyDialog;
import com.tortator.initiation.control.secret.PrivacyUtil;
import com.tortator.initiation.server.ServerUrls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.prefs.ChannelManager;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Thrown instead of ending the JVM when the app calls System.exit. */
    public static class ExitCalled extends SecurityException {
    }

    public static void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
    }

    public static void assertExits(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException e) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof ExitCalled) {
                    return;
                }
            }
            throw e;
        }
        fail("the app did not exit");
    }

    static void press(Activity a, int keyCode) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @After
    public void tearDown() {
        System.setSecurityManager(null);
        AdManager.setShowAdView(false);
    }

    /** The 识字 and 更多 tabs open only with the ad switch on (AppStoreUtil.isShowFullFunc); the ads stand-in has no fill. */
    static MainActivity startMainWithAllTabs() {
        AdManager.setShowAdView(true);
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    @Test
    public void repackagedBuildShowsTheMessageAndExits() {
        trapExit();
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        String msg = "检测到APP有被二次打包，为了用户数据安全，将退出使用";
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertFalse(a.isFinishing());
        assertExits(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)));
        assertTrue(a.isFinishing());
    }

    /** The launcher's own launch sequence (as after a passed check) up to the MainActivity it opens, with its tab count. */
    static int launchedMainTabs(LoadingActivity a) throws Exception {
        Intent next = DeviceHost.launchBehindTheCheck(a);
        SplashPresenter p = a.getPresenter();
        assertTrue(p.updateChecked && p.dataLoaded && p.adLoaded);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        MainActivity m = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        return ((ViewPager) m.findViewById(R.id.view_pager)).getAdapter().getCount();
    }

    @Test
    public void launchSequenceBehindTheCheckOpensMainOnceWithTheConfiguredTabs() throws Exception {
        StubServer.ensureStarted();
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // the server's start configuration says showAd: 识字 and 更多 open
        assertEquals(4, launchedMainTabs(a));
        // the start configuration came from the server and was stored for the next start
        SplashPresenter p = a.getPresenter();
        assertTrue(p.getStartResult() != null);
        String stored = CacheStore.getValue(a, "file_startdata", "key_last_getupdate_content", String.class, "");
        assertTrue(stored.contains("\"showAd\":true"));
        // a later completion refreshes again, but MainActivity is opened only once
        p.markLoaded(SplashPresenter.LOAD_AD_DONE);
        assertNull(shadowOf(a).getNextStartedActivity());

        // a start without the server uses the stored configuration; one with showAd false keeps two tabs
        CacheStore.putValue(a, "file_startdata", "key_last_getupdate_content", stored.replace("\"showAd\":true", "\"showAd\":false"));
        ServerUrls.staticBaseUrl = "http://127.0.0.1:9/";
        assertEquals(2, launchedMainTabs(Robolectric.buildActivity(LoadingActivity.class).setup().get()));
    }

    @Test
    public void privacyDialogDisagreeThenAgree() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] calls = new int[2];
        Dialog policy = PrivacyPolicyDialog.showPolicyDialog(host, new PrivacyPolicyDialog.PolicyCallback() {
            @Override
            public void onAgree() {
                calls[0]++;
            }

            @Override
            public void onDisagree() {
                calls[1]++;
            }
        });
        policy.findViewById(R.id.tv_disagree).performClick();
        assertEquals(1, calls[1]);
        assertFalse(PrivacyUtil.isAgreePrivacy());
        assertTrue(policy.isShowing());

        policy.findViewById(R.id.tv_agree).performClick();
        // agreeing first asks the age; consent is stored only when that is answered
        Dialog age = ShadowDialog.getLatestDialog();
        TextView ageAgree = age.findViewById(R.id.tv_agree);
        assertEquals("已满14岁", ageAgree.getText().toString());
        assertFalse(PrivacyUtil.isAgreePrivacy());
        ageAgree.performClick();
        assertEquals(1, calls[0]);
        assertTrue(PrivacyUtil.isAgreePrivacy());
        assertTrue(ChannelManager.getInstance().enabled);
        assertFalse(policy.isShowing());
    }

    @Test
    public void mainShowsFourTabsAndSwitchesBetweenThem() {
        MainActivity m = startMainWithAllTabs();
        ViewPager pager = m.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        String[] titles = {"英语", "识字", "更多", "我的"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i).toString());
            m.tabIndicator.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(m.fragments.get(i).getView() != null);
        }
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        m.findViewById(R.id.rl_test).performClick();
        Intent test = shadowOf(m).getNextStartedActivity();
        assertEquals(SEEngCardListActivity.class.getName(), test.getComponent().getClassName());
        assertTrue(test.getBooleanExtra("key_istest", false));
        int[] tiles = {R.id.rl_card, R.id.rl_picture_book, R.id.rl_sence, R.id.rl_yinbiao, R.id.btn_set};
        Class<?>[] screens = {SEEngCardListActivity.class, SEHuiBenLevelActivity.class, SECjListActivity.class,
                YBFragmentActivity.class, MineActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            m.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void mainKeepsTwoTabsWhileTheFullFunctionsAreClosed() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = m.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("我的", pager.getAdapter().getPageTitle(1).toString());
    }

    @Test
    public void backReturnsToTheFirstTabThenExitsOnASecondPressWithinTwoSeconds() throws Exception {
        trapExit();
        MainActivity m = startMainWithAllTabs();
        ViewPager pager = m.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        ShadowToast.reset();
        press(m, KeyEvent.KEYCODE_BACK);
        assertEquals(0, pager.getCurrentItem());
        assertNull(ShadowToast.getTextOfLatestToast());

        press(m, KeyEvent.KEYCODE_BACK);
        assertEquals("连续点击两次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());

        // a press more than 2 s later counts as a first press again (the app reads the wall clock)
        Thread.sleep(2100);
        ShadowToast.reset();
        press(m, KeyEvent.KEYCODE_BACK);
        assertEquals("连续点击两次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());

        assertExits(() -> press(m, KeyEvent.KEYCODE_BACK));
        assertTrue(m.isFinishing());
    }
}
