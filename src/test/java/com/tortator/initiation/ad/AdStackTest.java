package com.tortator.initiation.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.tortator.initiation.ad.csj.CsjBannerManager;
import com.tortator.initiation.ad.csj.CsjFullScreenVideoManager;
import com.tortator.initiation.ad.csj.SplashAdManager;
import com.tortator.initiation.ad.model.AdConfigMap;
import com.tortator.initiation.ad.model.AdPosition;
import com.tortator.initiation.control.cache.CacheStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ad.cache.WeightModelCache;
import app.ad.select.AdPicker;
import app.ads.callback.BannerAdListener;
import app.ads.callback.VideoAdListener;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdStackTest {

    private Context context;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    private final BannerAdListener splashListener = new BannerAdListener() {
        @Override public void onAdLoaded(String unitId) { events.add("show"); }
        @Override public void onAdError(String unitId, int code, String message) { events.add("error " + unitId + " " + code); }
        @Override public void onAdShown(String unitId) { events.add("click"); }
        @Override public void onAdClosed(String unitId) { events.add("close"); }
        @Override public void onAdClicked(String unitId) { events.add("timeout"); }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storedThenServedConfigurationIsApplied() throws Exception {
        StubServer.ensureStarted();
        CacheStore.putValue(context, "key_ad_property", "{\"code\":0,\"result\":[{\"position\":\"SPLASH\",\"config\":["
                + "{\"advertiser\":\"CSJ\",\"weight\":1},{\"advertiser\":\"NONE\",\"weight\":9}]},"
                + "{\"position\":\"BANNER\",\"config\":[{\"advertiser\":\"CSJ\",\"weight\":1}]}]}");
        AdManager.getInstance().initAds(context);

        assertEquals(1, AdConfigMap.getInstance().getAdConfigList(AdPosition.SPLASH.name()).size());
        assertEquals("CSJ", AdPicker.pickByWeight(AdConfigMap.getInstance().getAdConfigList(AdPosition.SPLASH.name())).getAdvertiser());
        assertNull(AdConfigMap.getInstance().getAdConfigList("BANNER"));

        // the server's copy (stubs/data/api/adInfo.json) arrives on the main thread
        for (int i = 0; i < 100 && WeightModelCache.defaultModels.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("[CSJ]", WeightModelCache.defaultModels.keySet().toString());
        assertEquals("[CSJ]", WeightModelCache.models.keySet().toString());
        assertTrue(CacheStore.getValue(context, "key_ad_property", String.class, "").contains("REWARD_VIDEO"));
    }

    @Test
    public void adSwitchOffShowsNothing() {
        FrameLayout container = new FrameLayout(activity);
        assertEquals("", AdManager.getInstance().showSplashView(activity, container, splashListener));
        assertFalse(AdManager.getInstance().showNativeExpressView(activity, container));
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void splashWithNoFillEndsTheWaitOnce() {
        SplashAdManager.getInstance().loadBannerAd(activity, "", "", 3000, new FrameLayout(activity), splashListener);
        idle();
        assertEquals("[error CSJ 20001]", events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("[error CSJ 20001]", events.toString());
    }

    @Test
    public void bannerWithNoFillEmptiesItsContainer() {
        FrameLayout container = new FrameLayout(activity);
        container.addView(new View(activity));
        CsjBannerManager.getInstance().loadBanner(activity, container, "", "", null);
        idle();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void fullScreenReloadIntervalBacksOffAfterFiveFailures() throws Exception {
        FullScreenAdManager manager = FullScreenAdManager.getInstance();
        CsjFullScreenVideoManager csj = CsjFullScreenVideoManager.getInstance((VideoAdListener) field(manager, "adListener"));
        for (int failures = 1; failures <= 6; failures++) {
            csj.loadAd("", "");
            idle();
            assertEquals(failures <= 5 ? FullScreenAdManager.failReloadInterval : FullScreenAdManager.defaultReloadInterval,
                    field(manager, "reloadInterval"));
        }
        assertFalse(manager.isReady());
    }

    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
