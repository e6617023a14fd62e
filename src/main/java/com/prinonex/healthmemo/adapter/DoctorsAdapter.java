/*
 * ArrayAdapter that shows doctor maps in rows of the given layout, reusing rows through a tagged
 * holder. Each row shows "Dr. " plus first and last name, and "Specialization: " plus the
 * specialization.
 */
package com.prinonex.healthmemo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prinonex.healthmemo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DoctorsAdapter extends ArrayAdapter<HashMap<String, String>> 
{
    private Context context;
	private ArrayList<HashMap<String, String>> items	= new ArrayList<HashMap<String, String>>();

    private int layoutRes;
    
	public DoctorsAdapter(Context context,int layoutRes,ArrayList<HashMap<String, String>> items) 
    {
        super(context, layoutRes, items);    
        
        this.layoutRes		= layoutRes;
       	this.context 		= context; 
        this.items 			= items;
    }
	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{
		RegardingTypeHolder holder;
		
		if(convertView == null)
		{
			// The context must be an Activity, or this cast throws.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView				= inflater.inflate(layoutRes, parent, false);
			holder					= new RegardingTypeHolder();
			
			holder.nameView 		= (TextView) convertView.findViewById(R.id.txt_docName);
			holder.detailView		= (TextView) convertView.findViewById(R.id.txt_docSpec);	
			holder.specView			= (TextView) convertView.findViewById(R.id.txt_spec);	
			
			// The holder is kept in the tag so recycled rows skip the view lookups.
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (RegardingTypeHolder) convertView.getTag();
		}

	    try
	    {
	    	HashMap<String, String> _hmap	= items.get(position);
	    	
	    	// The third text view is hidden on every row.
	    	holder.specView.setVisibility(View.GONE);
	    	
	    	// First "Ann" and last "Lee" give "Dr. Ann Lee"; a missing key is concatenated as
	    	// "null".
	    	holder.nameView.setText("Dr. " + _hmap.get("dr_first_name") + " " + _hmap.get("dr_last_name"));
		
	    	holder.detailView.setText("Specialization: " + _hmap.get("dr_specialization"));	    	
	    	
	    }
	    catch(Exception e)
	    {
	        // On failure the row keeps whatever text its recycled view last held.
	        e.printStackTrace();
	    }
		
		return convertView;
    }
	static class RegardingTypeHolder 
	{
		TextView nameView;
		TextView detailView;
		TextView specView;
		
	}
}
