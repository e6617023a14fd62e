package com.prinonex.healthmemo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.MainActivity;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.fragments.UploadFragment;

/**
 * Screen for a new record: hosts UploadFragment, whose own goBack() handles Back.
 */
public class UploadActivity extends MainActivity {

    /**
     * Back is routed to UploadFragment so it can close the drawer or step back itself. The
     * activity ends when the back stack empties, and at once when any other fragment, or none, is
     * on top.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        initViews();
        // UploadFragment leaves by popping itself; here it is the only screen, so that ends the
        // activity.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                }
            }
        });
        // Added after the listener is in place, so the pop that empties the back stack is always
        // seen.
        showFragment(new UploadFragment());
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof UploadFragment) {
            ((UploadFragment) fragment).goBack();
        } else {
            finish();
        }
    }
}
