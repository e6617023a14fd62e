/*
 * Gives the app's fragments shared behaviour: a portrait lock when the view is created, the
 * navigator taken from the host activity, a custom action-bar title, a single modal loading
 * dialog, and keyboard hiding on pause. It also keeps static references to the most recently
 * resumed fragment. Subclasses call setActionBarTitle, showLoading and hideLoading themselves, and
 * reach other screens through navigator.
 */
package com.prinonex.healthmemo.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import com.prinonex.healthmemo.R;

import com.prinonex.healthmemo.interfaces.FragmentNavigator;

/**
 * Base fragment with common operations like starting activities,
 * setting the action bar title and showing a loading dialog.
 */
@SuppressLint("NewApi")
public class BaseFragment extends Fragment {
	/**
	 * Assigned in onAttach from the host activity, so it is usable only after attachment.
	 */
	protected FragmentNavigator navigator;

	private Context context;
	/**
	 * Shared by every instance. resumedInstance is set in onResume and cleared in onPause;
	 * visibleInstance is set in onResume and cleared only when that same fragment is destroyed.
	 */
	private static BaseFragment resumedInstance;
	private static BaseFragment visibleInstance;
	private ActionBar getActionBar() {
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	private void logError(Exception e) {
		e.printStackTrace();
	}
	private Dialog loadingDialog = null;
	public BaseFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Locks the host activity to portrait each time the view is created. A subclass that
		// overrides this without calling super skips the lock, and the null return means the base
		// supplies no view.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return null;
	}

	public void goBack() {
		getFragmentManager().popBackStack();
	}

	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Every host activity must implement FragmentNavigator, or attaching fails with a
			// ClassCastException.
			navigator = (FragmentNavigator) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	public void handleIncomingIntent(Context context, Intent intent) {
		// Class.toString yields "class " plus the full name, so for package
		// com.prinonex.healthmemo the target is "class
		// com.prinonex.healthmemo.activity.HomeActivity". Any other host activity is finished
		// before the intent starts, while HomeActivity stays underneath.
		String classStr = "class " + getContext().getPackageName() + ".activity";
		if (isCurrentActivity(classStr + ".HomeActivity")) {
		} else {
			getActivity().finish();
		}
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			context = getActivity();
		} catch (Exception e) {
			logError(e);
		}
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	protected void setActionBarTitle(String title) {
		// Does nothing when there is no support action bar; getActionBar's cast requires an
		// AppCompatActivity host.
		if (getActionBar() != null) {
			try {
				getActionBar().setDisplayShowCustomEnabled(true);
				getActionBar().setDisplayShowTitleEnabled(false);
				getActionBar().setDisplayShowHomeEnabled(false);
				getActionBar().setHomeButtonEnabled(true);
				getActionBar().setDisplayHomeAsUpEnabled(true);
				getActionBar().setIcon(android.R.color.transparent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The inflated layout takes the place of the default title hidden above, and its title
			// TextView carries the text.
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View customView = inflater.inflate(R.layout.actionbar_title, null);
			TextView titleTextView = (TextView) customView.findViewById(android.support.design.R.id.title);
			titleTextView.setText(title);
			getActionBar().setCustomView(customView);
		}
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	protected void showLoading() {
		try {
			// An existing dialog is left alone, so repeated calls show a single dialog. The dialog
			// cannot be cancelled by back or an outside touch, so hideLoading must be reached on
			// every path.
			if (loadingDialog == null) {
				loadingDialog = new Dialog(getActivity(),
						R.style.progress_dialog);
				loadingDialog.setContentView(R.layout.loading_lay);
				loadingDialog.setCancelable(false);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return false;
	}
	public boolean isCurrentActivity(String className) {
		return className != null && getActivity() != null && getActivity().getClass().toString().equals(className);
	}

	protected void hideLoading() {
		if ((loadingDialog != null) && (loadingDialog.isShowing())) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Cleared even when the dialog was not showing, so the next showLoading builds a new one.
		loadingDialog = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMenuVisibility(true);
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public Context getContext() {
		// Returns the host activity, so it is null while the fragment is detached.
		return getActivity();
	}
	public void onResume() {
		super.onResume();
		resumedInstance = this;
		visibleInstance = this;
	}

	public void onPause() {
		super.onPause();
		resumedInstance = null;
		// Hides the soft keyboard only when some view has focus and the input method is accepting
		// text.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
	              Context.INPUT_METHOD_SERVICE);
	          View view = getActivity().getCurrentFocus();
	          if (view != null) {
	              if (imm.isAcceptingText())
	              imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	          }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared only when no other fragment has been resumed since this one.
		if(visibleInstance == this){
			visibleInstance = null;
		}
		context = null;
	}
}
