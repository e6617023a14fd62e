/*
 * Hosts UploadedFilesFragment in the drawer layout. While that fragment is current, Back closes an
 * open drawer or else finishes; with no current fragment it finishes.
 */
package com.prinonex.healthmemo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.MainActivity;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.fragments.UploadedFilesFragment;

public class UploadedFilesActivity extends MainActivity
{		
	/**
	 * Empty, so Back does nothing while any other fragment is current.
	 */
	private void handleBack(Fragment currentFragment)
	{
		
	}

	@Override
	public void onBackPressed() 
	{
		Fragment currentFragment = getCurrentFragment();
		if(currentFragment != null)
		{
			if(currentFragment instanceof UploadedFilesFragment)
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
		// Uses activity_drawer, unlike the screens built on activity_main.
		setContentView(R.layout.activity_drawer);
		ButterKnife.inject(this);
		initViews();
		
		showFragment(new UploadedFilesFragment());
	}
}
