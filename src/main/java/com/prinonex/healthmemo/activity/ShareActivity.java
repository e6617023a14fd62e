package com.prinonex.healthmemo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.MainActivity;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.fragments.ShareFragment;
import com.prinonex.healthmemo.fragments.ShareReportsFragment;
import com.prinonex.healthmemo.fragments.SharedDetailsFragment;
import com.prinonex.healthmemo.fragments.SharedWithYouFragment;
import com.prinonex.healthmemo.fragments.UploadFragment;

/**
 * Screen that hosts the sharing fragments; back presses go to the base navigation only when the
 * top fragment is ShareFragment.
 */
public class ShareActivity extends MainActivity
{

	/* Passes back navigation on to the current inner fragment */
	private void handleBack(Fragment currentFragment)
	{
		if (currentFragment instanceof ShareReportsFragment) {
			((ShareReportsFragment)currentFragment).goBack();

		} else if (currentFragment instanceof SharedDetailsFragment) {
			((SharedDetailsFragment)currentFragment).goBack();

		} else if (currentFragment instanceof UploadFragment) {
			((UploadFragment)currentFragment).goBack();

		}
	}
	
	@Override
	public void onBackPressed() 
	{
		Fragment currentFragment = getCurrentFragment();
		if(currentFragment != null)
		{
			// Only the roots (ShareFragment, and SharedWithYouFragment for a guest) use the activity's own
			// back stack; other fragments handle back themselves, and any other type ignores the press.
			if(currentFragment instanceof ShareFragment || currentFragment instanceof SharedWithYouFragment)
			{
				if(isDrawerOpen())
					toggleDrawer();
				else
					finish();
			}
			else
			{
				handleBack(currentFragment);				
			}
		}
		else
		{
			finish();
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.inject(this);
		initViews();
		// A re-created screen keeps the fragments that the system restored.
		if (savedInstanceState != null)
			return;
		// The "TO_GUEST" extra, defaulting to false, decides whether the user lands on the
		// shared-with-you list or the main share screen.
		if (getIntent()!= null && getIntent().getBooleanExtra("TO_GUEST", false)) {

			SharedWithYouFragment fragment = new SharedWithYouFragment();
			showFragment(fragment);
		} else {

			ShareFragment fragment = new ShareFragment();
			showFragment(fragment);
		}
	}
}
