package com.prinonex.healthmemo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.MainActivity;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.fragments.SupportFragment;

/**
 * Screen that hosts SupportFragment; while it is on top, Back closes the open navigation drawer or
 * else the screen.
 */
public class SupportActivity extends MainActivity
{
	/* Passes back navigation on to the current inner fragment */
	private void handleBack(Fragment currentFragment)
	{
		// Unreachable from onBackPressed, which handles SupportFragment before calling this.
		if (currentFragment instanceof SupportFragment) {
			((SupportFragment)currentFragment).goBack();

		}
	}

	@Override
	public void onBackPressed() 
	{
		Fragment currentFragment = getCurrentFragment();
		if(currentFragment != null)
		{
			if(currentFragment instanceof SupportFragment)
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
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.inject(this);
		initViews();
		
		showFragment(new SupportFragment());
	}
}
