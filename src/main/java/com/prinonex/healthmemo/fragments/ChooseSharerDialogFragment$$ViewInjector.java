/*
 * Binds five view fields of the sharer dialog fragment to an inflated layout. Each view is found
 * by id through the finder, which fails with the quoted field description if the view is absent,
 * and is cast to the field type. reset nulls the same five fields so the fragment stops
 * referencing them.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class ChooseSharerDialogFragment$$ViewInjector<T extends com.prinonex.healthmemo.fragments.ChooseSharerDialogFragment> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Both dialogs inflate grid_view; this one binds five of its views and has no border or
    // add-member container field.
    view = finder.findRequiredView(source, 2131558561, "field 'lay_content'");
    target.layContent = finder.castView(view, 2131558561, "field 'lay_content'");
    view = finder.findRequiredView(source, 2131558763, "field 'choose_list'");
    target.chooseList = finder.castView(view, 2131558763, "field 'choose_list'");
    view = finder.findRequiredView(source, 2131558768, "field 'add_member_btn'");
    target.addMemberButton = finder.castView(view, 2131558768, "field 'add_member_btn'");
    view = finder.findRequiredView(source, 2131558643, "field 'other_layout'");
    target.otherLayout = finder.castView(view, 2131558643, "field 'other_layout'");
    view = finder.findRequiredView(source, 2131558549, "field 'progress'");
    target.progress = finder.castView(view, 2131558549, "field 'progress'");
  }

  public void reset(T target) {
    target.layContent = null;
    target.chooseList = null;
    target.addMemberButton = null;
    target.otherLayout = null;
    target.progress = null;
  }
}
