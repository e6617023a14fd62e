/*
 * Builds an upload screen of five repeated file groups, each a header_file view with a thumbnail
 * grid and an edit checkbox. onCreateView inflates fragment_upload, binds layAddFiles through
 * ButterKnife.inject, then creates the five groups and appends them to that layout. Each checkbox
 * later swaps the adapter of its own grid. goBack closes the navigation drawer when it is open and
 * otherwise pops the fragment back stack.
 */
package com.prinonex.healthmemo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.adapter.UploadedFilesAdapter;
import com.prinonex.healthmemo.components.FixedGridView;

public class UploadedFilesFragment extends BaseFragment implements View.OnClickListener {


    /**
     * One shared static array is passed to every adapter in every group.
     */
    public static int[] thumbnails = {R.drawable.dummy_file, R.drawable.dummy_file, R.drawable.dummy_file, R.drawable.dummy_file, R.drawable.dummy_file};


    /**
     * Set only by ButterKnife.inject; it must stay non-private so the injector in this package can
     * assign it.
     */
    LinearLayout layAddFiles;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        final View view = inflater.inflate(R.layout.fragment_upload, container, false);
        setActionBarTitle("Upload");
        // Must run before the loop below, which calls addView on layAddFiles and would fail on a
        // null field.
        ButterKnife.inject(this, view);

        setMenuVisibility(true);

        // The count of five groups is fixed here and does not depend on the length of thumbnails.
        for (int i = 0; i < 5; i++) {
            // Inflated with a null parent, so the view is given its layout params explicitly on
            // the next line.
            View headerFileView = getActivity().getLayoutInflater().inflate(R.layout.header_file, null);
            headerFileView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final FixedGridView gridView = (FixedGridView) headerFileView.findViewById(R.id.gridview);
            CheckBox checkBox = (CheckBox) headerFileView.findViewById(R.id.chk_edit);
            // Each listener captures its own final gridView, so toggling one checkbox rebuilds
            // only that group's adapter. The new adapter's boolean flag is set to the checked
            // state.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        gridView.setAdapter(new UploadedFilesAdapter(getActivity(), thumbnails, true));
                    } else {
                        gridView.setAdapter(new UploadedFilesAdapter(getActivity(), thumbnails, false));
                    }
                }
            });
            // The grid starts with the flag false, the same value the listener uses for an
            // unchecked box.
            gridView.setAdapter(new UploadedFilesAdapter(getActivity(), thumbnails, false));
            layAddFiles.addView(headerFileView);
        }
        return view;
    }


    @Override
    public void goBack() {
        if (navigator.isDrawerOpen()) {
            navigator.toggleDrawer();
        } else {
            getFragmentManager().popBackStack();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu before the superclass call.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
