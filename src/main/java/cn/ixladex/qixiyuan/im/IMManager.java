package cn.ixladex.qixiyuan.im;

import cn.ixladex.qixiyuan.common.ResultCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * The app's entry to the IM service: connect, current user, logout, conversation clean-up.
 */
public class IMManager {
    private static final IMManager sInstance = new IMManager();

    public static IMManager getInstance() {
        return sInstance;
    }

    /**
     * Connects with the user's IM token and reports the connected user id.
     *
     * @param getTokenOnIncorrect kept for callers; a wrong token is reported through onFail
     */
    public void connectIM(String token, boolean getTokenOnIncorrect, final ResultCallback<String> callback) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onFail(e == null ? -1 : e.getValue());
                }
            }
        });
    }

    public String getCurrentId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    /** Removes the conversation and its messages. */
    public void clearConversationAndMessage(String targetId, Conversation.ConversationType type) {
        RongIMClient.getInstance().clearMessages(type, targetId, null);
        RongIMClient.getInstance().removeConversation(type, targetId, null);
    }

    public void logout() {
        RongIM.getInstance().logout();
    }
}
