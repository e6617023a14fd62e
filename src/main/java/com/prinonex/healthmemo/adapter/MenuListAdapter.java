/*
 * BaseAdapter for the drawer's SectionItem list. Each row takes its section id as its view id and
 * loads its icon from a drawable name looked up at run time. The header section, marked by the
 * drawer_header title, shows only its image with zero margins; every other row shows both title
 * and icon.
 */
package com.prinonex.healthmemo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.components.SectionItem;

import java.util.List;

public class MenuListAdapter extends BaseAdapter 
{
	private final List<SectionItem> sections;
	private Context context					= null;
    private final LayoutInflater inflater;
    
    public MenuListAdapter(Context context, List<SectionItem> sections) 
    {
        this.sections		= sections;
        this.inflater		= LayoutInflater.from(context);
        this.context		= context; 
    }
    
    private static Drawable loadDrawable(String name,Context context) 
    {
        // getIdentifier gives 0 when no drawable has that name, and the exception below then stops
        // the row from being built. Every section's icon name must therefore exist as a drawable.
        int resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resourceId == 0)
        {
            throw new RuntimeException("Can't find drawable with name: " + name);
        }
        return context.getResources().getDrawable(resourceId);
    }
    
    @Override
    public int getCount() 
    {
        return sections.size();
    }
    
    @Override
    public Object getItem(int position) 
    {
        return sections.get(position);
    }
    
    @Override
    public long getItemId(int position) 
    {
        // The position doubles as the item id.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup) 
    {
        View view;
        
        if(convertView == null) 
        {
            view 			= inflater.inflate(R.layout.drawer_list_item, viewgroup,false);
        } 
        else
        {
            // A recycled row is reused; both branches below set visibility again, so a header row
            // can be turned back into a normal one.
            view 			= convertView;
        }
        
        SectionItem section = sections.get(position);
        
        TextView textView 	= (TextView)view.findViewById(R.id.txt_drawer_title);
        ImageView imageView	= (ImageView)view.findViewById(R.id.img_icon);
        // The section id is narrowed from long to int before it becomes the row's view id.
        view.setId((int) section.getId());
        
        /* Header row shows only its image */
        if(section.getTitleResId() == R.string.drawer_header)
        {
        	textView.setVisibility(View.GONE);
        	
        	/* Image view */
        	imageView.setImageDrawable(loadDrawable(section.getIconName(), context));
            
            // New wrap-content params with zero margins replace the header image's layout params
            // from the row layout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            
            params.setMargins(0, 0, 0, 0);
            
            imageView.setLayoutParams(params);
            
        }
        else
        {
        	// The title is a string resource id, so setText resolves it to text.
        	textView.setText(section.getTitleResId());
        	textView.setVisibility(View.VISIBLE);
        	imageView.setVisibility(View.VISIBLE);
        	imageView.setImageDrawable(loadDrawable(section.getIconName(), context));
        }
        
        return view;
    }
}
