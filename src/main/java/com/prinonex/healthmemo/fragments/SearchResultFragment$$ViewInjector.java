/*
 * Binds six view fields of a SearchResultFragment to views found by id in the given source, and
 * clears them again. inject looks up each required view and casts it to the type of the field it
 * is assigned to. reset sets the same fields back to null, so the fragment stops holding
 * references to views it no longer shows.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;

public class SearchResultFragment$$ViewInjector<T extends SearchResultFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView raises an error naming the field when the id is absent, so every one of
        // these six ids must exist in the layout passed as source.
        target.filesListView = finder.castView((View) finder.findRequiredView(source, R.id.files_listView, "field 'files_listView'"), R.id.files_listView, "field 'files_listView'");
        target.listLayout = finder.castView((View) finder.findRequiredView(source, R.id.list_layout, "field 'list_layout'"), R.id.list_layout, "field 'list_layout'");
        target.txtEmpty = finder.castView((View) finder.findRequiredView(source, R.id.txt_empty, "field 'txt_empty'"), R.id.txt_empty, "field 'txt_empty'");
        target.fileGridView = finder.castView((View) finder.findRequiredView(source, R.id.file_gridView, "field 'file_gridView'"), R.id.file_gridView, "field 'file_gridView'");
        target.buyNowButton = finder.castView((View) finder.findRequiredView(source, R.id.buynow_btn, "field 'buynow_btn'"), R.id.buynow_btn, "field 'buynow_btn'");
        target.uploadButton = finder.castView((View) finder.findRequiredView(source, R.id.btn_upload, "field 'btn_upload'"), R.id.btn_upload, "field 'btn_upload'");
    }

    @Override
    public void reset(T target) {
        // After this runs, any use of these fields fails until inject is called again with a new
        // view.
        target.filesListView = null;
        target.listLayout = null;
        target.txtEmpty = null;
        target.fileGridView = null;
        target.buyNowButton = null;
        target.uploadButton = null;
    }
}
