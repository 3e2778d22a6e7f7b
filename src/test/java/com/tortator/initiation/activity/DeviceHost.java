package com.tortator.initiation.activity;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloadMessageStation;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.concurrent.Callable;

import app.database.StudyTestDbManager;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a device does by itself, for the tests and the start command: FileDownloader's download
 * service bound the way a device binds it; media that plays; for the English job tests also the content server
 * stand-in, a fresh study database, and a main looper (with its clock) that runs while the
 * downloads work.
 */
public final class DeviceHost {
    private DeviceHost() {
    }

    /** Binds FileDownloader's service in this process, as a device binds it in its own. */
    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends Service> sc = FileDownloadService.SeparateProcessService.class;
        IBinder binder = Robolectric.setupService(sc).onBind(new Intent(app, sc));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, sc), binder);
        // the service runs in this process: its messages go straight to the app's side
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** Gives every media source a short duration, so that the app's sounds play as on a device. */
    public static void giveSourcesADuration() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Runs the launcher's own launch sequence, as after a passed check; returns what it starts (null after 15 s). */
    public static Intent launchBehindTheCheck(LoadingActivity a) throws InterruptedException {
        a.loadSplashAd();
        Intent next;
        long end = System.nanoTime() + 15_000_000_000L;
        while ((next = shadowOf(a).getNextStartedActivity()) == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return next;
    }

    public static void start() throws Exception {
        StubServer.ensureStarted();
        bindDownloadService();
        // A fresh process has an idle message station; one left waiting on a hand-over message that an
        // earlier test's looper dropped would hold back every callback of this test.
        for (String name : new String[]{"disposingList", "waitingQueue"}) {
            Field field = FileDownloadMessageStation.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Collection<?>) field.get(FileDownloadMessageStation.getImpl())).clear();
        }
        StudyTestDbManager.getInstance().close();
    }

    /** Stops the downloads and unbinds the service, so that the next test's application binds its own. */
    public static void stop() {
        if (FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().pauseAll();
            FileDownloader.getImpl().unBindService();
        }
    }

    /** Runs the main looper and its clock for ms. */
    public static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until done is true, for at most 30 s of real time. */
    public static boolean runUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            run(20);
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
