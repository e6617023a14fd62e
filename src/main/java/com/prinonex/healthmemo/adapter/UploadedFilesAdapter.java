/*
 * Feeds a grid with one cell per drawable id in the array and reuses the cells the grid recycles.
 * The edit flag is fixed when the adapter is built, so every cell either shows its checkbox or
 * hides it.
 */
package com.prinonex.healthmemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.prinonex.healthmemo.R;

/**
 * One thumbnail cell per drawable id; in edit mode each cell also shows a selection checkbox.
 */
public class UploadedFilesAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int[] thumbnails;
    private final boolean editMode;

    public UploadedFilesAdapter(Context context, int[] thumbnails, boolean editMode) {
        this.inflater = LayoutInflater.from(context);
        this.thumbnails = thumbnails;
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return thumbnails.length;
    }

    @Override
    public Object getItem(int position) {
        return thumbnails[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the array holds no other key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when no recycled cell is offered. The image and the checkbox
        // visibility are both set on every call, so a reused cell shows its new position's
        // thumbnail and mode.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.uploaded_file_cell, parent, false);
        ImageView thumbnail = (ImageView) view.findViewById(R.id.uploaded_file_thumbnail);
        CheckBox select = (CheckBox) view.findViewById(R.id.uploaded_file_select);
        thumbnail.setImageResource(thumbnails[position]);
        select.setVisibility(editMode ? View.VISIBLE : View.GONE);
        return view;
    }
}
