package cn.ixladex.qixiyuan;

import android.app.Application;
import android.content.Context;

import com.chad.library.adapter.base.util.SpUtils;
import com.luck.picture.lib.app.IApp;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.orhanobut.hawk.Hawk;

import io.rong.imkit.RongIM;

/**
 * The application. Local storage is set up at start; the IM service starts only after the user
 * accepted the privacy terms (SplashActivity calls initSDK, later launches start it here).
 */
public class SealApp extends Application implements IApp {
    private static SealApp sApp;
    private boolean mSdkReady;

    public static SealApp getApplication() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        Hawk.init(this).build();
        SpUtils.init(this);
        PictureAppMaster.getInstance().setApp(this);
        if (SpUtils.decodeInt("isAgree") == 1) {
            initSDK();
        }
    }

    /** Starts what must wait for the privacy consent. */
    public synchronized void initSDK() {
        if (mSdkReady) {
            return;
        }
        mSdkReady = true;
        RongIM.init(this, BuildConfig.SEALTALK_APP_KEY);
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    @Override
    public PictureSelectorEngine getPictureSelectorEngine() {
        return null;
    }
}
