/*
 * Stand-in for RongCloud's ConversationListFragment: lists the local IM's conversations of the
 * data processor's supported types, passed through its filtered(); gathered types show as one
 * row (a tap then lets the user pick one). A tap opens RongConversationActivity. Refreshed on resume.
 */
package io.rong.imkit.conversationlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.config.BaseDataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConversationListFragment extends Fragment {
    private ListView mListView;
    private final List<List<Conversation>> mRows = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mListView = new ListView(inflater.getContext());
        root.addView(mListView);
        TextView empty = new TextView(inflater.getContext());
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty);
        mListView.setEmptyView(empty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(mRows.get(position));
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt only when the fragment resumes, so a message that arrives while it
        // is on screen shows up only after the next resume, whereas the real list updates itself
        // as messages come in.
        refresh();
    }

    private void refresh() {
        final BaseDataProcessor<Conversation> processor = RongConfigCenter.conversationListConfig().getDataProcessor();
        Conversation.ConversationType[] types = processor == null ? null : processor.supportedTypes();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                show(processor == null ? conversations : processor.filtered(conversations), processor);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, types == null ? Conversation.ConversationType.values() : types);
    }

    private void show(List<Conversation> conversations, BaseDataProcessor<Conversation> processor) {
        Map<String, List<Conversation>> groups = new LinkedHashMap<>();
        for (Conversation conversation : conversations) {
            boolean gathered = processor != null && processor.isGathered(conversation.getConversationType());
            String key = conversation.getConversationType().getName() + (gathered ? "" : ":" + conversation.getTargetId());
            List<Conversation> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            if (!group.contains(conversation)) {
                group.add(conversation);
            }
        }
        mRows.clear();
        List<Map<String, String>> data = new ArrayList<>();
        for (Map.Entry<String, List<Conversation>> entry : groups.entrySet()) {
            List<Conversation> group = entry.getValue();
            Conversation first = group.get(0);
            int unread = 0;
            for (Conversation conversation : group) {
                unread += conversation.getUnreadMessageCount();
            }
            String title = entry.getKey().contains(":") ? displayName(first)
                    : (first.getConversationType() == Conversation.ConversationType.SYSTEM ? "系统消息" : first.getConversationType().getName());
            Map<String, String> row = new HashMap<>();
            row.put("title", (first.isTop() ? "[置顶] " : "") + title + (unread > 0 ? " (" + unread + ")" : ""));
            row.put("text", first.getLatestMessage() == null ? "" : first.getLatestMessage().getContent());
            data.add(row);
            mRows.add(group);
        }
        if (mListView != null && getContext() != null) {
            mListView.setAdapter(new SimpleAdapter(getContext(), data, android.R.layout.simple_list_item_2,
                    new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
        }
    }

    private static String displayName(Conversation conversation) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        return info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : conversation.getTargetId();
    }

    private void onRowClick(final List<Conversation> group) {
        if (group.size() == 1) {
            open(group.get(0));
            return;
        }
        String[] names = new String[group.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayName(group.get(i));
        }
        new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                open(group.get(which));
            }
        }).show();
    }

    private void open(Conversation conversation) {
        Bundle bundle = new Bundle();
        bundle.putString("title", displayName(conversation));
        RouteUtils.routeToConversationActivity(getContext(), conversation.getConversationType(),
                conversation.getTargetId(), bundle);
    }
}
