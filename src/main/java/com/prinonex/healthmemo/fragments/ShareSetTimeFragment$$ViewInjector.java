/*
 * Binds the nine view fields of the share-time dialog fragment to views inside an inflated layout,
 * in the form the ButterKnife library uses. inject runs once for each inflated view tree. For each
 * field it looks up a required view by resource id and casts it to the field's type, and reset
 * clears the same fields. The fragment calls ButterKnife.inject on its dialog view, which reaches
 * this class, so every field below is set before any listener touches it.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class ShareSetTimeFragment$$ViewInjector<T extends ShareSetTimeFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids stops injection with an error
   * that names the field from the description string. The cast then checks the found view against
   * the field's type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, 2131558693, "field 'txt_title'");
    target.titleInput = (EditText) finder.castView(view, 2131558693, "field 'txt_title'");
    view = (View) finder.findRequiredView(source, 2131558814, "field 'txt_startdate'");
    target.startDateInput = (EditText) finder.castView(view, 2131558814, "field 'txt_startdate'");
    view = (View) finder.findRequiredView(source, 2131558815, "field 'txt_enddate'");
    target.endDateInput = (EditText) finder.castView(view, 2131558815, "field 'txt_enddate'");
    view = (View) finder.findRequiredView(source, 2131558547, "field 'send_btn'");
    target.sendButton = (Button) finder.castView(view, 2131558547, "field 'send_btn'");
    view = (View) finder.findRequiredView(source, 2131558671, "field 'txt_name'");
    target.nameInput = (EditText) finder.castView(view, 2131558671, "field 'txt_name'");
    view = (View) finder.findRequiredView(source, 2131558821, "field 'txt_email_share_id'");
    target.emailInput = (EditText) finder.castView(view, 2131558821, "field 'txt_email_share_id'");
    view = (View) finder.findRequiredView(source, 2131558820, "field 'others_layout'");
    target.othersLayout = (LinearLayout) finder.castView(view, 2131558820, "field 'others_layout'");
    view = (View) finder.findRequiredView(source, 2131558822, "field 'txt_starttime'");
    target.startTimeInput = (EditText) finder.castView(view, 2131558822, "field 'txt_starttime'");
    view = (View) finder.findRequiredView(source, 2131558823, "field 'txt_endtime'");
    target.endTimeInput = (EditText) finder.castView(view, 2131558823, "field 'txt_endtime'");
  }

  /**
   * Setting every bound field to null drops the fragment's references to the views of a discarded
   * layout, so it no longer holds them.
   */
  @Override public void reset(T target) {
    target.titleInput = null;
    target.startDateInput = null;
    target.endDateInput = null;
    target.sendButton = null;
    target.nameInput = null;
    target.emailInput = null;
    target.othersLayout = null;
    target.startTimeInput = null;
    target.endTimeInput = null;
  }
}
