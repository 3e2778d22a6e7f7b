package com.lanrivel.pub.helper;

import com.tortator.initiation.activity.DeviceHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.sun.net.httpserver.HttpServer;
import com.tortator.initiation.R;

import config.LoadingColors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class ApkUpdaterTest {
    private static final byte[] APK = "apk bytes".getBytes();
    private HttpServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app-2.apk", ex -> {
            ex.sendResponseHeaders(200, APK.length);
            ex.getResponseBody().write(APK);
            ex.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // the device binds the library's download service by itself
        DeviceHost.bindDownloadService();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
        if (FileDownloader.getImpl().isServiceConnected()) FileDownloader.getImpl().unBindService();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app-2.apk";
        ApkUpdater.getInstance().start(activity, 2, false, url, "新版本", null);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.bt_submit).performClick();
        // not on Wi-Fi: the warning asks first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(50); // the download runs on the library's threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            install = shadowOf(activity).getNextStartedActivity();
        }
        File apk = new File(LoadingColors.downloadDir, "app-2.apk");
        assertEquals(APK.length, apk.length());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
    }
}
