/*
 * Shows an About Us screen by loading a fixed web page into the layout's WebView, and handles back
 * by closing an open navigation drawer or else popping the fragment back stack.
 */
package com.prinonex.healthmemo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prinonex.healthmemo.R;

public class FeedbackFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View v = inflater.inflate(R.layout.fragment_feedback, container, false);
		setActionBarTitle("About Us");
		WebView webView = (WebView) v.findViewById(R.id.webview);
		webView.loadUrl("http://app.example/aboutus.html");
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
}
