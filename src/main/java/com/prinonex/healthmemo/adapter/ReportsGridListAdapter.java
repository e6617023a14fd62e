/*
 * Fills a grid from live Realm results of SecondReportResult. For file rows it looks up
 * ReportDataResult records by issue id to get the document details. A file row writes its category
 * id, document id and document url as text into the holder's catId, docId and url views, and the
 * click listeners later read these back, so those views carry the row's state. The menu button
 * opens a MenuFragment with a Bundle built from that text and from the matching Realm records.
 * Tapping a folder's title starts ReportsActivity. Tapping the preview image opens
 * ViewReportFragment with the stored url.
 */
package com.prinonex.healthmemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.activity.ReportsActivity;
import com.prinonex.healthmemo.fragments.MenuFragment;
import com.prinonex.healthmemo.fragments.ViewReportFragment;
import com.prinonex.healthmemo.interfaces.FragmentNavigator;
import com.prinonex.healthmemo.realmResponse.ReportDataResult;
import com.prinonex.healthmemo.realmResponse.SecondReportResult;
import com.prinonex.healthmemo.utilities.HealthMemoApplication;

import io.realm.RealmBaseAdapter;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter over live Realm results; rows with folder status "N" show a single file, and the other rows
 * show a folder.
 */
public class ReportsGridListAdapter extends RealmBaseAdapter<SecondReportResult> {
    /**
     * Passed to each MenuFragment this adapter opens.
     */
    FragmentNavigator navigator;
    /**
     * One value shared by every row and click of this adapter. Only the file branch of the menu
     * listener writes it.
     */
    String sharingStatus = "";

