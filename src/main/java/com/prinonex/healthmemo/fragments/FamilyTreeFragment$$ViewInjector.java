/*
 * Binds three fields of a FamilyTreeFragment (the add button, the list and the empty-state image)
 * to views found by id in the given source, and reset sets the same three fields back to null.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class FamilyTreeFragment$$ViewInjector<T extends FamilyTreeFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up as required and then cast to its field's type; the quoted string
        // names the field in any error raised.
        view = (View) finder.findRequiredView(source, 2131558596, "field 'btn_add_member'");
        target.btn_add_member = finder.castView(view, 2131558596, "field 'btn_add_member'");
        view = (View) finder.findRequiredView(source, 2131558595, "field 'family_tree_list'");
        target.family_tree_list = finder.castView(view, 2131558595, "field 'family_tree_list'");
        view = (View) finder.findRequiredView(source, 2131558588, "field 'empty_img'");
        target.empty_img = finder.castView(view, 2131558588, "field 'empty_img'");
    }

    public void reset(T target) {
        target.btn_add_member = null;
        target.family_tree_list = null;
        target.empty_img = null;
    }
}
