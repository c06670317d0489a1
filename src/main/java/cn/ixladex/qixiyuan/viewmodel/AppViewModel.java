package cn.ixladex.qixiyuan.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.ixladex.qixiyuan.model.Resource;
import cn.ixladex.qixiyuan.model.VersionInfo;

/**
 * App-wide state shared by the main screen and its tabs.
 */
public class AppViewModel extends ViewModel {
    private final MutableLiveData<Resource<VersionInfo.AndroidVersion>> mHasNewVersion = new MutableLiveData<>();

    /** A newer app version; MainActivity runs its own update check, so nothing posts here yet. */
    public LiveData<Resource<VersionInfo.AndroidVersion>> getHasNewVersion() {
        return mHasNewVersion;
    }
}
