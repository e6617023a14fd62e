/*
 * Insurance screen that inflates activity_drawer rather than activity_main and opens on
 * InsuranceFragment.
 */
package com.prinonex.healthmemo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.MainActivity;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.fragments.InsuranceFragment;

public class InsuranceActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        ButterKnife.inject(this);
        initViews();
        showFragment(new InsuranceFragment());
    }

    private void handleBack(Fragment fragment) {

    }

    /**
     * On InsuranceFragment, back first closes an open drawer and otherwise ends the activity.
     * Other fragments go to handleBack. With nothing on the back stack, the activity finishes.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof InsuranceFragment) {
                if (isDrawerOpen()) {
                    toggleDrawer();
                } else {
                    finish();
                }
            } else {
                handleBack(fragment);
            }
        } else {
            finish();
        }
    }
}
