package cn.ixladex.qixiyuan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.ixladex.qixiyuan.R;

import com.flyco.tablayout.SlidingScaleTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页（性别不是 "0" 的用户）：最新注册 / 推荐 / 附近 三个 ManListFragment 页，顶部标签与页面联动。
 */
public class MainFragment extends Fragment {
    private String[] titles = {"最新注册", "推荐", "附近"};
    private List<ManListFragment> mFragments = new ArrayList<>();
    /**
     * Whether page i has had its first load.
     */
    private boolean[] mLoaded = new boolean[3];
    private ViewPager mViewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < titles.length; i++) {
            mFragments.add(ManListFragment.getInstance(i));
        }
        // Each page's first load waits until its view exists and it is the page on screen.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                if (mViewPager != null && mFragments.indexOf(f) == mViewPager.getCurrentItem()) {
                    loadPage(mViewPager.getCurrentItem());
                }
            }
        }, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        SlidingScaleTabLayout tabLayout = view.findViewById(R.id.tablayout);
        mViewPager = view.findViewById(R.id.vp);
        // A new view means new page views, so each page loads again when shown.
        mLoaded = new boolean[titles.length];
        mViewPager.setOffscreenPageLimit(2);
        // The default behaviour passes setUserVisibleHint on to the pages, which ManListFragment
        // needs for its first position post.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadPage(position);
            }
        });
        tabLayout.setTitle(titles);
        tabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        return view;
    }

    /**
     * Loads 最新注册 and 推荐 the first time they are shown. 附近 loads itself once its position has
     * been posted (ManListFragment.setNearby).
     */
    private void loadPage(int position) {
        if (position < 0 || position >= 2 || mLoaded[position]) {
            return;
        }
        ManListFragment fragment = mFragments.get(position);
        if (fragment.getView() == null) {
            return;
        }
        mLoaded[position] = true;
        fragment.select("", "0");
    }
}
