/*
 * Shows sharing records, each a map from string keys to string values, as cards with a title, a
 * shared-by or shared-with line, a status label with a coloured bar, and a start date. mode picks
 * the wording: "youhaveshared" gives "Shared with". Any other mode gives "Shared by", or hides
 * that line when the name is the text "null". Row views are cached in a RegardingTypeHolder kept
 * as the view's tag. Each bind first blanks the status, bar colour and date, so a failure partway
 * through never shows another record's values.
 */
package com.prinonex.healthmemo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prinonex.healthmemo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ShareAdapter extends ArrayAdapter<HashMap<String, String>> {
    private Context context;
    private int layoutResId;
    /**
     * Points to the same list given to the superclass, and getView indexes it directly, so
     * position i must exist in it.
     */
    private ArrayList<HashMap<String, String>> items = new ArrayList<>();
    /**
     * Compared with "youhaveshared" to choose between the "Shared with" and "Shared by" wording.
     */
    String mode;

    public ShareAdapter(Context context, int layoutResId, String mode, ArrayList<HashMap<String, String>> items) {
        super(context, layoutResId, items);
        this.layoutResId = layoutResId;
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RegardingTypeHolder regardingTypeHolder;
        if (view == null) {
            // This cast requires the context to be an Activity.
            view = ((Activity) context).getLayoutInflater().inflate(layoutResId, viewGroup, false);
            regardingTypeHolder = new RegardingTypeHolder();
            regardingTypeHolder.titleText = (TextView) view.findViewById(R.id.txt_regarding);
            regardingTypeHolder.statusText = (TextView) view.findViewById(R.id.txt_status);
            regardingTypeHolder.dateText = (TextView) view.findViewById(R.id.txt_regarding_date);
            regardingTypeHolder.sharedByText = (TextView) view.findViewById(R.id.txt_regarding_by);
            // The coloured bar is kept as a plain View because only its background colour is set.
            regardingTypeHolder.colorBar = view.findViewById(R.id.coloredBar);
            regardingTypeHolder.cardView = (CardView) view.findViewById(R.id.contact_item_card_view);
            view.setTag(regardingTypeHolder);
        } else {
            regardingTypeHolder = (RegardingTypeHolder) view.getTag();
        }
        // Any missing key or bad date is caught for the whole row; the status, its colour and the
        // date are cleared first, so a recycled row shows them blank rather than another record's.
        regardingTypeHolder.statusText.setText("");
        regardingTypeHolder.colorBar.setBackgroundColor(Color.TRANSPARENT);
        regardingTypeHolder.dateText.setText("");
        try {
            // A missing key makes a lookup return null. Calling equals on that null throws, and
            // the catch below handles it.
            HashMap<String, String> item = items.get(i);

            regardingTypeHolder.titleText.setText(item.get("sharing_title"));
            // Visibility is reset on each bind because a recycled row may have hidden this line.
            regardingTypeHolder.sharedByText.setVisibility(View.VISIBLE);
            if (mode.equals("youhaveshared")) {
                regardingTypeHolder.sharedByText.setText("Shared with " + item.get("sharing_first_name"));
            } else if (!item.get("sharing_first_name").equals("null"))
                regardingTypeHolder.sharedByText.setText("Shared by " + item.get("sharing_first_name"));
            else
                regardingTypeHolder.sharedByText.setVisibility(View.GONE);


            // The codes map as follows: "L" is Expired, "R" is Revoked, "Y" is Yet to start and
            // "C" is Active. Any other code gets the active colour with an empty status label.
            if (item.get("color").equals("L")) {
                regardingTypeHolder.colorBar.setBackgroundColor(context.getResources().getColor(R.color.status_expired));
                regardingTypeHolder.statusText.setText("(Expired)");
            } else if (item.get("color").equals("R")) {
                regardingTypeHolder.colorBar.setBackgroundColor(context.getResources().getColor(R.color.status_revoked));
                regardingTypeHolder.statusText.setText("(Revoked)");
            } else if (item.get("color").equals("Y")) {
                regardingTypeHolder.colorBar.setBackgroundColor(context.getResources().getColor(R.color.status_pending));
                regardingTypeHolder.statusText.setText("(Yet to start)");
            } else if (item.get("color").equals("C")) {
                regardingTypeHolder.colorBar.setBackgroundColor(context.getResources().getColor(R.color.status_active));
                regardingTypeHolder.statusText.setText("(Active)");
            } else {
                regardingTypeHolder.colorBar.setBackgroundColor(context.getResources().getColor(R.color.status_active));
            }

            // HH reads a 24-hour value, so a time of 18:30 parses correctly. The shown text keeps
            // only the day, month and year.
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = serverFormat.parse(item.get("sharing_start_date_time"));
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");
            regardingTypeHolder.dateText.setText(displayFormat.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * cardView is filled in getView but not otherwise touched there.
     */
    static class RegardingTypeHolder {
        TextView dateText;
        TextView titleText;
        TextView statusText;
        TextView sharedByText;
        View colorBar;
        CardView cardView;
    }
}
