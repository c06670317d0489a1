/*
 * Decides at construction whether the app can skip sign-in. With no cached user the result is set
 * to false at once. Otherwise IMManager connects with the cached login token and the callback
 * posts true or false. Observers of getAutoLoginResult see the value immediately or when the
 * connection attempt ends.
 */
package cn.ixladex.qixiyuan.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.ixladex.qixiyuan.common.ResultCallback;
import cn.ixladex.qixiyuan.im.IMManager;
import cn.ixladex.qixiyuan.model.UserCacheInfo;
import cn.ixladex.qixiyuan.sp.UserCache;

/**
 * Auto login at launch: reconnects IM with the cached token of the last signed-in user.
 * The result is true when IM is connected.
 */
public class SplashViewModel extends AndroidViewModel {
    private final MutableLiveData<Boolean> mAutoLoginResult = new MutableLiveData<>();

    public SplashViewModel(@NonNull Application application) {
        super(application);
        UserCacheInfo info = new UserCache(application).getUserCache();
        if (info == null) {
            mAutoLoginResult.setValue(false);
            return;
        }
        IMManager.getInstance().connectIM(info.getLoginToken(), true, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // postValue is used because it may be called from any thread, unlike the setValue
                // above.
                mAutoLoginResult.postValue(true);
            }

            @Override
            public void onFail(int errorCode) {
                mAutoLoginResult.postValue(false);
            }
        });
    }

    public LiveData<Boolean> getAutoLoginResult() {
        return mAutoLoginResult;
    }
}
