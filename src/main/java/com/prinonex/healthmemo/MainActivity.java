/*
 * Base activity for screens that show one fragment at a time in a content frame, next to a
 * navigation drawer on the start edge. Subclasses call initViews after setContentView. initViews
 * finds the toolbar, drawer layout, content frame and drawer fragment, then wires the drawer
 * toggle through setupDrawer. showFragment toggles the drawer when the requested fragment has the
 * same class as the one on top of the back stack. Otherwise it hands off to addFragment, which
 * tags each fragment with its class name and names its back stack entry the same way.
 * getCurrentFragment reads that name back from the top entry, so the class-name tag is the key all
 * the navigation methods share.
 */
package com.prinonex.healthmemo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.prinonex.healthmemo.fragments.NavigationDrawerFragment;
import com.prinonex.healthmemo.interfaces.FragmentNavigator;

public class MainActivity extends AppCompatActivity implements FragmentNavigator {

    /**
     * Set by initViews and again by setupDrawer. addFragment uses the content frame's id as the
     * container it replaces into.
     */
    private FrameLayout contentFrame;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Read by onCreateOptionsMenu to decide whether the menu is shown.
     */
    private NavigationDrawerFragment navigationDrawerFragment;

    /**
     * Keeps at most one instance per fragment class. If a back stack entry named for this class
     * exists, popBackStackImmediate with flags 0 pops every entry above it, leaving that one on
     * top, and the method returns. It also returns when a fragment with that tag is already
     * attached. For example, showing Dashboard, then Upload, then Dashboard again pops Upload and
     * adds nothing new.
     */
    private void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentManager.popBackStackImmediate(fragment.getClass().getName(), 0)
                || fragmentManager.findFragmentByTag(fragment.getClass().getName()) != null)
        {
            return;
        } else {
            if (contentFrame != null) {
                fragmentTransaction.replace(contentFrame.getId(), fragment, fragment.getClass().getName());
            }
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(fragment.getClass().getName());
            }
            fragmentTransaction.commit();
        }

    }

    /**
     * Stores the three views in the fields. When a drawer layout exists, it builds the toggle that
     * links the toolbar's navigation button to the drawer.
     */
    private void setupDrawer(DrawerLayout drawerLayout, Toolbar toolbar, FrameLayout frameLayout) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.contentFrame = frameLayout;
        if (drawerLayout != null) {
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
            drawerToggle = new ActionBarDrawerToggle(
                    this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                @Override
                public void onDrawerOpened(View view) {
                    super.onDrawerOpened(view);
                    if (getCurrentFragment() != null && !getCurrentFragment().isAdded()) {
                    }
                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    super.onDrawerSlide(drawerView, slideOffset);
                    View view = getCurrentFocus();
                    if (view != null) {
                        hideKeyboard(view);
                    }
                }
            };
            // syncState is posted to the drawer's queue so it runs after the layout has restored
            // its open or closed state, which makes the toolbar icon match.
            drawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (drawerToggle != null)
                        drawerToggle.syncState();
                }
            });
            // The toggle must be registered as listener, or its open, slide and close callbacks
            // above never run.
            drawerLayout.setDrawerListener(drawerToggle);
        }
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if the user forced it open explicitly.
     */
    private void hideKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Compares class names only, so a new instance of the top fragment's class counts as current.
     * Returns false when either side is null, as on an empty back stack.
     */
    private boolean isCurrentFragment(Fragment fragment) {
        if (fragment != null  && getCurrentFragment() != null) {
            if (fragment.getClass().getName().equals(getCurrentFragment().getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picking the screen that is already on top only opens or closes the drawer, instead of
     * stacking a duplicate. Anything else is added and pushed onto the back stack.
     */
    @Override
    public void showFragment(Fragment fragment) {
        if (isCurrentFragment(fragment)) {
            toggleDrawer();
        } else {
            addFragment(fragment, true);
        }
    }

    /**
     * Must run after setContentView, because it looks views up by id. The layout must hold a
     * NavigationDrawerFragment at R.id.navigation_drawer for setUp to be called on it. The toolbar
     * becomes the action bar before setupDrawer attaches the toggle to it.
     */
    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawerFragment = drawerFragment;
        setSupportActionBar(toolbar);
        drawerFragment.setUp();
        setupDrawer(drawerLayout, toolbar, contentFrame);
    }

    /**
     * Finds only fragments that were pushed with a back stack entry. The top entry's name, which
     * addFragment sets to the class name, is looked up as a fragment tag. For example, after
     * Dashboard and then Feedback, this returns the Feedback fragment. Returns null when the back
     * stack is empty.
     */
    public Fragment getCurrentFragment() {
        Fragment fragment = null;
        if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            fragment = null;
        } else {
            String fragmentTag = this.getSupportFragmentManager().getBackStackEntryAt(this.getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            fragment = this.getSupportFragmentManager().findFragmentByTag(fragmentTag);
        }
        return fragment;
    }

    // Toggles the navigation drawer.
    @Override
    public void toggleDrawer() {
        // Needs drawerLayout from initViews. Gravity.START selects the drawer on the leading edge,
        // whether the layout runs left-to-right or right-to-left.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle has to hear configuration changes so its indicator is redrawn for the new
        // configuration.
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Leaves setContentView and initViews to subclasses, which call them after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returns true, which shows the menu, while the drawer fragment exists and reports its
        // drawer closed. Otherwise it returns the superclass result.
        return navigationDrawerFragment != null && !navigationDrawerFragment.isDrawerOpen()
                || super.onCreateOptionsMenu(menu);
    }
}
