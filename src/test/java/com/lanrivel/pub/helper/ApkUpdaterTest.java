package com.lanrivel.pub.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;
import com.tortator.initiation.R;

import config.LoadingColors;
import listener.ResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

import umeng.UmengHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkUpdaterTest {
    private static final byte[] APK = "apk bytes".getBytes();
    private HttpServer server;
    private Activity activity;
    private final String[] result = {null};
    private final ResultCallback callback = new ResultCallback() {
        public void onSuccess() { result[0] = "success"; }
        public void onFailure(boolean needTag) { result[0] = "failure"; }
    };

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app-2.apk", ex -> {
            System.out.println("SERVER " + ex.getRequestMethod() + " " + ex.getRequestHeaders().entrySet());
            ex.sendResponseHeaders(200, APK.length);
            ex.getResponseBody().write(APK);
            ex.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        UmengHelper.init(app);
        // the device binds the library's download service by itself
        Class c = FileDownloadService.SeparateProcessService.class;
        Service s = (Service) Robolectric.buildService(c).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, c), s.onBind(new Intent(app, c)));
        com.liulishuo.filedownloader.util.FileDownloadLog.NEED_LOG = true;
        com.liulishuo.filedownloader.FileDownloader.setup(app);
        com.liulishuo.filedownloader.FileDownloader.getImpl().bindService();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("CONNECTED " + com.liulishuo.filedownloader.FileDownloader.getImpl().isServiceConnected());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app-2.apk";
        ApkUpdater.getInstance().start(activity, 2, false, url, "新版本", callback);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.bt_submit).performClick();
        // not on Wi-Fi: the warning asks first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            install = shadowOf(activity).getNextStartedActivity();
        }
        File apk = new File(LoadingColors.downloadDir, "app-2.apk");
        assertEquals(APK.length, apk.length());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
    }
}
