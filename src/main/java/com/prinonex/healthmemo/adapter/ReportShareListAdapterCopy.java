/*
 * Builds the rows of a list of reports that can be picked for sharing. Each row shows a report's
 * title, file name, created date and category icon, plus a checkbox image taken from a parallel
 * list of selection flags. getView either reuses the ViewHolder stored as a recycled row's tag or
 * inflates share_report_item and binds a new holder through ButterKnife. The constructor keeps the
 * caller's reports and selections lists without copying them, so any change the caller makes to
 * them shows on the next getView.
 */
package com.prinonex.healthmemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.realmResponse.ReportDataResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReportShareListAdapterCopy extends BaseAdapter {
    private Context context;
    private ArrayList<ReportDataResult> reports;
    /**
     * Index i of selections belongs to row i of reports, so selections needs at least as many
     * entries as reports. Its entries are unboxed in getView, so they must not be null.
     */
    private ArrayList<Boolean> selections;


    public ReportShareListAdapterCopy(Context context, ArrayList<ReportDataResult> reps, ArrayList<Boolean> selections) {
        this.selections = selections;
        this.context = context;
        reports = reps;
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Object getItem(int i) {
        return reports.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view != null) {
            // A recycled row already carries the holder that was set as its tag when it was first
            // inflated below.
            holder = (ViewHolder) view.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.share_report_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        final ReportDataResult report = reports.get(i);
         // The checkbox look comes only from the selection flag, and it is shown by swapping the
         // button drawable rather than by setting a checked state.
         if(selections.get(i))
        holder.selectionBox.setButtonDrawable(R.drawable.checkbox_checked);
        else
        holder.selectionBox.setButtonDrawable(R.drawable.checkbox_unchecked);
        // A null report keeps whatever text and icon the recycled row last showed, and only the
        // checkbox is refreshed. A category id outside 1 to 6 loads no icon, so the previous row's
        // icon stays.
        if (report != null) {
            holder.docName.setText(report.getIssueTitle());
            holder.docSpecText.setText(report.getFileName());

            try {

                // The server value is read from its start, and only the day, month and year are
                // kept for display, so the time part is dropped.
                SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
                Date date = serverFormat.parse(report.getIssueCreatedDate());
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");
                holder.specText.setText(displayFormat.format(date));
            } catch (ParseException e) {
                // An unparsable value leaves the date text blank rather than, on a recycled row,
                // the previous item's date.
                e.printStackTrace();
                holder.specText.setText("");
            }

            // user icon colour depends on the report's category
            if (report.getCatId() == 1)
                Glide.with(context).load(R.drawable.category1_user).into(holder.userImage);
            else if (report.getCatId() == 2)
                Glide.with(context).load(R.drawable.category2_user).into(holder.userImage);
            else if (report.getCatId() == 3)
                Glide.with(context).load(R.drawable.category3_user).into(holder.userImage);
            else if (report.getCatId() == 4)
                Glide.with(context).load(R.drawable.category4_user).into(holder.userImage);
            else if (report.getCatId() == 5)
                Glide.with(context).load(R.drawable.category5_user).into(holder.userImage);
            else if (report.getCatId() == 6)
                Glide.with(context).load(R.drawable.category6_user).into(holder.userImage);


        }
        // Returns the same view it filled, whether recycled or newly inflated.
        return view;
    }


    /**
     * Its five fields are filled by ButterKnife.inject, which finds each view by resource id from
     * the row view.
     */
    static class ViewHolder {
        ImageView userImage;
        CheckBox selectionBox;
        TextView docName;
        TextView specText;
        TextView docSpecText;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