    /**
     * The superclass always receives true for automatic updates, whatever automaticUpdate holds.
     */
    public ReportsGridListAdapter(FragmentNavigator nav, Context context, RealmResults<SecondReportResult> realmResults, boolean automaticUpdate) {
        super(context, realmResults, true);
        navigator = nav;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            // inflater and realmResults are inherited from RealmBaseAdapter.
            view = inflater.inflate(R.layout.reports_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Row i is read straight from the live results each time the row is bound.
        final SecondReportResult report = realmResults.get(i);
        if(report!=null)
        {
            // A folder status of "N" stands for a file row; its details come from the first
            // ReportDataResult with the same issue_id.
            if(report.getFolderStatus().equalsIgnoreCase("N"))
            {
                // The lines below dereference fileReport, so a file row needs at least one
                // ReportDataResult with its issue_id.
                RealmQuery<ReportDataResult> reportDataQuery = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                reportDataQuery.equalTo("issue_id",report.getIssueId());
                ReportDataResult fileReport = reportDataQuery.findFirst();
                holder.reportImage.setVisibility(View.VISIBLE);
                holder.typeName.setText("Files");
                holder.docName.setText(report.getIssueTitle());
                // The numbers are stored as text, for example docId 42 becomes "42", so the menu
                // listener can parse them back with Integer.parseInt.
                holder.docId.setText(fileReport.getDocId() + "");
                holder.url.setText(fileReport.getDocumentUrl());
                holder.catId.setText(fileReport.getCatId() + "");

                // The preview image is loaded from the document url.
                Glide.with(context).load(fileReport.getDocumentUrl()).into(holder.reportImage);
                // user icon colour depends on the report's category
                if (fileReport.getCatId() == 1)
                    Glide.with(context).load(R.drawable.category1_user).into(holder.userImage);
                else if (fileReport.getCatId() == 2)
                    Glide.with(context).load(R.drawable.category2_user).into(holder.userImage);
                else if (fileReport.getCatId() == 3)
                    Glide.with(context).load(R.drawable.category3_user).into(holder.userImage);
                else if (fileReport.getCatId() ==4)
                    Glide.with(context).load(R.drawable.category4_user).into(holder.userImage);
                else if (fileReport.getCatId() == 5)
                    Glide.with(context).load(R.drawable.category5_user).into(holder.userImage);
                else if (fileReport.getCatId() == 6)
                    Glide.with(context).load(R.drawable.category6_user).into(holder.userImage);
            }
            else
            {
                // A folder row hides the preview image and uses a fixed icon, and clears catId,
                // docId, url and typeName, which a recycled file row may still hold.
                holder.reportImage.setVisibility(View.GONE);
                // The folder icon replaces any category icon left behind by a recycled file row.
                Glide.with(context).load(R.drawable.folder_icon).into(holder.userImage);
                holder.docName.setText(report.getIssueTitle());
                holder.typeName.setText("");
                holder.docId.setText("");
                holder.url.setText("");
                holder.catId.setText("");

            }




        }
        // This cast requires the adapter's context to be a FragmentActivity.
        final FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        // The listeners are set again on every bind, which replaces the previous row's listeners
        // on a recycled view. They capture this row's report and holder.
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                MenuFragment menu = new MenuFragment(navigator);
                menu.setCancelable(true);
                // Only file rows leave catId non-empty, so only they add CAT_ID and DOC_ID. Folder
                // rows cleared both fields when bound.
                if (holder.catId.getText().toString().length() > 0) {
                    args.putInt("CAT_ID", Integer.parseInt(holder.catId.getText().toString()));
                    args.putInt("DOC_ID", Integer.parseInt(holder.docId.getText().toString()));
                }

                // This check is exact and case-sensitive, so a status such as "y" or "N" takes the
                // FILE branch below.
                if(report.getFolderStatus().equals("Y")){
                    args.putString("FROM","FOLDER");

                    // Finds every ReportDataResult record that belongs to the folder's issue id.
                    RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                    query.equalTo("issue_id", report.getIssueId());
                    final RealmResults<ReportDataResult> results = query.findAll();


                    List<String> docIds = new ArrayList<>();

                    for(int i=0;i<results.size();i++)
                    {
                        ReportDataResult dResult = results.get(i);
                        docIds.add(String.valueOf(dResult.getDocId()));

                    }


                    List<String> sharingStatuses = new ArrayList<>();

                    // docIds has one entry per result, so this loop visits the same records in the
                    // same order.
                    for(int i=0;i<docIds.size();i++)
                    {
                        ReportDataResult dResult = results.get(i);
                        // String.valueOf turns a null status into the text "null", which never
                        // counts as shared.
                        sharingStatuses.add(String.valueOf(dResult.getSharingStatus()));

                    }

                    // a folder counts as shared when any of its files is shared
                    if(sharingStatuses.contains("Y"))
                    {
                        // For example, statuses "N" and "Y" give "Y". An empty folder, or one with
                        // no "Y" status, gives "N".
                        args.putString("SHARING_STATUS","Y");
                    }
                    else
                    {
                        args.putString("SHARING_STATUS","N");
                    }




                }
                else{
                    // For a single file the sharing status of the last matching record wins; with no
                    // match, the field keeps the value from an earlier click.
                    args.putString("FROM","FILE");

                    RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                    query.equalTo("issue_id", report.getIssueId());
                    final RealmResults<ReportDataResult> results = query.findAll();

                    for(int i=0;i<results.size();i++)
                    {
                        ReportDataResult dResult = results.get(i);
                         // String.valueOf turns a null status into the text "null".
                         sharingStatus = String.valueOf(dResult.getSharingStatus());

                    }

                    args.putString("SHARING_STATUS",sharingStatus);



                }



                // ISSUE_ID and NAME are added for every row, whether folder or file.
                args.putInt("ISSUE_ID", report.getIssueId());
                args.putString("NAME", report.getIssueTitle());
                menu.setArguments(args);
                menu.show(fragmentManager, "MenuFragment");
            }
        });

        // Only rows whose status is "Y", ignoring case, react to a title tap. File rows do nothing
        // here.
        holder.docName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(report.getFolderStatus().equalsIgnoreCase("Y"))
                {

                    // ReportsActivity gets the folder's issue id and title as extras.
                    Intent intent = new Intent(context,ReportsActivity.class);
                    intent.putExtra("ISSUE_ID",report.getIssueId());
                    intent.putExtra("TITLE",report.getIssueTitle());

                    context.startActivity(intent);
                }
            }
        });



        // Reads the url back from the holder text. Folder rows hold an empty url, but their image
        // is hidden.
        holder.reportImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                ViewReportFragment mFragment = new ViewReportFragment();
                mFragment.setCancelable(true);
                args.putString("URL",holder.url.getText().toString());
                mFragment.setArguments(args);
                mFragment.show(fragmentManager, "ViewReportFragment");
            }
        });


        // Returns the same view it filled, whether recycled or newly inflated.
        return view;
    }

    /**
     * Besides the displayed views, catId, url and docId hold the row's data for the click
     * listeners.
     */
    static class ViewHolder {
        ImageView userImage;
        ImageView reportImage;
        TextView docName;
        TextView typeName;
        ImageView menuButton;
        TextView catId;
        TextView url;
        TextView docId;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
