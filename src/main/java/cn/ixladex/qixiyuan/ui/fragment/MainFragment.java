package cn.ixladex.qixiyuan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.ixladex.qixiyuan.R;

import com.flyco.tablayout.SlidingScaleTabLayout;

/**
 * 首页（性别不是 "0" 的用户）：最新注册 / 推荐 / 附近 三个 ManListFragment 页，顶部标签与页面联动。
 */
public class MainFragment extends Fragment {
    private String[] titles = {"最新注册", "推荐", "附近"};
    private ManListFragment[] mFragments = {ManListFragment.getInstance(0), ManListFragment.getInstance(1), ManListFragment.getInstance(2)};
    private boolean[] mLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_fragment, container, false);
        SlidingScaleTabLayout tabLayout = view.findViewById(R.id.tablayout);
        final ViewPager viewPager = view.findViewById(R.id.vp);
        mLoaded = new boolean[2];
        viewPager.setOffscreenPageLimit(2);
        // The default behaviour passes setUserVisibleHint on to the pages; ManListFragment posts
        // its position when shown, and 附近 loads itself once that post succeeds.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            /** 最新注册 and 推荐 load the first time they are on screen with their views made. */
            @Override
            public void finishUpdate(@NonNull ViewGroup pager) {
                super.finishUpdate(pager);
                int i = viewPager.getCurrentItem();
                if (i < 2 && !mLoaded[i] && mFragments[i].getView() != null) {
                    mLoaded[i] = true;
                    mFragments[i].select("", "0");
                }
            }
        });
        tabLayout.setTitle(titles);
        tabLayout.setViewPager(viewPager);
        return view;
    }
}
