package com.prinonex.healthmemo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.activity.AccountActivity;
import com.prinonex.healthmemo.activity.FamilyTreeActivity;
import com.prinonex.healthmemo.activity.FeedbackActivity;
import com.prinonex.healthmemo.activity.HomeActivity;
import com.prinonex.healthmemo.activity.InsuranceActivity;
import com.prinonex.healthmemo.activity.MyDoctorActivity;
import com.prinonex.healthmemo.activity.ShareActivity;
import com.prinonex.healthmemo.activity.SupportActivity;
import com.prinonex.healthmemo.activity.UploadActivity;
import com.prinonex.healthmemo.activity.UploadedFilesActivity;
import com.prinonex.healthmemo.adapter.MenuListAdapter;
import com.prinonex.healthmemo.components.SectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The side drawer of every drawer host: a header row, then one row per screen. A tap starts that
 * screen and closes the drawer.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {

    /** The screen each row opens, by row id; the header (id 0) opens none. */
    private static final Class<?>[] SCREENS = {null, HomeActivity.class, UploadActivity.class, ShareActivity.class,
            FamilyTreeActivity.class, MyDoctorActivity.class, InsuranceActivity.class, UploadedFilesActivity.class,
            AccountActivity.class, SupportActivity.class, FeedbackActivity.class};

    private final List<SectionItem> sections = new ArrayList<SectionItem>();
    private DrawerLayout drawerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView menuList = (ListView) inflater.inflate(R.layout.nav_drawer_list, container, false);
        // onCreateView runs again whenever the view is re-created, so without this every row would
        // appear twice.
        sections.clear();
        // Each id has to match its place in SCREENS: id n opens SCREENS[n].
        sections.add(new SectionItem(0, R.string.drawer_header, "nav_header_logo"));
        sections.add(new SectionItem(1, R.string.nav_dashboard, "nav_ic_dashboard"));
        sections.add(new SectionItem(2, R.string.nav_upload, "nav_ic_upload"));
        sections.add(new SectionItem(3, R.string.nav_share, "nav_ic_share"));
        sections.add(new SectionItem(4, R.string.nav_family_tree, "nav_ic_family_tree"));
        sections.add(new SectionItem(5, R.string.nav_my_doctor, "nav_ic_my_doctor"));
        sections.add(new SectionItem(6, R.string.nav_insurance, "nav_ic_insurance"));
        sections.add(new SectionItem(7, R.string.nav_uploaded_files, "nav_ic_uploaded_files"));
        sections.add(new SectionItem(8, R.string.nav_account, "nav_ic_account"));
        sections.add(new SectionItem(9, R.string.nav_support, "nav_ic_support"));
        sections.add(new SectionItem(10, R.string.nav_about, "nav_ic_about"));
        menuList.setAdapter(new MenuListAdapter(getActivity(), sections));
        menuList.setOnItemClickListener(this);
        return menuList;
    }

    /** Finds the host's drawer; the host calls this once its layout is set. */
    public void setUp() {
        // Until this runs, drawerLayout is null, and the drawer checks below do nothing.
        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
    }

    public boolean isDrawerOpen() {
        // False until setUp has found the drawer.
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's id, not its position, picks the screen, so rows can move as long as their ids
        // still line up with SCREENS.
        Class<?> screen = SCREENS[(int) sections.get(position).getId()];
        if (screen == null) {
            // The header opens nothing and leaves the drawer open.
            return;
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        // A row for the screen already showing only closes the drawer.
        if (screen != getActivity().getClass()) {
            Intent intent = new Intent(getActivity(), screen);
            // A guest stays a guest on the next screen (ShareActivity, SupportFragment read it).
            intent.putExtra("TO_GUEST", getActivity().getIntent().getBooleanExtra("TO_GUEST", false));
            if (screen == HomeActivity.class) {
                // Back to the home screen already below, rather than a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
            // As in BaseFragment.handleIncomingIntent, only the home screen stays below the new one.
            if (!(getActivity() instanceof HomeActivity)) {
                getActivity().finish();
            }
        }
    }
}
