/*
 * Loads one user's profile with a form POST to getUserInfo, sending the requested id and the
 * signed-in id read from Hawk. It turns the MyInfoBean reply into a Resource<UserInfo> holding the
 * nickname and a full avatar URL. The stream goes to loading, keeping the previous data, and then
 * to success or error. logout ends the IM session, clears the cached user and sets the Hawk login
 * flag to 0.
 */
package cn.ixladex.qixiyuan.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.ixladex.qixiyuan.bean.MyInfoBean;
import cn.ixladex.qixiyuan.db.model.UserInfo;
import cn.ixladex.qixiyuan.im.IMManager;
import cn.ixladex.qixiyuan.model.Resource;
import cn.ixladex.qixiyuan.sp.UserCache;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's name and portrait from the server, and logging out.
 */
public class UserInfoViewModel extends AndroidViewModel {
    private static final String SERVER = "https://www.app.example/";
    private final MutableLiveData<Resource<UserInfo>> mUserInfo = new MutableLiveData<>();

    public UserInfoViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<UserInfo>> getUserInfo() {
        return mUserInfo;
    }

    public void requestUserInfo(final String userId) {
        // setValue requires the main thread, so requestUserInfo must be called there; the
        // callbacks may use setValue as well because HttpUtils delivers them on the main thread.
        mUserInfo.setValue(Resource.loading(mUserInfo.getValue() == null ? null : mUserInfo.getValue().data));
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("my_userid", Hawk.get("userid"));
        HttpUtils.postHttpMessage(SERVER + "api/user/getUserInfo", params, MyInfoBean.class, new RequestCallBack<MyInfoBean>() {
            @Override
            public void requestSuccess(MyInfoBean bean) {
                // Code 1 with data counts as success; any other code, or missing data, becomes an
                // error carrying the server's msg.
                if (bean.getCode() == 1 && bean.getData() != null) {
                    mUserInfo.setValue(Resource.success(new UserInfo(bean.getData().getNickname(),
                            SERVER + bean.getData().getAvatar())));
                } else {
                    mUserInfo.setValue(Resource.error(bean.getMsg(), null));
                }
            }

            @Override
            public void requestError(String errorMsg, int code) {
                mUserInfo.setValue(Resource.error(errorMsg, null));
            }
        });
    }

    /** Logs out of IM and forgets the signed-in user on this device. */
    public void logout() {
        IMManager.getInstance().logout();
        new UserCache(getApplication()).logout();
        Hawk.put("isLogin", 0);
    }
}
