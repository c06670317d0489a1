package cn.ixladex.qixiyuan.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.ixladex.qixiyuan.db.model.FriendShipInfo;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Main screen state: the IM unread count (badge of the messages tab).
 */
public class MainViewModel extends AndroidViewModel {
    /** Read again from the IM service whenever the main screen comes (back) into view. */
    private final MutableLiveData<Integer> mUnReadNum = new MutableLiveData<Integer>() {
        @Override
        protected void onActive() {
            refreshUnReadNum();
        }
    };
    private final MutableLiveData<Integer> mNewFriendNum = new MutableLiveData<>();
    private final MutableLiveData<FriendShipInfo> mPrivateChatLiveData = new MutableLiveData<>();

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Integer> getUnReadNum() {
        return mUnReadNum;
    }

    public LiveData<Integer> getNewFriendNum() {
        return mNewFriendNum;
    }

    public LiveData<FriendShipInfo> getPrivateChatLiveData() {
        return mPrivateChatLiveData;
    }

    /** Reads the total unread count from the IM service. */
    private void refreshUnReadNum() {
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                mUnReadNum.postValue(count == null ? 0 : count);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /** Marks every conversation read. */
    public void clearMessageUnreadStatus() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation c : conversations) {
                    RongIMClient.getInstance().clearMessagesUnreadStatus(c.getConversationType(), c.getTargetId(), null);
                }
                refreshUnReadNum();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /** Reached only from the friend picker, which this app does not show. */
    public void startPrivateChat(String targetId) {
    }
}
