package com.tortator.initiation.activity.letterYB;

import com.tortator.initiation.activity.DeviceHost;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.tortator.initiation.util.PathUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What a device does by itself for the phonetic tests: media that "plays" (6 s each), FileDownloader's
 * service bound in this process, the main looper run while background work finishes, and a
 * downloaded zip of the data set put where the app keeps it.
 */
public class YinBiaoTestSupport {
    static final String WWW = "stubs/data/www/";

    static void setUpDevice() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        DeviceHost.bindDownloadService();
    }

    /**
     * Delivers the download library's last delayed UI messages (left queued, they would hold up its
     * message station for the next test) and lets go of this test's service, so the next binds its own.
     */
    static void tearDownDevice() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().unBindService();
        }
    }

    /** Puts a zip of the data set (path under stubs/data/www) in the app's storage as ying/<key>.zip. */
    static void seed(String servedPath, String key) throws Exception {
        File to = new File(PathUtils.getYinBiaoArchivePath(RuntimeEnvironment.getApplication(), key));
        Files.copy(new File(WWW + servedPath).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Runs the main looper until done() holds, at most 20 s: background threads post to it, and the
     * download library's UI messages come a few milliseconds later, so the clock moves on too.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
