/*
 * ArrayAdapter for a spinner of string maps. It renders both the closed view and the drop-down
 * rows through createItemView, which shows each map's "Text" value.
 */
package com.prinonex.healthmemo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prinonex.healthmemo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryAdapter extends ArrayAdapter<HashMap<String, String>> 
{
    private Context context;
    
    private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>(); 
    
    LayoutInflater inflater;
    
	public CategoryAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String, String>> objects) 
    {
        super(context, textViewResourceId, objects);    
        this.context 		= context; 
        // The same list given to super, so the base count and the rows read here agree.
        this.items 			= objects;
        inflater			= (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	@Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) 
	{
		return createItemView(position, convertView, parent);
    }
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
	{
		return createItemView(position, convertView, parent);
    }
	@SuppressLint("InflateParams")
	public View createItemView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on every call and convertView is ignored, so nothing carries over
		// from recycled rows.
		View view	= inflater.inflate(R.layout.category_spinner_item, parent, false);
		
		TextView titleText	= (TextView) view.findViewById(R.id.txt_title);

	    try
	    {
	    	// An out-of-range position or a null map is caught below, leaving the title empty.
	    	HashMap<String, String> item	= items.get(position);
	    	
	    	titleText.setText(item.get("Text"));
	    }
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }

		return view;
	}
	/**
	 * The view passed in must contain txt_title, for example a row from this adapter.
	 */
	public void showError( View parent,CharSequence text ) 
	{
	    ((TextView)parent.findViewById(R.id.txt_title)).setError(text);       
	}
}
