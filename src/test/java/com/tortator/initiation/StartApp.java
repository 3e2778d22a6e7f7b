package com.tortator.initiation;

import com.tortator.initiation.activity.DeviceHost;
import com.tortator.initiation.activity.LoadingActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.List;


import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start"), not a test: surefire runs it only when named with -Dtest=StartApp.
 * Starts the manifest's launcher activity (or -Dstart=the.activity.Class) under Robolectric with the server
 * stand-in running (with -Dstart.behindCheck=true: the launcher, then its launch sequence, then the activity that
 * it starts), lets the main looper run for -Dstart.seconds of real time (default 2; the device clock
 * follows, so the app's own delays fire, and an exit of the app is reported, not done), then prints the texts of the views on the screen, the open
 * dialogs and the last toast, and writes a PNG of the screen (the open dialog drawn on top) to -Dstart.png
 * (default ${build.dir}/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // what a device does by itself: a process id (DebugGuard reads /proc/<pid>/status), and the download
        // library's service answering its bind
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        DeviceHost.bindDownloadService();
        DeviceHost.giveSourcesADuration();
        StubServer.ensureStarted();
        String name = System.getProperty("start", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            name = found.get(0).activityInfo.name;
        }
        System.out.println("== start " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls).setup().visible().get();
        if (Boolean.getBoolean("start.behindCheck")) {
            // the launcher's check has run (its message is shown); its own launch sequence runs as after a passed
            // check, and the activity that it starts is the one shown
            Intent next = DeviceHost.launchBehindTheCheck((LoadingActivity) activity);
            System.out.println("== started " + next);
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
        }
        // the device clock follows the real one, so the app's own delays fire; an exit of the app is reported
        // instead of ending this JVM
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            long start = System.nanoTime();
            long end = start + (long) (Double.parseDouble(System.getProperty("start.seconds", "2")) * 1e9);
            long moved = 0;
            while (System.nanoTime() < end) {
                long now = (System.nanoTime() - start) / 1_000_000;
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - moved));
                moved = now;
                Thread.sleep(20);
            }
        } catch (SecurityException e) {
            System.out.println("== the app exits (System.exit)");
        } finally {
            System.setSecurityManager(null);
        }

        System.out.println("== screen of " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        printTexts(root, "  ");
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && shownBy(d, activity)) {
                System.out.println("== dialog " + d.getClass().getName());
                printTexts(d.getWindow().getDecorView(), "  ");
                top = d;
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("== toast " + toast);
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("== started " + next);
        }
        writePng(root, top);
    }

    private static boolean shownBy(Dialog d, Activity activity) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && c != activity) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c == activity;
    }

    private static void printTexts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                System.out.println(indent + t.toString().trim().replace("\n", "\n" + indent));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i), indent);
            }
        }
    }

    private static void writePng(View root, Dialog top) throws Exception {
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        root.draw(c);
        if (top != null) {
            View d = top.getWindow().getDecorView();
            c.drawColor(Color.argb(110, 0, 0, 0));
            c.save();
            c.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(c);
            c.restore();
        }
        File out = new File(System.getProperty("start.png", System.getProperty("build.dir", "target") + "/start.png"));
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("== png " + out.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }
}
