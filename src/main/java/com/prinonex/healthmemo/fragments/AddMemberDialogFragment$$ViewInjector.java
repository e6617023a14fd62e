/*
 * Binds the fifteen views that AddMemberDialogFragment reads (seven checkboxes, seven row layouts
 * and the spouse image) to the fragment's fields. It looks each view up in the inflated dialog
 * view and casts it to the field's type. inject runs through ButterKnife.inject after inflation.
 * reset clears the same fields so the fragment stops holding views it no longer shows.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * The type parameter lets one binder serve the fragment and any subclass of it. The fields must
 * stay non-private for the direct assignments below to compile.
 */
public class AddMemberDialogFragment$$ViewInjector<T extends AddMemberDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when no view has the id. castView
    // fails the same way when the found view has another type, so a layout mismatch shows up at
    // inflation rather than as a null later. Each id appears twice per field, and both copies must
    // change together.
    view = finder.findRequiredView(source, 2131558746, "field 'mother_checkbox'");
    target.motherCheckbox = (CheckBox) finder.castView(view, 2131558746, "field 'mother_checkbox'");
    view = finder.findRequiredView(source, 2131558748, "field 'father_checkbox'");
    target.fatherCheckbox = (CheckBox) finder.castView(view, 2131558748, "field 'father_checkbox'");
    view = finder.findRequiredView(source, 2131558751, "field 'spouse_checkbox'");
    target.spouseCheckbox = (CheckBox) finder.castView(view, 2131558751, "field 'spouse_checkbox'");
    view = finder.findRequiredView(source, 2131558753, "field 'sibling1_checkbox'");
    target.sibling1Checkbox = (CheckBox) finder.castView(view, 2131558753, "field 'sibling1_checkbox'");
    view = finder.findRequiredView(source, 2131558755, "field 'sibling2_checkbox'");
    target.sibling2Checkbox = (CheckBox) finder.castView(view, 2131558755, "field 'sibling2_checkbox'");
    view = finder.findRequiredView(source, 2131558757, "field 'children1_checkbox'");
    target.children1Checkbox = (CheckBox) finder.castView(view, 2131558757, "field 'children1_checkbox'");
    view = finder.findRequiredView(source, 2131558759, "field 'children2_checkbox'");
    target.children2Checkbox = (CheckBox) finder.castView(view, 2131558759, "field 'children2_checkbox'");
    // Each lookup is independent of the others, so the order of these assignments does not matter.
    view = finder.findRequiredView(source, 2131558745, "field 'mother_layout'");
    target.motherLayout = (LinearLayout) finder.castView(view, 2131558745, "field 'mother_layout'");
    view = finder.findRequiredView(source, 2131558747, "field 'father_layout'");
    target.fatherLayout = (LinearLayout) finder.castView(view, 2131558747, "field 'father_layout'");
    view = finder.findRequiredView(source, 2131558749, "field 'spouse_layout'");
    target.spouseLayout = (LinearLayout) finder.castView(view, 2131558749, "field 'spouse_layout'");
    view = finder.findRequiredView(source, 2131558752, "field 'sibling1_layout'");
    target.sibling1Layout = (LinearLayout) finder.castView(view, 2131558752, "field 'sibling1_layout'");
    view = finder.findRequiredView(source, 2131558754, "field 'sibling2_layout'");
    target.sibling2Layout = (LinearLayout) finder.castView(view, 2131558754, "field 'sibling2_layout'");
    view = finder.findRequiredView(source, 2131558756, "field 'children1_layout'");
    target.children1Layout = (LinearLayout) finder.castView(view, 2131558756, "field 'children1_layout'");
    view = finder.findRequiredView(source, 2131558758, "field 'children2_layout'");
    target.children2Layout = (LinearLayout) finder.castView(view, 2131558758, "field 'children2_layout'");
    view = finder.findRequiredView(source, 2131558750, "field 'spouse_image'");
    target.spouseImage = (ImageView) finder.castView(view, 2131558750, "field 'spouse_image'");
  }

  /**
   * Nulls exactly the fields that inject assigns; a field added to one method needs a matching
   * line in the other.
   */
  @Override public void reset(T target) {
    target.motherCheckbox = null;
    target.fatherCheckbox = null;
    target.spouseCheckbox = null;
    target.sibling1Checkbox = null;
    target.sibling2Checkbox = null;
    target.children1Checkbox = null;
    target.children2Checkbox = null;
    target.motherLayout = null;
    target.fatherLayout = null;
    target.spouseLayout = null;
    target.sibling1Layout = null;
    target.sibling2Layout = null;
    target.children1Layout = null;
    target.children2Layout = null;
    target.spouseImage = null;
  }
}
