/*
 * Binds the fragment's list view and its empty-state image from an inflated layout by resource id,
 * and clears both references again on reset.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.utilities.DynamicImageView;

// Generated code from Butter Knife. Do not modify!
public class SharedWithYouFragment$$ViewInjector<T extends SharedWithYouFragment> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails when the layout lacks the id, and the quoted field name only labels
     * that failure message.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'share_list'"), R.id.list, "field 'share_list'");
        target.shareList = (ListView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.empty_img, "field 'empty_img'"), R.id.empty_img, "field 'empty_img'");
        target.emptyImage = (DynamicImageView) view;
    }

    @Override public void reset(T target) {
        target.shareList = null;
        target.emptyImage = null;
    }
}
