/*
 * Shows the reports screen on top of MainActivity. onCreate sets the layout, injects views, calls
 * initViews and then opens SearchResultFragment. Back is routed through onBackPressed, which picks
 * its action from the fragment currently shown.
 */
package com.prinonex.healthmemo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.MainActivity;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.fragments.SearchResultFragment;
import com.prinonex.healthmemo.fragments.UploadFragment;

public class ReportsActivity extends MainActivity {

    /**
     * Only UploadFragment has Back forwarded, to its goBack. For any fragment other than search
     * results or upload, Back does nothing.
     */
    private void handleBack(Fragment current) {
        if (current instanceof UploadFragment) {
            ((UploadFragment) current).goBack();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = getCurrentFragment();
        if (current != null) {
            if (current instanceof SearchResultFragment) {
                // From search results, Back first closes an open drawer, and otherwise finishes.
                if (isDrawerOpen()) toggleDrawer();
                else finish();
            } else {
                handleBack(current);
            }
        } else {
            // With no current fragment, Back finishes the activity.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        ButterKnife.inject(this);
        initViews();
        showFragment(new SearchResultFragment());
    }
}
