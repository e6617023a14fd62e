/*
 * Binds the five views of a report list row into a ReportsListAdapter.ViewHolder, and clears them
 * again. inject finds each view by resource id through the ButterKnife Finder and casts it to the
 * field's widget type. reset sets the fields back to null. The ids match the ones the grid
 * injector uses for the same field names.
 */
package com.prinonex.healthmemo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ReportsListAdapter$ViewHolder$$ViewInjector<T extends ReportsListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast pair fails at once if its view is missing from the row or has the wrong
    // type.
    view = (View) finder.findRequiredView(source, 2131558607, "field 'user_image'");
    target.userImage = (ImageView) finder.castView(view, 2131558607, "field 'user_image'");
    view = (View) finder.findRequiredView(source, 2131558737, "field 'report_img'");
    target.reportImage = (ImageView) finder.castView(view, 2131558737, "field 'report_img'");
    view = (View) finder.findRequiredView(source, 2131558608, "field 'txt_docName'");
    target.docName = (TextView) finder.castView(view, 2131558608, "field 'txt_docName'");
    view = (View) finder.findRequiredView(source, 2131558790, "field 'typeName'");
    target.typeName = (TextView) finder.castView(view, 2131558790, "field 'typeName'");
    view = (View) finder.findRequiredView(source, 2131558609, "field 'menu_btn'");
    target.menuButton = (ImageView) finder.castView(view, 2131558609, "field 'menu_btn'");
  }

  /**
   * Clears exactly the five fields that inject set.
   */
  @Override public void reset(T target) {
    target.userImage = null;
    target.reportImage = null;
    target.docName = null;
    target.typeName = null;
    target.menuButton = null;
  }
}
