/*
 * Hosts a three-tab message screen whose pages sit in a ViewPager linked to a sliding tab layout.
 * The pages are the IM kit's conversation list and two other list fragments. onInitView finds the
 * views and fills the supported conversation types, and onInitViewModel builds the pages and the
 * adapter. Each onResume installs a data processor in the IM kit's global conversation-list
 * config. When the stored gender is "0", that processor keeps only conversations whose target id
 * is in the saved "huifuId" list or is "1" or "001", and it gathers system conversations into one
 * entry.
 */
package cn.ixladex.qixiyuan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.viewmodel.AppViewModel;

import com.chad.library.adapter.base.util.SpUtils;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.orhanobut.hawk.Hawk;

import io.rong.imkit.config.BaseDataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements OnTabSelectListener {
    private SlidingScaleTabLayout mTabLayout;
    private ViewPager mViewpager;
    private MyPagerAdapter mAdapter;
    private AppViewModel appViewModel;
    private String TAG="MainFragment";
    /**
     * Titles are read by position in getPageTitle, so their order and count must match the pages
     * added to mFragments.
     */
    private String[] titles = {"聊天", "亲密好友", "谁看过我"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.message_fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent bungle) {
        mTabLayout = (SlidingScaleTabLayout) findView(R.id.tablayout, false);
        mViewpager = (ViewPager) findView(R.id.vp, false);
        // A limit of 3 keeps every page of this three-page pager alive while the user switches
        // tabs.
        mViewpager.setOffscreenPageLimit(3);
        mTabLayout.setTitle(titles);
        mTabLayout.setOnTabSelectListener(this);
        mTabLayout.showMsg(1, 9);
        // The processor installed in onResume returns this array, so it has to be filled before
        // that runs.
        supportedTypes = new Conversation.ConversationType[]{
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.SYSTEM,
                Conversation.ConversationType.APP_PUBLIC_SERVICE,
                Conversation.ConversationType.PUBLIC_SERVICE
        };
    }

    private Conversation.ConversationType[] supportedTypes;

    @Override
    public void onResume() {
        super.onResume();
        // The config is global to the IM kit, and every resume replaces its processor with a new
        // one.
        RongConfigCenter.conversationListConfig().setDataProcessor(new BaseDataProcessor<Conversation>() {
            @Override
            public Conversation.ConversationType[] supportedTypes() {
                return supportedTypes;
            }

            @Override
            public List<Conversation> filtered(List<Conversation> data) {
                // Example: with "huifuId" holding "12" and conversations for targets "12", "7" and
                // "001", only "12" and "001" are kept. Any other gender returns the list
                // unchanged.
                if (Hawk.get("gender").equals("0")){
                  List<Conversation>  mList=new ArrayList<>();
                    ArrayList<String> mlist;
                    mlist = SpUtils.decodeList("huifuId");
                    Log.e(TAG, "filtered-3: mlist=" + mlist.size());
                    for (int i = 0; i < data.size(); i++) {
                        if (mlist.contains(data.get(i).getTargetId())){
                            mList.add(data.get(i));
                        } else if (data.get(i).getTargetId().equals("1")||data.get(i).getTargetId().equals("001")){
                            mList.add(data.get(i));
                        }
                    }
                    return mList;
                }
                return data;
            }

            @Override
            public boolean isGathered(Conversation.ConversationType type) {
                // Only system conversations are gathered into one entry in the list.
                if (type.equals(Conversation.ConversationType.SYSTEM)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected void onInitViewModel() {
        super.onInitViewModel();
        Log.e(TAG, "onInitViewModel: ");
        // Scoped to the host activity, so other fragments of that activity share this view model.
        appViewModel = ViewModelProviders.of(getActivity()).get(AppViewModel.class);

        // Page order here must follow the titles array: chat, close friends, who viewed me.
        mFragments.add(new ConversationListFragment());
        mFragments.add(new SweetListFragment());
        mFragments.add(new WhoLookMeFragment());
        // The child fragment manager keeps the pages tied to this fragment's lifecycle rather than
        // the activity's.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewpager);
        mViewpager.setCurrentItem(0);
    }

    @Override
    protected void onClick(View v, int id) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Serves the prebuilt fragments in mFragments by position, with titles taken from the titles
     * array at the same index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
