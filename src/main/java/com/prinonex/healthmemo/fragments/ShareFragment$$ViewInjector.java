/*
 * Binds ShareFragment's share button to the btn_share view in the given source, failing when that
 * id is missing, and sets the field back to null on reset.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;

public class ShareFragment$$ViewInjector<T extends ShareFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.shareButton = finder.castView((View) finder.findRequiredView(source, R.id.btn_share, "field 'btn_share'"), R.id.btn_share, "field 'btn_share'");
    }

    @Override
    public void reset(T target) {
        target.shareButton = null;
    }
}
