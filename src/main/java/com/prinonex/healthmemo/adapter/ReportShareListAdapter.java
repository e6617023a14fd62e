/*
 * Realm-backed adapter for sharing reports. Each row shows a selection drawable from the
 * selections list at the same position, the issue title, the file name, the created date as
 * dd-MM-yyyy, and a category icon loaded with Glide.
 */
package com.prinonex.healthmemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.realmResponse.ReportDataResult;

import io.realm.RealmBaseAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReportShareListAdapter extends RealmBaseAdapter<ReportDataResult> 
{
	Context context;
	ArrayList<Boolean> selections;
	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		if (convertView != null) 
		{
            holder = (ViewHolder) convertView.getTag();
        } 
		else 
        {
            convertView	= inflater.inflate(R.layout.share_report_item, parent, false);
            holder 		= new ViewHolder(convertView);
            convertView.setTag(holder);
        }

		// Rows come from the base class's realm results by position.
		ReportDataResult reportData	= this.realmResults.get(position);

		 // selections must have a non-null entry for every position; the checked look comes only
		 // from the button drawable, not from setChecked.
		 if(selections.get(position))
		    	holder.selectionBox.setButtonDrawable(R.drawable.checkbox_checked);
		    else
		    	holder.selectionBox.setButtonDrawable(R.drawable.checkbox_unchecked);
		 
		    // With a null record, the texts and icon of a recycled row stay as they were.
		    if (reportData != null)

		    {
			holder.docNameView.setText(reportData.getIssueTitle());
			holder.docSpecView.setText(reportData.getFileName());
			
			  // The date is turned from a year-first form with a time into a day-month-year form
			  // without the time.
			  SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
				// With hh, the hour is read in twelve-hour form without an AM/PM marker; on a
				// parse failure the date text is left blank.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
				try {
					Date date = format.parse(reportData.getIssueCreatedDate());
				holder.specView.setText(formatter.format(date));
				
				} catch (ParseException e) {
					e.printStackTrace();
					holder.specView.setText("");
				}
				
				
				
				  // Category ids 1 to 6 pick an icon; for any other value, the image from a recycled
				  // row remains.
				  if(reportData.getCatId() == 1){
					  
					  Glide.with(context).load(R.drawable.category1_user).into(holder.userImage);
				  }
				   else if(reportData.getCatId() == 2){
					   
					   Glide.with(context).load(R.drawable.category2_user).into(holder.userImage);
				  
				   }
				   else if(reportData.getCatId() == 3){
					   
					   Glide.with(context).load(R.drawable.category3_user).into(holder.userImage);
				   }
				   else if(reportData.getCatId() == 4){
					   
					   Glide.with(context).load(R.drawable.category4_user).into(holder.userImage);
				   }
				   else if(reportData.getCatId() == 5){
					   
					   Glide.with(context).load(R.drawable.category5_user).into(holder.userImage);
				   }
				   else if(reportData.getCatId() == 6){
					   
					   Glide.with(context).load(R.drawable.category6_user).into(holder.userImage);
				   }
				   
				
		    }
			
		    
		  
			  
		
		return convertView;
    }
	/**
	 * Passes no context or results to the base class and turns automatic updates off.
	 */
	protected ReportShareListAdapter()
	{
		super(null, null, false);
	}
	
	/* Holder class*/
	static class ViewHolder 
	{
		 	ImageView userImage;
			TextView docNameView;
			TextView specView;
			TextView docSpecView;
			CheckBox selectionBox;
			
			public ViewHolder(View view) 
			{
				 // Fills the five fields through the matching ViewInjector, so each id must exist
				 // in the share_report_item row.
				 ButterKnife.inject(this, view);
			}
	}
}
