/*
 * Base for screens: onCreate applies a text-size theme, inflates the layout the subclass names,
 * binds views, then makes the status bar transparent and, when fitStatusBar is set, pads the root
 * view below it. attachBaseContext runs earlier and wraps the context with ViewPump unless
 * useViewPump is false, so both flags must be set by field initializers to take effect. One
 * reusable loading dialog is kept in loadingDialog and loadingView, shown by the showLoading
 * overloads and hidden by dismissLoading. Lifecycle callbacks also send analytics pause and resume
 * reports and forward activity results to the share SDK.
 */
package com.lanrivel.pub.ui.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.tortator.initiation.R;

import app.config.EventTracker;

import config.LoadingColors;

import app.textstyle.TextSizeUtil;

public abstract class BaseActivity extends Activity {
    /**
     * Reset in onCreate to the concrete subclass's simple name, so log tags name the real screen
     * rather than the base class.
     */
    protected String TAG = BaseActivity.class.getSimpleName();
    /**
     * Holds the application context set in onCreate, not the activity; anything that needs a
     * window or theme should use activity instead.
     */
    protected Context context;
    protected Activity activity;
    /**
     * When true, onCreate marks the first child of the content frame to fit system windows, so the
     * layout is padded below the transparent status bar instead of drawing under it.
     */
    protected boolean fitStatusBar = true;
    /**
     * Read in attachBaseContext, which runs before onCreate, so a subclass must set it in a field
     * initializer for a change to apply.
     */
    protected boolean useViewPump = true;


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

    /**
     * Maps the stored text-size level 0 to 4 to a theme; any other value leaves the manifest theme
     * in place. It is called before setContentView so the inflated views pick up the theme's
     * sizes.
     */
    private void applyTheme() {
        int level = TextSizeUtil.getTextSizeLevel(activity);
        if (level == 0) {
            setTheme(R.style.TextSizeLevel0);
        } else if (level == 1) {
            setTheme(R.style.TextSizeLevel1);
        } else if (level == 2) {
            setTheme(R.style.TextSizeLevel2);
        } else if (level == 3) {
            setTheme(R.style.TextSizeLevel3);
        } else if (level == 4) {
            setTheme(R.style.TextSizeLevel4);
        }
    }

    /**
     * Switches status bar icons to dark (isDark true) or light. Two vendor-specific reflection
     * attempts run first, and each swallows its exception, so on devices lacking those classes or
     * fields they are skipped silently. The standard SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is then
     * always toggled, and the method always returns true.
     */
    protected static boolean applyStatusBarDark(Activity activity, boolean isDark) {
        try {
            //小米
            Window window = activity.getWindow();
            Class clazz = window.getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag value is read reflectively from MiuiWindowManager$LayoutParams;
            // setExtraFlags(value, mask) sets the bit when value equals the flag and clears it
            // when value is 0.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (isDark) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception e) {
        }
        try {
            //魅族
            Window window = activity.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            Class<WindowManager.LayoutParams> clazz = WindowManager.LayoutParams.class;
            Field field = clazz.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field field2 = clazz.getDeclaredField("meizuFlags");
            field.setAccessible(true);
            field2.setAccessible(true);
            // The flag is a static field, hence the null receiver; only that bit of the per-window
            // flag word is set or cleared, and the result is written back through setAttributes.
            int darkMarkValue = field.getInt(null);
            int ori = field2.getInt(wl);
            if (isDark) {
                ori |= darkMarkValue;
            } else {
                ori &= ~darkMarkValue;
            }
            field2.setInt(wl, ori);
            window.setAttributes(wl);
        } catch (Exception e) {
        }
        // Read-modify-write keeps the other system UI flags intact, such as the layout flags set
        // by setTransparentStatusBar.
        int flag = activity.getWindow().getDecorView().getSystemUiVisibility();
        if (isDark) {
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flag);
        return true;
    }

