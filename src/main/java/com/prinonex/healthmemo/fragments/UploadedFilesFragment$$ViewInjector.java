/*
 * Binds the single layAddFiles field of an UploadedFilesFragment to one required view in inject,
 * cast to that field's type, and sets it back to null in reset.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class UploadedFilesFragment$$ViewInjector<T extends com.prinonex.healthmemo.fragments.UploadedFilesFragment>
        implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131558735, "field 'lay_addfiles'");
        target.layAddFiles = finder.castView(view, 2131558735, "field 'lay_addfiles'");
    }

    @Override
    public void reset(T target) {
        target.layAddFiles = null;
    }
}
