package cn.ixladex.qixiyuan.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.SealApp;
import cn.ixladex.qixiyuan.ServerTestBase;
import cn.ixladex.qixiyuan.im.IMManager;
import io.rong.imkit.bean.DzhBean;
import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest extends ServerTestBase {
    private static final String USERS = "{users:[{id:101},{id:103},{id:104}]";
    private static final String SEED = USERS + ",intimacy:[{user_id:104,target_user_id:101,intimacy:2},{user_id:103,"
            + "target_user_id:101,intimacy:12}],seen:[{id:1,from_user_id:103,to_user_id:101},{id:2,from_user_id:104,"
            + "to_user_id:101}],autosay:[{id:51,user_id:101,type:1},{id:52,user_id:101,type:2}]}";
    private ActivityController<FragmentActivity> mController;
    private FragmentActivity mActivity;
    private MessageFragment mFragment;

    /** Messages tab of user 101; IM messages from the private targets and system "1". */
    private void open(String gender, String seed, String... targets) throws Exception {
        startServer(seed);
        Hawk.put("userid", "101");
        Hawk.put("gender", gender);
        for (String t : targets) {
            RongIMClient.getInstance().insertIncomingMessage(ConversationType.PRIVATE, t, t, "hi", 1000, null);
        }
        RongIMClient.getInstance().insertIncomingMessage(ConversationType.SYSTEM, "1", "1", "hi", 900, null);
        mController = Robolectric.buildActivity(FragmentActivity.class).setup();
        mActivity = mController.get();
        mFragment = new MessageFragment();
        mActivity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list(int index, int rows) {
        RecyclerView rv = mFragment.getChildFragmentManager().getFragments().get(index).getView().findViewById(R.id.recyclerView);
        await(() -> adapter(rv).getData().size() == rows && rv.getChildCount() > 0);
        return rv;
    }

    private static BaseQuickAdapter<Object, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<Object, ?>) rv.getAdapter();
    }

    private ListView chats(List<String> titles) {
        ListView list = (ListView) ((ViewGroup) mFragment.getChildFragmentManager().getFragments().get(0).getView()).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((Map<?, ?>) list.getItemAtPosition(i)).get("title").toString().replace("[置顶] ", "").split(" ")[0]);
        }
        return list;
    }

    /** Tabs with the badge; a conversation tap opens the chat. */
    @Test
    public void tabsAndConversationsOpenChat() throws Exception {
        open("1", USERS + "}", "301");
        ViewGroup tab = (ViewGroup) ((ViewGroup) mActivity.findViewById(R.id.tablayout)).getChildAt(1);
        assertEquals("亲密好友 9", ((TextView) tab.getChildAt(0)).getText() + " " + ((TextView) tab.getChildAt(1)).getText());
        List<String> rows = new ArrayList<>();
        chats(rows).performItemClick(null, rows.indexOf("301"), 0);
        assertEquals("301", shadowOf(mActivity).getNextStartedActivity().getStringExtra("targetId"));
    }

    /** Gender "0" sees only the users she has answered in a private chat, and system ones. */
    @Test
    public void womanSeesOnlyAnsweredAndSystem() throws Exception {
        open("0", USERS + "}", "103", "104");
        SealApp.getApplication().initSDK();
        IMManager.getInstance().connectIM("101@im.example", false, null);
        ViewGroup chat = Robolectric.buildActivity(RongConversationActivity.class,
                new Intent().putExtra("targetId", "104")).setup().get().findViewById(android.R.id.content);
        ViewGroup input = (ViewGroup) ((ViewGroup) ((ViewGroup) chat.getChildAt(0)).getChildAt(1)).getChildAt(1);
        ((EditText) input.getChildAt(0)).setText("你好呀");
        input.getChildAt(1).performClick();
        RongIMClient.getInstance().insertIncomingMessage(ConversationType.PRIVATE, "104", "104", "在吗", 2000, null);
        mController.pause().resume();
        List<String> rows = new ArrayList<>();
        ListView list = chats(rows);
        assertEquals(Set.of("104", "系统消息"), new HashSet<>(rows));
        Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(rows.indexOf("104"));
        assertEquals("104 (1) 在吗", row.get("title") + " " + row.get("text"));
    }

    /** Intimacy cached, a tap opens the chat, bulk greeting to intimacy > 10 (a picker closed with nothing ignored). */
    @Test
    public void intimateFriendsChatAndBulkGreeting() throws Exception {
        RongUserInfoManager.getInstance().refreshUserInfoCache(new UserInfo("103", "阿杰", null));
        open("0", SEED);
        BaseQuickAdapter<Object, ?> friends = adapter(list(1, 2));
        assertEquals("12", RongUserInfoManager.getInstance().getUserInfo("103").getExtra());
        assertEquals(List.of("103"), Hawk.get("intimacyId"));
        friends.getOnItemClickListener().onItemClick(friends, null, 0);
        assertEquals("103", shadowOf(mActivity).getNextStartedActivity().getStringExtra("targetId"));

        mActivity.findViewById(R.id.iv_yjqf).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        BaseQuickAdapter<Object, ?> users = adapter(pop.findViewById(R.id.rv_pldzh));
        assertEquals(1, users.getData().size());
        users.getOnItemClickListener().onItemClick(users, null, 0);
        pick(pop, R.id.rl_audio, new Intent()); // nothing picked
        pick(pop, R.id.rl_message, new Intent());
        pick(pop, R.id.rl_audio, new Intent().putExtra("voice", new Gson().fromJson("{id:51}", DzhBean.DataBean.VoiceBean.class)));
        pick(pop, R.id.rl_message, new Intent().putExtra("message", new Gson().fromJson("{id:52}", DzhBean.DataBean.TextBean.class)));
        pop.findViewById(R.id.rl_yjds).performClick();
        await(() -> "已向1人打招呼".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(103L, server.table("greetings").get(0).get("target_user_id"));
    }

    /** A man's friends keep their intimacy under his partner (target_user_id); friends and viewers page by 30; a reply with no list changes nothing. */
    @Test
    public void manKeepsIntimacyUnderPartnerAndPages() throws Exception {
        RongUserInfoManager.getInstance().refreshUserInfoCache(new UserInfo("104", "104", null)); // its name as the other tests see it
        open("1", USERS + ",intimacy:[" + String.join(",", Collections.nCopies(35, "{user_id:101,target_user_id:104,intimacy:5}"))
                + "],seen:[" + String.join(",", Collections.nCopies(35, "{from_user_id:103,to_user_id:101}")) + "]}");
        list(1, 30);
        assertEquals("5", RongUserInfoManager.getInstance().getUserInfo("104").getExtra());
        assertEquals(List.of("104"), Hawk.get("intimacyId"));
        for (int tab = 1; tab <= 2; tab++) {
            RecyclerView rows = list(tab, 30);
            rows.scrollToPosition(30);
            rows.layout(0, 0, 480, 800);
            list(tab, 35);
        }
        RecyclerView friends = list(1, 35);
        server.on("api/Userintimacy/list", r -> null);
        pullToRefresh(((View) friends.getParent()).findViewById(R.id.swipeLayout));
        await(() -> true);
        assertEquals(35, adapter(friends).getData().size());
    }

    private void pick(Dialog pop, int row, Intent result) {
        pop.findViewById(row).performClick();
        shadowOf(mActivity).receiveResult(shadowOf(mActivity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    /** Seen marks restored; a tap opens the profile and marks the row seen. */
    @Test
    public void whoViewedMeOpensProfileAndMarksSeen() throws Exception {
        Hawk.put("seeId", new ArrayList<>(List.of("103")));
        open("1", SEED);
        RecyclerView rv = list(2, 2);
        assertEquals(View.INVISIBLE, rv.getChildAt(1).findViewById(R.id.iv_point).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.iv_point).getVisibility());
        rv.getChildAt(0).performClick();
        assertEquals("104", shadowOf(mActivity).getNextStartedActivity().getStringExtra("target_id"));
        await(() -> rv.getChildAt(0).findViewById(R.id.iv_point).getVisibility() == View.INVISIBLE);
        assertEquals(List.of("103", "104"), Hawk.get("seeId"));
    }

    /** An empty list shows its hint. */
    @Test
    public void emptyWhoViewedMeShowsHint() throws Exception {
        open("1", USERS + "}");
        assertEquals("还没有人看过你哦", ((TextView) list(2, 0).findViewById(R.id.tv_empty)).getText().toString());
    }
}
