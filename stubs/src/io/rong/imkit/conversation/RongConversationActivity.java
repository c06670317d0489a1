/*
 * Stand-in for RongCloud's RongConversationActivity: a plain chat screen built in code. Title =
 * extra "title", else the cached user name, else the target id; the messages come from the local
 * IM; the input and send button store a message locally, and a private chat's target joins the
 * app's SpUtils list "huifuId" (users answered) on its first send. Opening it clears the unread count.
 */
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.chad.library.adapter.base.util.SpUtils;

import io.rong.imkit.activity.RongBaseActivity;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RongConversationActivity extends RongBaseActivity {
    private Conversation.ConversationType mType;
    private String mTargetId;
    private String mTitle;
    private ArrayAdapter<String> mAdapter;
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = (Conversation.ConversationType) getIntent().getSerializableExtra("ConversationType");
        if (mType == null) {
            mType = Conversation.ConversationType.PRIVATE;
        }
        mTargetId = getIntent().getStringExtra("targetId");
        mTitle = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(mTitle)) {
            UserInfo info = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
            mTitle = info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : mTargetId;
        }

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(this);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(this);
        mInput = new EditText(this);
        mInput.setHint("请输入消息");
        inputBar.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        inputBar.addView(send);
        content.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(content);
        mTitleBar.setTitle(mTitle);
        RongIMClient.getInstance().clearMessagesUnreadStatus(mType, mTargetId, null);
        refresh();
    }

    private void send() {
        String text = mInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        RongIMClient.getInstance().sendMessage(mType, mTargetId, text, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                ArrayList<String> replied = SpUtils.decodeList("huifuId");
                if (mType == Conversation.ConversationType.PRIVATE && !replied.contains(mTargetId)) {
                    replied.add(mTargetId);
                    SpUtils.encode("huifuId", replied);
                }
                mInput.setText("");
                refresh();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Toast.makeText(RongConversationActivity.this, e.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void refresh() {
        // Loads the conversation's whole history in one call, while the real screen loads older
        // messages page by page as the user scrolls up.
        RongIMClient.getInstance().getLatestMessages(mType, mTargetId, Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        mAdapter.clear();
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            Message message = messages.get(i);
                            String who = message.getMessageDirection() == Message.MessageDirection.SEND ? "我" : mTitle;
                            mAdapter.add(who + "：" + message.getContent());
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
    }
}
