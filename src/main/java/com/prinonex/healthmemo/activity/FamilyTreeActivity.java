/*
 * Family tree screen that opens on FamilyTreeFragment inside the shared drawer layout and routes
 * the back key depending on the fragment on top.
 */
package com.prinonex.healthmemo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.MainActivity;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.fragments.AddMemberFragment;
import com.prinonex.healthmemo.fragments.FamilyTreeFragment;

public class FamilyTreeActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        initViews();
        showFragment(new FamilyTreeFragment());
    }

    /**
     * Only AddMemberFragment reacts here. Its goBack decides where the user returns.
     */
    private void handleBack(Fragment fragment) {
        if (fragment instanceof AddMemberFragment) {
            ((AddMemberFragment) fragment).goBack();
        }
    }

    /**
     * On FamilyTreeFragment, back first closes an open drawer and otherwise ends the activity. On
     * other fragments it goes to handleBack. With nothing on the back stack, the activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof FamilyTreeFragment) {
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
