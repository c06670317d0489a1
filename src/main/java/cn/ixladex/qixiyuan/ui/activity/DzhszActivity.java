/*
 * Hosts the greeting settings as pages in a ViewPager, one for recorded audio greetings and one
 * for text greetings. The intent's "ispick" and "type" extras decide the layout. In pick mode the
 * tab strip is hidden and only the page matching type is built. Otherwise both pages appear under
 * the tabs.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.ui.fragment.AudioListFragment;
import cn.ixladex.qixiyuan.ui.fragment.TextListFragment;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 打招呼设置
 */

public class DzhszActivity extends TitleBaseActivity implements OnTabSelectListener {
    private ViewPager mViewpager;
    private SlidingScaleTabLayout mTabLayout;
    private MyPagerAdapter mAdapter;
    private String[] titles = {"打招呼录音", "打招呼语"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Set from the intent's "ispick" extra; it is also passed to each fragment it creates.
     */
    private boolean isPick = false;
    private int type = 0;//选择的 1,声音  2文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dzhsz);
        getTitleBar().setTitle("问候语设置");
        mTabLayout = (SlidingScaleTabLayout) findViewById(R.id.tablayout);
        mViewpager = (ViewPager) findViewById(R.id.vp);
        // A limit of 2 keeps both pages alive while the user swipes between them.
        mViewpager.setOffscreenPageLimit(2);
        isPick = getIntent().getBooleanExtra("ispick", false);
        type = getIntent().getIntExtra("type", 0);
        if (isPick) {
            mTabLayout.setVisibility(View.GONE);
            // Only types 1 and 2 add a page; any other type in pick mode leaves mFragments empty,
            // so the pager shows nothing.
            switch (type) {
                case 1:
                    mFragments.add(new AudioListFragment(isPick));
                    break;
                case 2:
                    mFragments.add(new TextListFragment(isPick));
                    break;
            }
        } else {
            mFragments.add(new AudioListFragment(isPick));
            mFragments.add(new TextListFragment(isPick));
        }
        // The adapter reads mFragments directly, so the list must be filled before the adapter is
        // attached.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mAdapter);
        mTabLayout.setOnTabSelectListener(this);
        mTabLayout.setTitle(titles);
        // Binding the tab layout to the pager keeps tab taps and swipes in sync; the adapter is
        // attached before this call.
        mTabLayout.setViewPager(mViewpager);
        mViewpager.setCurrentItem(0);
    }

    /**
     * viewpager适配器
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

    /**
     * No extra handling is needed here; page switching comes from the tab layout's binding to the
     * pager.
     */
    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
    }
}
