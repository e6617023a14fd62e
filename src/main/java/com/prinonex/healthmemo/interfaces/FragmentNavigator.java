package com.prinonex.healthmemo.interfaces;

import android.support.v4.app.Fragment;

/**
 * Manages the fragment back stack and the navigation drawer of a host screen.
 */
public interface FragmentNavigator {
    void showFragment(Fragment fragment);
    void toggleDrawer();
    /**
     * Callers check this before toggleDrawer and fall back to closing the screen when it returns
     * false.
     */
    boolean isDrawerOpen();
}
