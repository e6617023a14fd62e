/*
 * Shows two tabs, Upload and Reports, over a ViewPager inside a fragment. onCreateView inflates
 * the layout, sets the action bar title and builds the pager adapter. It then links the TabLayout
 * to the pager, so the tab labels come from the adapter's page titles. ViewPagerAdapter keeps
 * fragments and titles in two parallel lists filled by addFragment.
 */
package com.prinonex.healthmemo.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.fragments.BaseFragment;
import com.prinonex.healthmemo.fragments.ReportsFragment;
import com.prinonex.healthmemo.fragments.UploadFragment;

import java.util.ArrayList;
import java.util.List;

public class ScrollableTabsActivity extends BaseFragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Tabs follow insertion order, with Upload at position 0 and Reports at 1. Both are added
     * before setAdapter, so the pager sees two pages when the adapter is attached.
     */
    private void setupViewPager(ViewPager viewPager) {
        // The adapter is built on the FragmentManager returned by getFragmentManager().
        ViewPagerAdapter adapter = new ViewPagerAdapter(getFragmentManager());
        adapter.addFragment(new UploadFragment(), "Upload");
        adapter.addFragment(new ReportsFragment(), "Reports");
        viewPager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.activity_home, container, false);

        setActionBarTitle("HealthMemo");
        ButterKnife.inject(this, rootView);

        setMenuVisibility(true);


        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // setupWithViewPager reads the adapter already set on the pager to create one tab per
        // page, labelled by getPageTitle. setupViewPager must therefore run first.
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }


    /**
     * getItem returns the very instance passed to addFragment rather than creating a new one.
     * getPageTitle reads the title stored at the same position.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Appends to both lists together, which keeps fragment and title indexes aligned.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
