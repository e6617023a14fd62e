/*
 * Binds the five views of one report-share row into a ReportShareListAdapterCopy.ViewHolder, and
 * clears them again. inject looks up each view by resource id through the ButterKnife Finder and
 * then casts it to the widget type of the matching holder field. reset sets the same fields back
 * to null.
 */
package com.prinonex.healthmemo.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ReportShareListAdapterCopy$ViewHolder$$ViewInjector<T extends ReportShareListAdapterCopy.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView fails if the id is not in the row, and castView
    // fails if the view is not of the field's type. The quoted text names the field in those
    // failures.
    view = (View) finder.findRequiredView(source, 2131558607, "field 'user_image'");
    target.userImage = (ImageView) finder.castView(view, 2131558607, "field 'user_image'");
    view = (View) finder.findRequiredView(source, 2131558608, "field 'txt_docName'");
    target.docName = (TextView) finder.castView(view, 2131558608, "field 'txt_docName'");
    view = (View) finder.findRequiredView(source, 2131558766, "field 'txt_Spec'");
    target.specText = (TextView) finder.castView(view, 2131558766, "field 'txt_Spec'");
    view = (View) finder.findRequiredView(source, 2131558797, "field 'txt_docSpec'");
    target.docSpecText = (TextView) finder.castView(view, 2131558797, "field 'txt_docSpec'");
    view = (View) finder.findRequiredView(source, 2131558807, "field 'chk_selection'");
    target.selectionBox = (CheckBox) finder.castView(view, 2131558807, "field 'chk_selection'");
  }

  /**
   * Clears exactly the five fields that inject set.
   */
  @Override public void reset(T target) {
    target.userImage = null;
    target.docName = null;
    target.specText = null;
    target.docSpecText = null;
    target.selectionBox = null;
  }
}
