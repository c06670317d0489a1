/*
 * Hosts the app's main screen: a four-page ViewPager of fragments kept in step with a bottom tab
 * bar, plus a title bar whose buttons change with the tab. onCreate builds the status bar, views
 * and view-model observers in order, then starts several background jobs: clearing the launcher
 * badge, fetching and pre-caching gift animations, pinning two system conversations, and prompting
 * for notification permission. onResume polls the server for an app update; the popup, the
 * download target and the ignore markers kept in Hawk are shared between that request and its
 * dialog callbacks. The Tab enum's values are the shared index for pages, tab items, tab icons and
 * tab-name strings, so all four must keep the same order.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import static androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.SealApp;
import cn.ixladex.qixiyuan.bean.AppUpdateBean;
import cn.ixladex.qixiyuan.db.model.FriendShipInfo;
import cn.ixladex.qixiyuan.model.Resource;
import cn.ixladex.qixiyuan.model.Status;
import cn.ixladex.qixiyuan.model.VersionInfo;
import cn.ixladex.qixiyuan.ui.BaseActivity;
import cn.ixladex.qixiyuan.ui.dialog.MorePopWindow;
import cn.ixladex.qixiyuan.ui.fragment.DiscoveryFragment;
import cn.ixladex.qixiyuan.ui.fragment.MainFragment;
import cn.ixladex.qixiyuan.ui.fragment.MainMeFragment;
import cn.ixladex.qixiyuan.ui.fragment.MessageFragment;
import cn.ixladex.qixiyuan.ui.fragment.WomanListFragment;
import cn.ixladex.qixiyuan.ui.view.MainBottomTabGroupView;
import cn.ixladex.qixiyuan.ui.view.MainBottomTabItem;
import cn.ixladex.qixiyuan.ui.widget.DragPointView;
import cn.ixladex.qixiyuan.ui.widget.TabGroupView;
import cn.ixladex.qixiyuan.ui.widget.TabItem;
import cn.ixladex.qixiyuan.utils.StatusBarUtil;
import cn.ixladex.qixiyuan.utils.log.SLog;
import cn.ixladex.qixiyuan.viewmodel.AppViewModel;
import cn.ixladex.qixiyuan.viewmodel.MainViewModel;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.Bugly;

import io.rong.imkit.IMCenter;
import io.rong.imkit.bean.GiftInfoBean;
import io.rong.imkit.picture.tools.ScreenUtils;
import io.rong.imkit.utils.MyUtils;
import io.rong.imkit.utils.RouteUtils;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also receives the item clicks of MorePopWindow, which the title "more" button opens on the chat
 * tab.
 */
