/*
 * Application entry point that keeps the application context in a static field and installs
 * MultiDex before onCreate runs. In onCreate it starts UmengHelper and then calls initServices,
 * which turns logging off when the environment is unsafe, passes that result to DebugGuard, copies
 * the stored privacy consent into ChannelManager, and loads CryptoConfig. The download library
 * and Universal-Image-Loader are set up once for the screens that use them.
 */
package com.tortator.initiation;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.database.UserInfoDbManager;
import app.prefs.ChannelManager;
import com.tortator.initiation.control.secret.PrivacyUtil;
import com.tortator.initiation.util.appstore.DebugGuard;
import com.lanrivel.pub.util.java.LogSwitch;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.phone.PhoneUtil;
import umeng.UmengHelper;
import privacy.CryptoConfig;

public class MyApplication extends Application {

    /**
     * Set only in onCreate, so it is null for any code that runs before that.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    private void initServices() {
        boolean isSafe = PhoneUtil.isSafeEnvironment(appContext);
        if (!isSafe) {
            Logger.debugEnabled = false;
            LogSwitch.enabled = false;
        }
        DebugGuard.checkDebuggable(isSafe);
        ChannelManager.getInstance().enabled = PrivacyUtil.isAgreePrivacy();
        CryptoConfig.load();
        CryptoConfig.attach(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here in attachBaseContext, before onCreate uses classes from
        // secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.appContext = getApplicationContext();
        UmengHelper.init(this);
        initServices();
        FileDownloader.setup(this);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        UserInfoDbManager.getInstance().close();
    }

}
