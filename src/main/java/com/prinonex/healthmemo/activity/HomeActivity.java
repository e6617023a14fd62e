/*
 * Home screen that opens on DashboardFragment in the drawer layout and sends the back key to
 * whichever known fragment is on top. Unlike the other screens in the document, it never closes
 * the drawer or finishes itself while a back-stacked fragment exists. The fragment's own goBack
 * decides what happens.
 */
package com.prinonex.healthmemo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.MainActivity;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.fragments.AddMemberFragment;
import com.prinonex.healthmemo.fragments.DashboardFragment;
import com.prinonex.healthmemo.fragments.FamilyTreeFragment;
import com.prinonex.healthmemo.fragments.FeedbackFragment;
import com.prinonex.healthmemo.fragments.SearchResultFragment;
import com.prinonex.healthmemo.fragments.ShareReportsFragment;
import com.prinonex.healthmemo.fragments.SupportFragment;
import com.prinonex.healthmemo.fragments.UploadFragment;

public class HomeActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        initViews();
        showFragment(new DashboardFragment());
    }

    /**
     * Dispatches by runtime type to the matching fragment's goBack. The first matching check wins,
     * and a fragment of a type not listed does nothing on back.
     */
    private void handleBack(Fragment fragment) {
        if (fragment instanceof DashboardFragment) {
            ((DashboardFragment) fragment).goBack();
        } else if (fragment instanceof FamilyTreeFragment) {
            ((FamilyTreeFragment) fragment).goBack();
        } else if (fragment instanceof AddMemberFragment) {
            ((AddMemberFragment) fragment).goBack();
        } else if (fragment instanceof SearchResultFragment) {
            ((SearchResultFragment) fragment).goBack();
        } else if (fragment instanceof UploadFragment) {
            ((UploadFragment) fragment).goBack();
        } else if (fragment instanceof SupportFragment) {
            ((SupportFragment) fragment).goBack();
        } else if (fragment instanceof ShareReportsFragment) {
            ((ShareReportsFragment) fragment).goBack();
        } else if (fragment instanceof FeedbackFragment) {
            ((FeedbackFragment) fragment).goBack();
        }
    }

    /**
     * With an empty back stack the activity finishes. Otherwise all handling is left to
     * handleBack, so an open drawer is not closed here.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            handleBack(fragment);
        } else {
            finish();
        }
    }
}
