package com.prinonex.healthmemo.interfaces;

import android.support.v4.app.Fragment;

/**
 * Manages the fragment back stack for a host screen.
 */
public interface FragmentNavigator {
    void showFragment(Fragment fragment);
    void navigateBack();
    /**
     * Callers check this before navigateBack and fall back to closing the screen when it returns
     * false.
     */
    boolean canNavigateBack();
}
