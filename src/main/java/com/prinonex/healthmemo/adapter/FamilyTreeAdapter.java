/*
 * ArrayAdapter for family members. It uses each map's "fm_id" to choose a relation label and a
 * placeholder image, loads the photo from "Url" with Picasso, and shows the blood group. Rows are
 * reused through a tagged holder, and each row is read from items by position.
 */
package com.prinonex.healthmemo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinonex.healthmemo.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class FamilyTreeAdapter extends ArrayAdapter<HashMap<String, String>> 
{
    private Context context;
	private ArrayList<HashMap<String, String>> memberList	= new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> items		= new ArrayList<HashMap<String, String>>();

    private int layoutRes;
    
	public FamilyTreeAdapter(Context context,int layoutRes,ArrayList<HashMap<String, String>> items,ArrayList<HashMap<String, String>> memberList) 
    {
        super(context, layoutRes, items);    
        
        this.layoutRes		= layoutRes;
       	this.context 		= context; 
        // items is the list given to super, so rows are read from the same list the base adapter
        // counts.
        this.items 			= items; 
        this.memberList 	= memberList; 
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
			holder.bloodGroupView	= (TextView) convertView.findViewById(R.id.txt_docSpec);	
			holder.relationView 	= (TextView) convertView.findViewById(R.id.txt_spec);
			holder.photoView 		= (ImageView) convertView.findViewById(R.id.user_image);
			
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (RegardingTypeHolder) convertView.getTag();
		}
		
	    try
	    {
	    	// Each branch below first sets the name from "fm_first_name", then the label and the
	    	// image.
	    	HashMap<String, String> _hmap	= items.get(position);
	    	
	    	// Ids are compared as strings ignoring case: "1" Me, "2" Mother, "3" Father, "4"
	    	// Spouse, "5" or "9" Siblings, and any other value Children. A null "fm_id" throws and
	    	// is caught, so the recycled row keeps its old content.
	    	if(_hmap.get("fm_id").equalsIgnoreCase("1")) /* Me */
	    	{
	    		// Picasso shows the placeholder while "Url" loads and again if loading fails; a
	    		// new load into a recycled image view replaces its earlier request.
	    		holder.nameView.setText(_hmap.get("fm_first_name"));
		    	// The leading space separates the label from the name shown beside it.
		    	holder.relationView.setText(" (Me)");
		    	/* Profile picture */
		    	Picasso.with(context).load(_hmap.get("Url")).placeholder(R.drawable.placeholder_user).error(R.drawable.placeholder_user).into(holder.photoView);
	    	}
	    	else if(_hmap.get("fm_id").equalsIgnoreCase("2")) /* Mother */
	    	{
	    		holder.nameView.setText(_hmap.get("fm_first_name"));
		    	holder.relationView.setText(" (Mother)");
		    	/* Profile picture */
		    	Picasso.with(context).load(_hmap.get("Url")).placeholder(R.drawable.placeholder_mother).error(R.drawable.placeholder_mother).into(holder.photoView);
	    	}
	    	else if(_hmap.get("fm_id").equalsIgnoreCase("3")) /* Father */
	    	{
	    		holder.nameView.setText(_hmap.get("fm_first_name"));
		    	holder.relationView.setText(" (Father)");
		    	/* Profile picture */
		    	Picasso.with(context).load(_hmap.get("Url")).placeholder(R.drawable.placeholder_father).error(R.drawable.placeholder_father).into(holder.photoView);
	    	}
	    	else if(_hmap.get("fm_id").equalsIgnoreCase("4")) /* Spouse */
	    	{
	    		holder.nameView.setText(_hmap.get("fm_first_name"));
		    	holder.relationView.setText(" (Spouse)");

		    	// "Female" in any case picks the spouse placeholder, and any other value the user
		    	// placeholder. A null gender throws here, so that row's photo and blood group are
		    	// not updated.
		    	if(_hmap.get("ft_gender").equalsIgnoreCase("Female"))
		    	{
		    		/* Profile picture */
			    	Picasso.with(context).load(_hmap.get("Url")).placeholder(R.drawable.placeholder_spouse).error(R.drawable.placeholder_spouse).into(holder.photoView);
		    	}
		    	else
		    	{
		    		/* Profile picture */
			    	Picasso.with(context).load(_hmap.get("Url")).placeholder(R.drawable.placeholder_user).error(R.drawable.placeholder_user).into(holder.photoView);
		    	}
	    	}
	    	else if(_hmap.get("fm_id").equalsIgnoreCase("5")) /* Sibling */
	    	{
	    		holder.nameView.setText(_hmap.get("fm_first_name"));
		    	holder.relationView.setText(" (Siblings)");
		    	/* Profile picture */
		    	Picasso.with(context).load(_hmap.get("Url")).placeholder(R.drawable.placeholder_user).error(R.drawable.placeholder_user).into(holder.photoView);
	    	}
	    	else if(_hmap.get("fm_id").equalsIgnoreCase("9")) /* Sibling */
	    	{
	    		holder.nameView.setText(_hmap.get("fm_first_name"));
		    	holder.relationView.setText(" (Siblings)");
		    	/* Profile picture */
		    	Picasso.with(context).load(_hmap.get("Url")).placeholder(R.drawable.placeholder_user).error(R.drawable.placeholder_user).into(holder.photoView);
	    	}
	    	else /* Child */
	    	{
	    		holder.nameView.setText(_hmap.get("fm_first_name"));
	    		// For example, fm_id "7" lands here and shows " (Children)" with the child
	    		// placeholder.
	    		holder.relationView.setText(" (Children)");
		    	/* Profile picture */
		    	Picasso.with(context).load(_hmap.get("Url")).placeholder(R.drawable.placeholder_child).error(R.drawable.placeholder_child).into(holder.photoView);
	    	} 
	    	
	    	// Set after every branch; a missing value shows as "Blood Group: null".
	    	holder.bloodGroupView.setText("Blood Group: " + _hmap.get("ft_blood_group"));	    	
	    
	    }
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
		
		return convertView;
    }
	static class RegardingTypeHolder 
	{
		TextView nameView;
		TextView relationView;
		TextView bloodGroupView;
		ImageView photoView;
	}
}
