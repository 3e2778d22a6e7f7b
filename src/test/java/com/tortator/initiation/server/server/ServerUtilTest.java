package com.tortator.initiation.server.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrivel.pub.util.sign.CipherUtil;
import com.lanrivel.pub.util.sign.KeyUtil;
import com.tortator.initiation.MyApplication;
import com.tortator.initiation.control.cache.UserCache;
import com.tortator.initiation.model.UserInfo;
import com.tortator.initiation.model.appmanager.PermissionTime;
import com.tortator.initiation.model.response.appconfig.StartResult;
import com.tortator.initiation.other.listen.model.SEListenResultInfo;
import com.tortator.initiation.server.ErrorMessages;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.database.UserInfoDbManager;
import callback.RequestCallback;
import privacy.CryptoConfig;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerUtilTest {

    /** Collects one answer; await() runs the main looper, where ApiClient delivers it. */
    static class Answer<T> implements RequestCallback<T> {
        T result;
        String code;
        String msg;
        boolean done;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFailure(String code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        Answer<T> await() throws InterruptedException {
            idleUntil(() -> done);
            return this;
        }
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", condition.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
    }

    @After
    public void tearDown() {
        UserInfoDbManager.getInstance().close();
    }

    @Test
    public void startConfigurationIsParsed() throws Exception {
        Answer<StartResult> a = new Answer<>();
        ServerUtil.getStart(MyApplication.getAppContext(), a);
        StartResult start = a.await().result;
        assertNotNull(a.msg, start);
        assertTrue(start.getServerTime() > 0);
        assertFalse(start.getUpdateInfo().update);
        assertFalse(start.isNeedReLoad());
    }

    @Test
    public void registeredUserIsFoundAgainById() throws Exception {
        UserCache.saveUserInfo(new UserInfo(), false);
        final String[] init = new String[2];
        UserCache.initUser((success, userId) -> {
            init[0] = String.valueOf(success);
            init[1] = userId;
        });
        idleUntil(() -> init[0] != null);
        assertEquals("true", init[0]);
        assertEquals(init[1], UserCache.getUserId());

        Answer<UserInfo> byId = new Answer<>();
        ServerUtil.getUserByUserId(byId);
        assertEquals(init[1], byId.await().result.getUuid());
        Answer<UserInfo> byDevice = new Answer<>();
        ServerUtil.getUserByDeviceId(byDevice);
        assertEquals(init[1], byDevice.await().result.getUuid());
    }

    @Test
    public void feedbackIsStored() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String text = "feedback " + System.nanoTime();
        Answer<Boolean> a = new Answer<>();
        ServerUtil.postFeedBack(activity, "qq 1", text, a);
        assertTrue(a.await().result);
        boolean found = false;
        for (JsonElement e : StubServer.readState().getAsJsonArray("feedback")) {
            found |= e.getAsJsonObject().get("description").getAsString().endsWith(text);
        }
        assertTrue(found);
    }

    @Test
    public void audioListIsCutIntoPages() throws Exception {
        File[] albums = new File(StubServer.dataDir(), "more/audio").listFiles();
        Arrays.sort(albums);
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(albums[0].toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        int size = data.get("pageSize").getAsInt();
        JsonArray all = data.getAsJsonArray("list");
        int last = (all.size() + size - 1) / size;

        Answer<SEListenResultInfo> a = new Answer<>();
        ServerUtil.getAudioResultInfo(albums[0].getName().replace(".json", ""), last, a);
        SEListenResultInfo page = a.await().result;
        assertEquals(last, page.getTotalPage());
        assertEquals(all.size(), page.getCount());
        assertEquals(all.size() - (last - 1) * size, page.getResInfoList().size());
        assertEquals(all.get((last - 1) * size).getAsJsonObject().get("id").getAsInt(), page.getResInfoList().get(0).getId());
    }

    @Test
    public void permissionTimeIsAnsweredAtItsDoubleSlashPath() throws Exception {
        Answer<PermissionTime> a = new Answer<>();
        ServerUtil.getPermissionTime(a);
        PermissionTime time = a.await().result;
        assertNotNull(a.msg, time);
        assertTrue(time.time > 0);
    }

    @Test
    public void errorCodeOfReplyReachesFailure() throws Exception {
        UserInfo unknown = new UserInfo();
        unknown.setUuid("no-such-user");
        UserCache.saveUserInfo(unknown, false);
        Answer<UserInfo> a = new Answer<>();
        ServerUtil.getUserByUserId(a);
        a.await();
        assertEquals("404", a.code);
        assertEquals(null, a.result);
    }

    @Test
    public void noNetworkFailsWithoutRequest() throws Exception {
        Context context = MyApplication.getAppContext();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Answer<Boolean> a = new Answer<>();
        ServerUtil.addCagegoryNum("1", a);
        assertTrue(a.done);
        assertEquals(ErrorMessages.CODE_NETWORK_ERROR, a.code);
    }

    @Test
    public void cipherRoundTripNeedsTheSameKey() {
        String key = KeyUtil.getKey(CryptoConfig.moreKey);
        String sealed = CipherUtil.encrypt("{\"deviceId\":\"设备1\"}", key);
        assertFalse(sealed.contains("deviceId"));
        assertEquals("{\"deviceId\":\"设备1\"}", CipherUtil.decrypt(sealed, key));
        assertEquals("", CipherUtil.decrypt(sealed, KeyUtil.getKey(CryptoConfig.signKey)));
    }
}