public class MainActivity extends BaseActivity implements MorePopWindow.OnPopWindowItemClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Intent extra key for the page to open at start; read in initView and defaults to Tab.HOME
     * when absent.
     */
    public static final String PARAMS_TAB_INDEX = "tab_index";

    /**
     * Request codes for startActivityForResult, matched in onActivityResult to tell the
     * friend-picker result from the group-member-picker result.
     */
    private static final int REQUEST_START_CHAT = 0;
    private static final int REQUEST_START_GROUP = 1;

    private TextView tvTitle;
    private LinearLayout ll_title;
    private RelativeLayout btnSearch;
    private ImageButton btnMore;

    private MainBottomTabGroupView tabGroupView;
    private ViewPager vpFragmentContainer;
    public MainViewModel mainViewModel;
    private AppViewModel appViewModel;
    /**
     * Non-null while an update dialog exists; onResume only asks the server for a new version when
     * this is null, so at most one update dialog is built at a time.
     */
    private BasePopupView updatePop;

    /**
     * Indexed by Tab.getValue(), so the order here must match HOME, DISCOVERY, CHAT, ME.
     */
    private int[] tabImageRes = new int[]{
            R.drawable.tab_home_selector,
            R.drawable.tab_dynamic_selector,
            R.drawable.tab_chat_selector,
            R.drawable.tab_me_selector,
    };

    /**
     * Filled once by initFragmentViewPager; its positions are the ViewPager pages and must line up
     * with the Tab values.
     */
    private List<Fragment> fragments = new ArrayList<>();


    /**
     * Order matters: initView must run before initViewModel, because the observers look up tab
     * views through tabGroupView, which initView creates and fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_main);
        initStatusBar();
        initView();
        initViewModel();

        clearBadgeStatu();
        try {
            // Crash-reporting setup; any exception it throws is swallowed so startup carries on.
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        } catch (Exception e) {
            //Ignore
        }
        // -100 serves only as a marker for an absent key: on first run the value 2 is stored, and
        // an existing stored value is never overwritten here.
        int msgnum = Hawk.get("msgNum", -100);
        if (msgnum == -100) {
            Hawk.put("msgNum", 2);

        }
        initGift();
        // Pins the system conversation with target id "1" to the top of the list; a failure is
        // ignored and only success is logged.
        IMCenter.getInstance().setConversationToTop(Conversation.ConversationType.SYSTEM, "1", true, false, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.e(TAG, "onSuccess1: 置顶成功" );
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
        // Same pinning for the system conversation with target id "001"; the two requests run
        // independently and either may fail alone.
        IMCenter.getInstance().setConversationToTop(Conversation.ConversationType.SYSTEM, "001", true, false, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.e(TAG, "onSuccess001: 置顶成功" );
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
        // When the user has turned off notifications for the app, a confirm dialog offers to open
        // the system notification settings; declining does nothing, and the dialog is offered
        // again on every onCreate.
        boolean areNotificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!areNotificationsEnabled){
            new XPopup.Builder(this)
                    .autoOpenSoftInput(false).isRequestFocus(false)
                    .asConfirm("通知权限", "为了能及时收到对方的消息，请您去设置打开所有通知权限哦", "取消", "去设置",
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    openNotificationSettingsForApp(MainActivity.this);
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, false)
                    .show();
        }
    }
    /**
     * Opens the notification settings page of this app; the caller's context must be able to start
     * an activity.
     */
    public static void openNotificationSettingsForApp(Context context) {
        // 直接跳转到当前应用通知设置界面
        Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // The "app_package" and "app_uid" extras are the ones older Android releases read for
            // this screen, while the extra below is the key newer releases read, so both are set
            // to cover either.
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        context.startActivity(intent);
    }
    /**
     * Last gift list from the server; doCache walks it by index, so it must not be replaced while
     * a caching run is going.
     */
    private List<GiftInfoBean.DataBean> mGiftList;
    /**
     * Fetches the gift list and saves it in Hawk under "gift"; if the animations were never fully
     * cached it starts doCache from the first gift. index is reset to 0 first so a new run starts
     * at the start of the list.
     */
    public void initGift() {
        index=0;
        HttpUtils.postHttpMessage("https://app.example/api/gift/Getlist", new HashMap<>(), GiftInfoBean.class, new RequestCallBack<GiftInfoBean>() {
            @Override
            public void requestSuccess(GiftInfoBean baseBean) {
                // Only code 1 counts as success; any other code, or a request error, leaves the
                // stored list and the cache flag unchanged.
                if (baseBean.getCode() == 1) {
                    mGiftList = baseBean.getData();
                    Hawk.put("gift", mGiftList);
                    svgaParser = SVGAParser.Companion.shareParser();
                    // The "isCacheGift" flag is written as 1 only after every animation in the
                    // list has decoded, so a run that stops part-way is retried from the start on
                    // the next call.
                    if(Hawk.get("isCacheGift",0) == 0 && !mGiftList.isEmpty()){
                        doCache();
                    }
                }

            }

            @Override
            public void requestError(String errMessage, int errCode) {

            }
        });

    }
    private SVGAParser svgaParser;
    private int index=0;
    /**
     * Decodes the animation of the gift at index, then calls itself for the next one from the
     * completion callback, so the downloads run one after another, not in parallel. Example with
     * three gifts: index 0 completes and becomes 1, then 2, then 3, which is not below the size 3,
     * so the flag is set to 1. If any decode fails, onError does nothing, the chain stops and the
     * flag stays 0.
     */
    private void doCache() {
        try {
            svgaParser.decodeFromURL(new URL("https://app.example/"+mGiftList.get(index).getAnimationurl()), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    Log.e("##", "load onComplete= index="+index);
                    index++;
                    if(index < mGiftList.size()){
                        doCache();
                    }else {
                        Hawk.put("isCacheGift",1);
                    }

                }

                @Override
                public void onError() {
                }
            }, null);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Makes the status bar translucent so content draws behind it, and asks for dark status-bar
     * icons; when the device can't switch icon color, the bar is set transparent instead.
     */
    private void initStatusBar() {
        // 是否需要开启根目录延伸至状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        // 后半部分意思是如果无法修改颜色则开启兼容模式
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        }
    }
    /**
     * Sets the status-bar color from a color resource, only on Lollipop or later where
     * Window.setStatusBarColor exists.
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // The window must draw the system-bar backgrounds itself, or setStatusBarColor has
                // no visible effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets the app's launcher badge to 0, only on devices whose manufacturer reports HUAWEI, by
     * calling the Huawei launcher's badge content provider with the package name, the launch
     * activity's class name and a count of 0.
     */
    private void clearBadgeStatu() {
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            try {
                String nowLauncherPkgName = getPackageName();
                // getLaunchIntentForPackage returns null when there is no launch activity; the
                // resulting exception, like a missing provider, is caught below.
                ComponentName componentName = getPackageManager().getLaunchIntentForPackage(nowLauncherPkgName).getComponent();// 获取当前应用的类
                String className = componentName.getClassName();
                Bundle extra = new Bundle();
                extra.putString("package", nowLauncherPkgName);
                extra.putString("class", className);
                extra.putInt("badgenumber", 0);
                getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge", null, extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the title-bar views, wires their clicks, builds the tabs and pages, then selects the
     * starting tab. initTabs must run before setSelected so the tab items exist, and the pager
     * needs its adapter before selection can move it.
     */
    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        ll_title = findViewById(R.id.ll_title);
        btnSearch = findViewById(R.id.btn_search);
        btnMore = findViewById(R.id.btn_more);

        int defaultIndex = getIntent().getIntExtra(PARAMS_TAB_INDEX, Tab.HOME.getValue());

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SealSearchActivity.class);
                startActivity(intent);
            }
        });
        // The "more" button acts by page: on the chat page it opens MorePopWindow, on the
        // discovery page it goes straight to add-friend, and on the other pages it does nothing.
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = vpFragmentContainer.getCurrentItem();
                if (currentItem == Tab.CHAT.getValue()) {
                    MorePopWindow popupWindow = new MorePopWindow(MainActivity.this, MainActivity.this);
                    // getXOffset returns the popup width minus the button width, passed here as a
                    // negative x so the popup shifts left of the anchor by that amount.
                    popupWindow.showPopupWindow(btnMore, 0.8f, -getXOffset(), 0);
                } else if (currentItem == Tab.DISCOVERY.getValue()) {
                    onAddFriendClick();
                }

            }
        });

        tabGroupView = findViewById(R.id.tg_bottom_tabs);
        vpFragmentContainer = findViewById(R.id.vp_main_container);
        initTabs();

        initFragmentViewPager();
        tabGroupView.setSelected(defaultIndex);

    }

    /**
     * 初始化底部Tabs
     */
    private void initTabs() {
        // Builds one TabItem per Tab, taking its text and icon by the tab's value from the
        // same-ordered name array and icon array; a shorter tab_names array would throw
        // ArrayIndexOutOfBoundsException.
        List tabs = new ArrayList<TabItem>();
        //创建四个tab对象 并且获取tab的状态图片 文字 赋值给tab对象 再把tab对象添加到集合 后面初始化底部tab
        String[] tabNames = getResources().getStringArray(R.array.tab_names);

        for (Tab tab : Tab.values()) {
            TabItem tabItem = new TabItem();
            tabItem.id = tab.getValue();
            tabItem.text = tabNames[tab.getValue()];
            tabItem.drawable = tabImageRes[tab.getValue()];
            tabs.add(tabItem);
        }

        tabGroupView.initView(tabs, new TabGroupView.OnTabSelectedListener() {
            @Override
            public void onSelected(View tabView, TabItem tabItem) {

                // When the pager is not on the chosen page it moves there; only for ME does it
                // also hide the title bar, the buttons and the ME red dot and set the title at
                // once.
                if (vpFragmentContainer.getCurrentItem() != tabItem.id) {
                    vpFragmentContainer.setCurrentItem(tabItem.id);
                    if (tabItem.id == Tab.ME.getValue()) {
                        ll_title.setVisibility(View.GONE);
                        MainBottomTabItem mainMeTab = (MainBottomTabItem) tabGroupView.getView(Tab.ME.getValue());
                        mainMeTab.setRedVisibility(View.GONE);
                        tvTitle.setText(getResources().getStringArray(R.array.tab_names)[3]);
                        btnMore.setVisibility(View.GONE);
                        btnSearch.setVisibility(View.GONE);
                    }
                } else {

                    if (tabItem.id == Tab.CHAT.getValue()) {
                        ll_title.setVisibility(View.GONE);
                        btnMore.setVisibility(View.GONE);
                        btnSearch.setVisibility(View.GONE);
                        btnMore.setImageDrawable(getResources().getDrawable(R.drawable.seal_ic_main_more));
                        tvTitle.setText(getResources().getStringArray(R.array.tab_names)[2]);
                    } else if (tabItem.id == Tab.DISCOVERY.getValue()) {
                        btnMore.setVisibility(View.GONE);
                        btnSearch.setVisibility(View.GONE);
                        ll_title.setVisibility(View.GONE);
                        btnMore.setImageDrawable(getResources().getDrawable(R.drawable.seal_ic_main_add_friend));
                        tvTitle.setText(getResources().getStringArray(R.array.tab_names)[1]);
                    } else if (tabItem.id == Tab.HOME.getValue()) {
                        tvTitle.setText(getResources().getStringArray(R.array.tab_names)[0]);
                        ll_title.setVisibility(View.GONE);
                        btnMore.setVisibility(View.GONE);
                        btnSearch.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Double-clicks on the chat tab are detected but trigger no action.
        tabGroupView.setOnTabDoubleClickListener(new MainBottomTabGroupView.OnTabDoubleClickListener() {
            @Override
            public void onDoubleClick(TabItem tabItem, View view) {

                if (tabItem.id == Tab.CHAT.getValue()) {
                }

            }
        });

        // The chat tab carries the unread badge; dragging it off hides it, shows a toast and asks
        // the view model to clear unread status.
        MainBottomTabItem chatTab = (MainBottomTabItem) tabGroupView.getView(Tab.CHAT.getValue());

        chatTab.setTabUnReadNumDragListener(new DragPointView.OnDragListencer() {
            @Override
            public void onDragOut() {
                MainBottomTabItem chatTab = (MainBottomTabItem) tabGroupView.getView(Tab.CHAT.getValue());
                chatTab.setNumVisibility(View.GONE);
                showToast(getString(R.string.seal_main_toast_unread_clear_success));
                clearUnreadStatus();
            }
        });

        // Shown at once; the unread observer in initViewModel hides it again when the count
        // reported is 0.
        chatTab.setNumVisibility(View.VISIBLE);
    }

    /**
     * Creates the four pages in Tab order, attaches them through a FragmentPagerAdapter and keeps
     * the tab bar following page swipes.
     */
    private void initFragmentViewPager() {

        // A stored gender of "0", or none at all since "0" is the default, puts WomanListFragment
        // on the home page; any other value uses MainFragment.
        String gender = Hawk.get("gender", "0");
        if (gender.equals("0")) {
            fragments.add(WomanListFragment.getInstance());
        } else {
            fragments.add(new MainFragment());

        }
        fragments.add(new DiscoveryFragment());
        fragments.add(new MessageFragment());
        fragments.add(new MainMeFragment());

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page; the others stay no
        // further than STARTED.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        vpFragmentContainer.setAdapter(fragmentPagerAdapter);
        // A limit equal to the page count keeps every page alive, so switching tabs never rebuilds
        // a fragment's view.
        vpFragmentContainer.setOffscreenPageLimit(fragments.size());
        vpFragmentContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping the pager selects the matching tab so the bar and the page stay in step.
                tabGroupView.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Gets both view models scoped to this activity and subscribes the tab badges, red dots and
     * chat navigation to their LiveData; every observer looks up tab views, so initView must
     * already have run.
     */
    private void initViewModel() {
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        appViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
        appViewModel.getHasNewVersion().observe(this, new Observer<Resource<VersionInfo.AndroidVersion>>() {
            @Override
            public void onChanged(Resource<VersionInfo.AndroidVersion> androidVersionResource) {
                // The ME red dot is shown only for a successful result with data, and only while
                // ME isn't the selected tab; selecting ME hides the dot in initTabs.
                if (androidVersionResource.status == Status.SUCCESS && androidVersionResource.data != null && tabGroupView.getSelectedItemId() != Tab.ME.getValue()) {
                    MainBottomTabItem mainMeTab = (MainBottomTabItem) tabGroupView.getView(Tab.ME.getValue());
                    mainMeTab.setRedVisibility(View.VISIBLE);
                }
            }
        });

        mainViewModel.getUnReadNum().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {

                MainBottomTabItem chatTab = (MainBottomTabItem) tabGroupView.getView(Tab.CHAT.getValue());

                // Badge rule: 0 hides it, 1 to 99 shows the number, anything else shows the "more"
                // string. For example 42 shows "42", while 150 shows the "more" text.
                if (integer == 0)
                    chatTab.setNumVisibility(View.GONE);
                else if (integer > 0 && integer < 100) {
                    chatTab.setNumVisibility(View.VISIBLE);
                    chatTab.setNum(String.valueOf(integer));
                } else {
                    chatTab.setNumVisibility(View.VISIBLE);
                    chatTab.setNum(getString(R.string.seal_main_chat_tab_more_read_message));
                }
            }
        });

        mainViewModel.getNewFriendNum().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {

                MainBottomTabItem mainDiscoveryTab = (MainBottomTabItem) tabGroupView.getView(Tab.DISCOVERY.getValue());

                // The discovery tab's red dot shows while there is at least one new friend request
                // and hides at 0 or below.
                if (integer > 0) {
                    mainDiscoveryTab.setRedVisibility(View.VISIBLE);
                } else {
                    mainDiscoveryTab.setRedVisibility(View.GONE);
                }
            }
        });

        mainViewModel.getPrivateChatLiveData().observe(this, new Observer<FriendShipInfo>() {
            @Override
            public void onChanged(FriendShipInfo friendShipInfo) {
            // Title for the private chat screen: the friend's display name, or the user's nickname
            // when the display name is empty.
            Bundle bundle = new Bundle();
            String title = TextUtils.isEmpty(friendShipInfo.getDisplayName()) ? friendShipInfo.getUser().getNickname() : friendShipInfo.getDisplayName();
            bundle.putString("title", title);
            RouteUtils.routeToConversationActivity(MainActivity.this,Conversation.ConversationType.PRIVATE,friendShipInfo.getUser().getId(),bundle);
            }
        });
    }


    /**
     * Skips the call when the view model is not yet set, as can happen if a drag arrives before
     * initViewModel ran.
     */
    private void clearUnreadStatus() {
        if (mainViewModel != null) {
            mainViewModel.clearMessageUnreadStatus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed pickers return early, so the extras below are read only from a
        // successful result.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case REQUEST_START_CHAT:
                // Passes the chosen friend's id to the view model to start a private chat.
                mainViewModel.startPrivateChat(data.getStringExtra("target_id"));


                break;

            case REQUEST_START_GROUP:

                // Forwards the picked member ids unchanged to CreateGroupActivity; the size log
                // reads memberList, so a result without "id_list" would throw here.
                ArrayList<String> memberList = data.getStringArrayListExtra("id_list");
                SLog.i(TAG, "memberList.size = " + memberList.size());

                Intent selectOverIntent = new Intent(this, CreateGroupActivity.class);
                selectOverIntent.putExtra("id_list", memberList);
                startActivity(selectOverIntent);
                break;
        }

    }

    /**
     * Menu callback: opens the single-friend picker, whose result comes back to onActivityResult
     * as REQUEST_START_CHAT.
     */
    @Override
    public void onStartChartClick() {
        Intent intent = new Intent(this, SelectSingleFriendActivity.class);
        startActivityForResult(intent, REQUEST_START_CHAT);
    }

    /**
     * Menu callback: opens the group-member picker, whose result comes back as
     * REQUEST_START_GROUP.
     */
    @Override
    public void onCreateGroupClick() {
        Intent intent = new Intent(this, SelectCreateGroupActivity.class);
        startActivityForResult(intent, REQUEST_START_GROUP);
    }

    @Override
    public void onAddFriendClick() {
        startActivity(new Intent(this, AddFriendActivity.class));
    }

    @Override
    public void onScanClick() {
        startActivity(new Intent(this, ScanActivity.class));
    }


    /**
     * Horizontal shift for the more-popup: popup width from resources minus the button's current
     * width, in pixels. Example: a 300 px popup over a 96 px button gives 204, which the caller
     * negates. The button must be laid out, or its width is 0.
     */
    private int getXOffset() {
        int popViewMargin = ScreenUtils.dip2px(this, 12);
        int xOffset = (int) (getResources().getDimension(R.dimen.seal_main_title_popup_width) - btnMore.getWidth());
        return xOffset;
    }

    /**
     * Bottom-tab identities; each value is the index shared by the pages, the tab items,
     * tabImageRes and tab_names.
     */
    public enum Tab {
        HOME(0),
        DISCOVERY(1),
        CHAT(2),
        ME(3);

        private int value;

        Tab(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search from an index back to its Tab; returns null for any index outside 0 to 3.
         */
        public static Tab getType(int index) {
            for (Tab tab : Tab.values()) {
                if (index == tab.getValue()) {
                    return tab;
                }
            }
            return null;
        }
    }

    /**
     * Double-press-to-exit window in milliseconds, and the time of the last press that showed the
     * hint.
     */
    long waitTime = 2000;
    long touchTime = 0;

    /**
     * A press more than waitTime after the last hint shows the hint and restarts the window; a
     * second press within it sends the task to the background instead of finishing the activity.
     * Example: press at 10000 ms shows the hint, press at 11500 ms (1500 apart) goes to
     * background, but one at 12100 ms (2100 apart) shows the hint again. touchTime starts at 0, so
     * the first press always shows the hint.
     */
    @Override
    public void onBackPressed() {

        long currentTime = System.currentTimeMillis();
        if ((currentTime - touchTime) >= waitTime) {
            Toast.makeText(this, "再按一次退出", (int) waitTime).show();
            touchTime = currentTime;
        } else {

            moveTaskToBack(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a dialog reference is kept, no new check is made; the cancel path clears it so the
        // next resume checks again.
        if(updatePop == null){
            getVersion();
        }
    }

    /**
     * Asks the server for the latest version; if it is newer than the installed versionName and
     * not recently ignored, shows an update dialog whose confirm button downloads and installs the
     * APK. The update type and stored gender decide whether the cancel button is hidden.
     */
    private void getVersion() {
        HttpUtils.postHttpMessage("https://app.example/api/config/appUpdate", new HashMap<>(),
                AppUpdateBean.class, new RequestCallBack<AppUpdateBean>() {
                    @Override
                    public void requestSuccess(AppUpdateBean o) {
                        if (o.getCode() == 1) {
                            if (hasNewVersion(getLocalVersion(MainActivity.this), o.getData().getVersion())) {
                                String gender = Hawk.get("gender", "0");
                                boolean isForce = false;
                                // Update types: "1" forces only when gender is "1", "2" forces
                                // only when gender is not "1", "3" never forces, "4" always
                                // forces, and any other value leaves isForce false.
                                switch (o.getData().getUpdateType()){
                                    case "1":
                                        if(gender.equals("1")){
                                            isForce = true;
                                        }
                                        break;
                                    case "2":
                                        if(!gender.equals("1")){
                                            isForce = true;
                                        }
                                        break;
                                    case "3":
                                        isForce = false;
                                        break;
                                    case "4":
                                        isForce = true;
                                        break;
                                }

                                // 用户忽略过此版本且未超过一天则不再提示
                                if (!TextUtils.isEmpty(Hawk.get("ignore_version")) && Hawk.get("ignore_version").equals(o.getData().getVersion())) {
                                    if (System.currentTimeMillis() - Hawk.get("ignore_time", -1L) > 24 * 60 * 60 * 1000) {
                                    } else {
                                        return;
                                    }
                                }

                                updatePop = new XPopup.Builder(MainActivity.this)
                                        .moveUpToKeyboard(false)
                                        .isDestroyOnDismiss(true)
                                        .autoDismiss(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asConfirm("新版本更新", "您有新版本可以升级哦", "暂不升级", "去升级", new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Views of the custom update layout: the button row,
                                                        // and the progress block that replaces it while
                                                        // downloading.
                                                        LinearLayout an_niu_ll = updatePop.findViewById(R.id.an_niu_ll);
                                                        LinearLayout jin_du = updatePop.findViewById(R.id.jin_du);
                                                        TextView jin_du_text = updatePop.findViewById(R.id.jin_du_text);
                                                        ProgressBar progress = updatePop.findViewById(R.id.progress);

                                                        // Storage permission is requested each time confirm
                                                        // is pressed; the download starts only when all
                                                        // requested permissions are granted.
                                                        XXPermissions.with(MainActivity.this)
                                                                .permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                                                                .request(new OnPermissionCallback() {
                                                                    @Override
                                                                    public void onGranted(List<String> permissions, boolean all) {
                                                                        if (all) {
                                                                            // Saves into the public Downloads folder as the
                                                                            // package name plus ".apk"; fileName and filePath
                                                                            // are fields so the download callbacks below can
                                                                            // read them later.
                                                                            fileName = SealApp.getApplication().getPackageName() + ".apk";
                                                                            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);


                                                                            IMCenter.getInstance().downloadMediaFile(SealApp.getApplication().getPackageName(), "https://app.example/download/app.apk", fileName
                                                                                    , filePath.toString(), new IRongCallback.IDownloadMediaFileCallback() {
                                                                                        @Override
                                                                                        public void onFileNameChanged(String s) {
                                                                                            SLog.e("====草--", "NewFileName--" + s);
                                                                                            runOnUiThread(() -> {
                                                                                                an_niu_ll.setVisibility(View.GONE);
                                                                                                jin_du.setVisibility(View.VISIBLE);
                                                                                            });
                                                                                            fileName = s;
                                                                                        }

                                                                                        @Override
                                                                                        public void onSuccess() {
                                                                                            // Builds the file from the Downloads folder and the
                                                                                            // latest name, dismisses the dialog and starts
                                                                                            // installation of that APK.
                                                                                            File file = new File(filePath, fileName);

                                                                                            updatePop.dismiss();
                                                                                            MyUtils.installAPK(file, MainActivity.this);
                                                                                        }

                                                                                        @Override
                                                                                        public void onProgress(int i) {
                                                                                            runOnUiThread(() -> {
                                                                                                jin_du_text.setText("当前进度" + i + "%");
                                                                                                progress.setProgress(i);
                                                                                            });

                                                                                        }

                                                                                        @Override
                                                                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                                                                            runOnUiThread(() -> {
                                                                                                jin_du.setVisibility(View.GONE);
                                                                                                an_niu_ll.setVisibility(View.VISIBLE);
                                                                                            });

                                                                                            showToast(errorCode.msg);
                                                                                        }

                                                                                        @Override
                                                                                        public void onCanceled() {

                                                                                        }
                                                                                    });

                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onDenied(List<String> permissions, boolean never) {

                                                                        // Only a permanent denial sends the user to the
                                                                        // system permission page; an ordinary denial does
                                                                        // nothing, and confirm can be pressed again.
                                                                        if (never) {
                                                                            showToast("请手动开启文件存贮权限");
                                                                            XXPermissions.startPermissionActivity(MainActivity.this, permissions);
                                                                        }
                                                                    }
                                                                });


                                                    }
                                                }, new OnCancelListener() {
                                                    @Override
                                                    public void onCancel() {


                                                        // Declining records this version and the current
                                                        // time, which the one-day check above reads on later
                                                        // polls, and clears updatePop so the next onResume
                                                        // polls again.
                                                        Hawk.put("ignore_version", o.getData().getVersion());
                                                        Hawk.put("ignore_time", System.currentTimeMillis());
                                                        updatePop = null;

                                                    }
                                                }
                                                , isForce, R.layout.updete_layout);
                                updatePop.show();

                            } else {
                                // When the installed version is current, any saved ignore markers
                                // are cleared so a future version starts without a waiting period.
                                Hawk.put("ignore_version","");
                                Hawk.put("ignore_time", -1L);
                            }


                        }
                    }


                    @Override
                    public void requestError(String errMessage, int errCode) {

                    }
                });

    }

    /**
     * Target of the update download, set when storage permission is granted and read by the
     * download callbacks.
     */
    private String fileName;
    private File filePath;

    /**
     * 应用程序从Manifest.xml文件里面得到本地版本名字
     */
    private String getLocalVersion(Context context) {
        // Returns the installed versionName, or null if the package lookup fails.
        String localVersion = null;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            localVersion = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 版本名字比较 ，如果新版本有，更新
     */
    private boolean hasNewVersion(String localVersion, String serviceVersion) {
        // Compares dot-separated numbers part by part up to the server's length; the first
        // differing part decides. Examples: server 1.3 against local 1.2.3 gives true at the
        // second part; server 1.2 against local 1.2.3 gives false because every server part is
        // equal. A part that isn't an integer makes parseInt throw NumberFormatException, which
        // isn't caught here.
        String[] localArray = localVersion.split("\\.");
        String[] serviceArray = serviceVersion.split("\\.");

        if (localArray.length > 0 && serviceArray.length > 0) {
            for (int i = 0; i < serviceArray.length; i++) {

                if (i <= localArray.length - 1) {
                    int serviceBit = Integer.parseInt(serviceArray[i]);
                    int localBit = Integer.parseInt(localArray[i]);
                    if (serviceBit > localBit) {
                        return true;
                    } else if (serviceBit < localBit) {
                        return false;
                    }
                } else if (Integer.parseInt(serviceArray[i]) > 0) {
                    // the server's version has a further part above zero, e.g. 1.0.1 against 1.0
                    return true;
                }
            }
        }
        return false;
    }
}
