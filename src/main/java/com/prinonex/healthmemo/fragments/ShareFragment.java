/*
 * Shows a share screen with two tabbed pages, titled "You have Shared" and "Shared with you", plus
 * a button that opens ShareReportsFragment through the navigator. onCreateView binds the button
 * and gives the pager its adapter before linking the TabLayout to it. It then counts the stored
 * reports and hides the button when there are none.
 */
package com.prinonex.healthmemo.fragments;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import com.prinonex.healthmemo.realmResponse.ReportDataResult;
import com.prinonex.healthmemo.utilities.HealthMemoApplication;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ShareFragment extends BaseFragment {

    FloatingActionButton shareButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RealmResults<ReportDataResult> storedReports ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.fragment_share, container, false);
        setActionBarTitle("Share");
        ButterKnife.inject(this, v);
        setMenuVisibility(true);
        // setupViewPager runs before setupWithViewPager, so the tabs are built from the adapter's
        // page titles.
        viewPager = (ViewPager) v.findViewById(R.id.ies);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareReportsFragment shareReports = new ShareReportsFragment();
                navigator.showFragment(shareReports);
            }
        });


        // Queries every stored report with no filter; the share button is visible only when at
        // least one exists.
        storedReports = HealthMemoApplication.getRealm().where(ReportDataResult.class).findAll();


        if (storedReports.size()==0)
            shareButton.setVisibility(View.GONE);
        else
            shareButton.setVisibility(View.VISIBLE);

        return v;
    }
    private void setupViewPager(ViewPager viewPager) {
        // Page order follows the addFragment calls: position 0 is "You have Shared" and position 1
        // is "Shared with you".
        ViewPagerAdapter adapter = new ViewPagerAdapter(getFragmentManager());
        adapter.addFragment(new YouSharedFragment(), "You have Shared");
        adapter.addFragment(new SharedWithYouFragment(), "Shared with you");
        viewPager.setAdapter(adapter);
    }

    /**
     * Serves pages from two parallel lists that addFragment keeps the same length, so position i
     * maps to fragments[i] and titles[i]. Pages must be added before the adapter is given to the
     * pager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
