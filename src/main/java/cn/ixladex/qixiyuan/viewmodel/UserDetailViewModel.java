/*
 * Holds one user id, fixed through Factory, and exposes a LiveData for each action result. A
 * blacklist call goes first to the IM client. On success, a work thread writes or deletes the
 * local blacklist row and only then posts success, so observers see success after the local table
 * matches. On an IM error, Resource.error is posted and the table is left as it was.
 */
package cn.ixladex.qixiyuan.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import cn.ixladex.qixiyuan.common.ThreadManager;
import cn.ixladex.qixiyuan.db.DBManager;
import cn.ixladex.qixiyuan.db.model.BlackListEntity;
import cn.ixladex.qixiyuan.db.model.GroupEntity;
import cn.ixladex.qixiyuan.db.model.GroupMemberInfoDes;
import cn.ixladex.qixiyuan.model.Resource;

import io.rong.imlib.RongIMClient;

/**
 * Actions on the user a profile screen shows: blacklist add and remove. Friend and group actions
 * have no views in this app and report nothing.
 */
public class UserDetailViewModel extends AndroidViewModel {
    /**
     * The user every action applies to; set once from the factory and never changed.
     */
    private final String mUserId;
    private final MutableLiveData<Resource<Void>> mInviteFriendResult = new MutableLiveData<>();
    private final MutableLiveData<Resource<Void>> mAddBlackListResult = new MutableLiveData<>();
    private final MutableLiveData<Resource<Void>> mRemoveBlackListResult = new MutableLiveData<>();
    private final MutableLiveData<Resource<Void>> mDeleteFriendResult = new MutableLiveData<>();
    private final MutableLiveData<Resource<GroupMemberInfoDes>> mGroupMemberInfoDes = new MutableLiveData<>();
    private final MutableLiveData<GroupEntity> mGroupInfoResult = new MutableLiveData<>();

    public UserDetailViewModel(@NonNull Application application, String userId) {
        super(application);
        mUserId = userId;
    }

    public LiveData<Resource<Void>> getInviteFriendResult() {
        return mInviteFriendResult;
    }

    public LiveData<Resource<Void>> getAddBlackListResult() {
        return mAddBlackListResult;
    }

    public LiveData<Resource<Void>> getRemoveBlackListResult() {
        return mRemoveBlackListResult;
    }

    public LiveData<Resource<Void>> getDeleteFriendResult() {
        return mDeleteFriendResult;
    }

    public LiveData<Resource<GroupMemberInfoDes>> getGroupMemberInfoDes() {
        return mGroupMemberInfoDes;
    }

    public LiveData<GroupEntity> groupInfoResult() {
        return mGroupInfoResult;
    }

    public void requestMemberInfoDes(String groupId, String userId) {
    }

    public void inviteFriend(String description) {
    }

    public void addToBlackList() {
        RongIMClient.getInstance().addToBlacklist(mUserId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // The database write runs on ThreadManager's work thread, not in the IM callback,
                // and success is posted only after it returns.
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        BlackListEntity entity = new BlackListEntity();
                        // The entity carries only the user id; the DAO call is what records that
                        // user in the local blacklist.
                        entity.setId(mUserId);
                        DBManager.getInstance(getApplication()).getFriendDao().addToBlackList(entity);
                        mAddBlackListResult.postValue(Resource.<Void>success(null));
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // The IM error's message becomes the error text; the data is null.
                mAddBlackListResult.postValue(Resource.<Void>error(e.getMessage(), null));
            }
        });
    }

    public void removeFromBlackList() {
        RongIMClient.getInstance().removeFromBlacklist(mUserId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removal goes by id alone, mirroring the id-only entity written by
                        // addToBlackList.
                        DBManager.getInstance(getApplication()).getFriendDao().removeFromBlackList(mUserId);
                        mRemoveBlackListResult.postValue(Resource.<Void>success(null));
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                mRemoveBlackListResult.postValue(Resource.<Void>error(e.getMessage(), null));
            }
        });
    }

    /**
     * The default AndroidViewModel factory can only pass the Application, so this factory also
     * supplies the user id. create ignores modelClass, so request it only as
     * UserDetailViewModel.class.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final Application mApplication;
        private final String mUserId;

        public Factory(Application application, String userId) {
            mApplication = application;
            mUserId = userId;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // A ViewModelProvider returns its stored instance for the same owner and class, so
            // passing a new factory with another id to the same owner still gives the first user's
            // view model.
            return (T) new UserDetailViewModel(mApplication, mUserId);
        }
    }
}
