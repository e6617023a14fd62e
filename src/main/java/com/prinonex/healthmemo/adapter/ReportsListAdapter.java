/*
 * Lists ReportDataResult records from live Realm results in the reports_list_item layout. Each row
 * shows the record's title, a "Files" label, the document image loaded by Glide, and a category
 * icon. The menu button opens a MenuFragment whose Bundle is filled from the record itself, and
 * the image opens ViewReportFragment with the document url. Holders are reused through the row
 * view's tag.
 */
package com.prinonex.healthmemo.adapter;

import android.content.Context;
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
import com.prinonex.healthmemo.fragments.MenuFragment;
import com.prinonex.healthmemo.fragments.ViewReportFragment;
import com.prinonex.healthmemo.interfaces.FragmentNavigator;
import com.prinonex.healthmemo.realmResponse.ReportDataResult;

import io.realm.RealmBaseAdapter;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;

public class ReportsListAdapter extends RealmBaseAdapter<ReportDataResult> {
    /**
     * Passed to each MenuFragment this adapter opens.
     */
    FragmentNavigator navigator;
      ArrayList<String> items = new ArrayList<>();
    HashSet<String> uniqueValues = new HashSet<>();

    /**
     * The superclass always receives true for automatic updates, whatever automaticUpdate holds.
     */
    public ReportsListAdapter(FragmentNavigator nav, Context context, RealmResults<ReportDataResult> realmResults, boolean automaticUpdate) {
        super(context, realmResults, true);
        navigator = nav;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.reports_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // The record is read from the live results each time the row is bound, and the listeners
        // below capture it.
        final ReportDataResult result = realmResults.get(i);

        // A null record leaves the recycled row's previous content in place. A category id outside
        // 1 to 6 loads no icon, so the old icon stays.
        if(result!=null)
        {
            // Visibility is set every time because the layout's image may have been hidden
            // elsewhere.
            holder.reportImage.setVisibility(View.VISIBLE);
            holder.typeName.setText("Files");
            holder.docName.setText(result.getIssueTitle());
            Glide.with(context).load(result.getDocumentUrl()).into(holder.reportImage);
            // user icon colour depends on the report's category
            if(result.getCatId()==1)
                Glide.with(context).load(R.drawable.category1_user).into(holder.userImage);
            else if(result.getCatId()==2)
                Glide.with(context).load(R.drawable.category2_user).into(holder.userImage);
            else if(result.getCatId()==3)
                Glide.with(context).load(R.drawable.category3_user).into(holder.userImage);
            else if(result.getCatId()==4)
                Glide.with(context).load(R.drawable.category4_user).into(holder.userImage);
            else if(result.getCatId()==5)
                Glide.with(context).load(R.drawable.category5_user).into(holder.userImage);
            else if(result.getCatId()==6)
                Glide.with(context).load(R.drawable.category6_user).into(holder.userImage);
        }
        // This cast requires the adapter's context to be a FragmentActivity.
        final FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        // A new listener is set on every bind, which replaces the previous row's listener on a
        // recycled view.
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                MenuFragment mFragment = new MenuFragment(navigator);
                mFragment.setCancelable(true);

                // Values are read from the record at click time rather than from the row's views.
                // NAME comes from getTitle, while the row shows getIssueTitle. FROM is always
                // "FILE".
                args.putInt("CAT_ID",result.getCatId());
                args.putString("NAME",result.getTitle());
                args.putInt("ISSUE_ID",result.getIssueId());
                args.putInt("DOC_ID",result.getDocId());
                args.putString("SHARING_STATUS",result.getSharingStatus());
                args.putString("FROM","FILE");

                mFragment.setArguments(args);
                mFragment.show(fragmentManager, "MenuFragment");
            }
        });

        // The url passed on is the same document url the preview was loaded from.
        holder.reportImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                ViewReportFragment mFragment = new ViewReportFragment();
                mFragment.setCancelable(true);
                args.putString("URL",result.getDocumentUrl());
                mFragment.setArguments(args);
                mFragment.show(fragmentManager, "ViewReportFragment");
            }
        });
        // Returns the same view it filled, whether recycled or newly inflated.
        return view;
    }

    /**
     * Filled by ButterKnife.inject from the row view by resource id.
     */
    static class ViewHolder {
        ImageView userImage;
        ImageView reportImage;
        TextView docName;
        TextView typeName;

        ImageView menuButton;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
