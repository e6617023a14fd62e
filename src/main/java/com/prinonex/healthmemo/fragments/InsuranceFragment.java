/*
 * Shows a screen inflated from the insurance layout, runs ButterKnife view injection and empties
 * the options menu for it. Back closes the navigation drawer if it is open, and otherwise pops the
 * fragment back stack.
 */
package com.prinonex.healthmemo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;

public class InsuranceFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Required so that onCreateOptionsMenu below is called for this fragment.
		setHasOptionsMenu(true);
		View v = inflater.inflate(R.layout.fragment_insurance, container, false);
		ButterKnife.inject(this, v);
		setMenuVisibility(true);

		return v;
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
		// Clearing before the super call removes items added elsewhere, so this screen shows an
		// empty menu.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}
}