    /**
     * Night mode gets light icons and day mode dark icons, because the transparent status bar
     * shows the page background underneath.
     */
    protected static void applyStatusBarMode(Activity activity, boolean nightMode) {
        if (nightMode) {
            applyStatusBarDark(activity, false);
        } else {
            applyStatusBarDark(activity, true);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if(useViewPump) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }else{
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Same values as View.VISIBLE, View.INVISIBLE and View.GONE.
     */
    protected static final int VISIBLE = 0;
    protected static final int INVISIBLE = 4;
    protected static final int GONE = 8;
    protected Dialog loadingDialog;
    protected AVLoadingIndicatorView loadingView;

    /**
     * Does nothing unless the dialog exists and is showing; the dialog object is kept for reuse by
     * showLoading. Exceptions from dismiss are printed and ignored.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                if (loadingView != null) {
                    loadingView.hide();
                }
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void backOnClick(View view) {
        finish();
    }

    protected <T> T findView(int id) {
        return (T) findViewById(id);
    }

    protected float getDimensionValue(int id) {
        return getResources().getDimension(id);
    }

    protected String getStringValue(int id) {
        return getResources().getString(id);
    }

    /**
     * Hides the soft keyboard of the window that owns token; a missing service or an inactive
     * input method makes this a no-op.
     */
    protected void hideKeyboard(IBinder token) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(token, 0);
        }
    }
    protected abstract int getLayoutResId();

    private void initStatusBar() {
        this.setTransparentStatusBar();
    }

    /**
     * Requires setContentView to have run; if the content frame has no child, nothing changes.
     */
    protected void fitSystemWindows(){
        ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
        View parentView = contentFrameLayout.getChildAt(0);
        if (parentView != null) {
            parentView.setFitsSystemWindows(true);
        }
    }
    /**
     * LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw behind the status bar, and the system
     * bar background flag is needed for setStatusBarColor to take effect. Any exception is printed
     * and ignored.
     */
    public void setTransparentStatusBar() {
        try {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setStatusBarDarkMode() {
        applyStatusBarDark(this, true);
    }

    protected void setStatusBarLightMode() {
        applyStatusBarDark(this, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("BaseActivity onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        // Every result is forwarded to the share SDK so the flows it started receive their
        // callbacks; a subclass that overrides this must call super to keep that working.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        this.context = getApplicationContext();
        TAG = this.getClass().getSimpleName();
        applyTheme();
        int layoutId = this.getLayoutResId();
        // A zero id means the subclass gave no layout: the user sees a toast and the activity
        // finishes before binding, so no view or status bar setup runs.
        if (layoutId == 0) {
            showLongToast("页面未初始化，请联系客服");
            finish();
            return;
        }
        setContentView(layoutId);
        // Binding must follow setContentView so the annotated views can be found.
        ButterKnife.bindActivity(this);
        initStatusBar();
        if(fitStatusBar){
            fitSystemWindows();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume reports are gated by the same flag, so they are always sent in pairs.
        if (EventTracker.enabled) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (EventTracker.enabled) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }

    /**
     * Cancelable by back press, with no cancel listener.
     */
    public void showLoading() {
        this.showLoading(null, true);
    }

    /**
     * If the dialog is already showing, only a non-null listener is swapped in and nothing is
     * inflated again; a null listener leaves any earlier listener attached. Otherwise the single
     * dialog is created lazily and reused across calls.
     */
    public void showLoading(DialogInterface.OnCancelListener onCancelListener, boolean cancelable) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                if (onCancelListener != null) {
                    loadingDialog.setOnCancelListener(onCancelListener);
                }
                return;
            }
        }
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            if (loadingDialog == null) {
                loadingDialog = new AlertDialog.Builder(this).create();
            }
            loadingDialog.getContext().setTheme(R.style.DialogTheme);
            // Shown before setContentView because AlertDialog installs its own layout when it is
            // first created during show, which would replace a view set earlier.
            loadingDialog.show();
            // A fresh view is inflated on each show, and loadingView is pointed at it so
            // dismissLoading acts on the visible indicator.
            final View dialogView = inflater.inflate(R.layout.l_loading, null);
            loadingView = (AVLoadingIndicatorView) dialogView.findViewById(R.id.av);
            loadingView.setIndicator(LoadingColors.INDICATOR);
            loadingView.show();
            loadingDialog.setContentView(dialogView);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setOnCancelListener(onCancelListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showLoading(boolean cancelable) {
        this.showLoading(null, cancelable);
    }

    protected void showLongToast(String msg) {
        ToastUtil.showLong(activity, msg);

    }

    protected void showShortToast(String msg) {
        ToastUtil.showShort(activity, msg);

    }

    /**
     * Starts clz with an explicit intent and no extras; this activity stays on the back stack.
     */
    protected void navigateTo(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }
}
