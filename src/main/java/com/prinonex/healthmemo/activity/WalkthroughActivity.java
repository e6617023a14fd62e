/*
 * Shows a three-page image walkthrough in a ViewPager tied to a circle indicator. Opening it sets
 * "IsFirst" in "userdetail_preferences", and SplashActivity reads that flag to skip the
 * walkthrough on later launches. Back steps to the previous page and leaves only from the first
 * page. Skip opens login in a cleared task when the network is available.
 */
package com.prinonex.healthmemo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.components.CirclePageIndicator;
import com.prinonex.healthmemo.fragments.ScreenSlidePageFragment;
import com.prinonex.healthmemo.utilities.CommonFunctions;

public class WalkthroughActivity extends FragmentActivity 
{
	private ViewPager pager;
	private CirclePageIndicator pageIndicator;
	private PagerAdapter pagerAdapter;
	
	private SharedPreferences prefs;
	
	 /**
	  * One image per page, indexed by pager position; its length must stay equal to getCount.
	  */
	 int[] pageImages = {R.drawable.walkthrough_page1, R.drawable.walkthrough_page2, R.drawable.walkthrough_page3};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walkthrough);
		
		/* Preferences */
		prefs		= getSharedPreferences("userdetail_preferences", Context.MODE_PRIVATE);
		
		/* Widgets */
		pager			= (ViewPager) findViewById(R.id.pager);
		TextView skipText = (TextView) findViewById(R.id.txt_skip);
		pageIndicator   = (CirclePageIndicator) findViewById(R.id.indicator);
		
		/* Viewpager */
		pagerAdapter	= new ScreenSlidePagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(pager);
		
		SharedPreferences.Editor pref = prefs.edit();
		
		// Written when the screen opens, not on Skip, so leaving by Back also marks the
		// walkthrough as seen.
		pref.putBoolean("IsFirst", true);
		pref.commit();
		
		skipText.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// Offline, the alert is shown and the walkthrough stays open.
				if(!CommonFunctions.isNetworkAvailable(WalkthroughActivity.this))
				{
					/* Not connected to internet */
					CommonFunctions.showAlertDialog
					(
						"Alert", 
						"Oops! We're unable to connect to the internet.", 
						WalkthroughActivity.this
					);
					return;
				}
				/* Login screen */
				Intent i = new Intent(getApplicationContext(), LoginActivity.class);
				// Clearing the task means Back from login does not return to the walkthrough.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() 
	{
		// From index 2, Back goes to index 1, then to 0; only at index 0 does it leave.
		if (pager.getCurrentItem() == 0) 
		{
			super.onBackPressed();
		}
		else
		{
			pager.setCurrentItem(pager.getCurrentItem() - 1);
		}
	}
	
	/* ScreenSlidePagerAdapter */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter
	{
	    public ScreenSlidePagerAdapter(FragmentManager fm)
	    {
	        super(fm);
	    }
	    @Override
	    public Fragment getItem(int position)
	    {
	    	// The state adapter can drop pages that have scrolled away and ask for them again, so
	    	// each call builds a new page from pageImages.
	    	return new ScreenSlidePageFragment(pageImages[position]);
	    
	    }
	    @Override
	    public int getCount() 
	    {
	        // Fixed at three to match pageImages; adding a page means changing both.
	        return 3;
	    }
	}
}
