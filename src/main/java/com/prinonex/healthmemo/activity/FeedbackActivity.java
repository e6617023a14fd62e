/*
 * Feedback screen that opens on FeedbackFragment inside the shared drawer layout and routes the
 * back key depending on the fragment on top.
 */
package com.prinonex.healthmemo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.MainActivity;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.fragments.FeedbackFragment;

public class FeedbackActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        initViews();
        showFragment(new FeedbackFragment());
    }

    /**
     * Casts to FeedbackFragment and calls goBack only when the instanceof check passes.
     */
    private void handleBack(Fragment fragment) {
        if (fragment instanceof FeedbackFragment) {
            ((FeedbackFragment) fragment).goBack();
        }
    }

    /**
     * On FeedbackFragment, back first closes an open drawer and otherwise ends the activity. Other
     * fragments go to handleBack. With nothing on the back stack, the activity finishes.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof FeedbackFragment) {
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
