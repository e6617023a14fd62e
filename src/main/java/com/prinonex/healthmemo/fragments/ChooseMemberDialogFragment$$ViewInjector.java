/*
 * Binds the member dialog fragment's view fields to views in an inflated layout and clears them
 * again. inject looks up each id in source through the finder, which fails with the quoted field
 * description when a required view is absent, then casts it to the field's declared type. reset
 * nulls the same seven fields so the fragment stops referencing those views.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class ChooseMemberDialogFragment$$ViewInjector<T extends com.prinonex.healthmemo.fragments.ChooseMemberDialogFragment> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558767, "field 'lay_addMember'");
    target.layAddMember = finder.castView(view, 2131558767, "field 'lay_addMember'");
    view = finder.findRequiredView(source, 2131558763, "field 'choose_list'");
    target.chooseList = finder.castView(view, 2131558763, "field 'choose_list'");
    view = finder.findRequiredView(source, 2131558768, "field 'add_member_btn'");
    target.addMemberButton = finder.castView(view, 2131558768, "field 'add_member_btn'");
    view = finder.findRequiredView(source, 2131558643, "field 'other_layout'");
    target.otherLayout = finder.castView(view, 2131558643, "field 'other_layout'");
    // The border field is a plain View, so the found view is assigned without a cast.
    target.border = finder.findRequiredView(source, 2131558764, "field 'border'");
    view = finder.findRequiredView(source, 2131558549, "field 'progress'");
    target.progress = finder.castView(view, 2131558549, "field 'progress'");
    view = finder.findRequiredView(source, 2131558561, "field 'lay_content'");
    target.layContent = finder.castView(view, 2131558561, "field 'lay_content'");
  }

  public void reset(T target) {
    target.layAddMember = null;
    target.chooseList = null;
    target.addMemberButton = null;
    target.otherLayout = null;
    target.border = null;
    target.progress = null;
    target.layContent = null;
  }
}
