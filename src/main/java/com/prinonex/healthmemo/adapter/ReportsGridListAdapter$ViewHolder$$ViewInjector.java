/*
 * Binds the eight views of a grid report row into a ReportsGridListAdapter.ViewHolder, and clears
 * them again. inject finds each view by resource id through the ButterKnife Finder and casts it to
 * the field's widget type. reset sets the same fields back to null.
 */
package com.prinonex.healthmemo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ReportsGridListAdapter$ViewHolder$$ViewInjector<T extends ReportsGridListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The first lookup and cast pair gets the category icon. Each pair fails at once if its view
    // is missing or has the wrong type.
    view = (View) finder.findRequiredView(source, 2131558607, "field 'user_image'");
    target.userImage = (ImageView) finder.castView(view, 2131558607, "field 'user_image'");
    view = (View) finder.findRequiredView(source, 2131558737, "field 'report_img'");
    target.reportImage = (ImageView) finder.castView(view, 2131558737, "field 'report_img'");
    view = (View) finder.findRequiredView(source, 2131558608, "field 'txt_docName'");
    target.docName = (TextView) finder.castView(view, 2131558608, "field 'txt_docName'");
    view = (View) finder.findRequiredView(source, 2131558790, "field 'typeName'");
    target.typeName = (TextView) finder.castView(view, 2131558790, "field 'typeName'");
    // catId, url and docId are text views, and the adapter later reads row data back from their
    // text.
    view = (View) finder.findRequiredView(source, 2131558793, "field 'txt_catID'");
    target.catId = (TextView) finder.castView(view, 2131558793, "field 'txt_catID'");
    view = (View) finder.findRequiredView(source, 2131558794, "field 'txt_url'");
    target.url = (TextView) finder.castView(view, 2131558794, "field 'txt_url'");
    view = (View) finder.findRequiredView(source, 2131558795, "field 'txt_docid'");
    target.docId = (TextView) finder.castView(view, 2131558795, "field 'txt_docid'");
    // menuButton is the last view bound. The adapter attaches the row's menu click listener to it.
    view = (View) finder.findRequiredView(source, 2131558609, "field 'menu_btn'");
    target.menuButton = (ImageView) finder.castView(view, 2131558609, "field 'menu_btn'");
  }

  /**
   * Clears exactly the eight fields that inject set.
   */
  @Override public void reset(T target) {
    target.userImage = null;
    target.reportImage = null;
    target.docName = null;
    target.typeName = null;
    target.catId = null;
    target.url = null;
    target.docId = null;
    target.menuButton = null;
  }
}
