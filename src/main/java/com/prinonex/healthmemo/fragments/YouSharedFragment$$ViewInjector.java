/*
 * Binds the fragment's list and empty-state image to views looked up by id in source, casting each
 * to its field type. reset nulls both fields so the fragment stops holding the old views.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.utilities.DynamicImageView;

public class YouSharedFragment$$ViewInjector<T extends com.prinonex.healthmemo.fragments.YouSharedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the view is absent, so a
    // layout lacking either view fails at injection time.
    view = finder.findRequiredView(source, 2131558677, "field 'share_list'");
    target.shareListView = (ListView) finder.castView(view, 2131558677, "field 'share_list'");
    view = finder.findRequiredView(source, 2131558588, "field 'empty_img'");
    target.emptyImageView = (DynamicImageView) finder.castView(view, 2131558588, "field 'empty_img'");
  }

  @Override public void reset(T target) {
    target.shareListView = null;
    target.emptyImageView = null;
  }
}
