/*
 * Binds the five views of one folder child row (an image, three texts and a check box) to a
 * ViewHolderChild, and nulls them again in reset. The child row uses the txt_docName and txt_Spec
 * ids that the group row also binds, so each holder must be injected with its own inflated row.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;

public class ShareReportsFragment$ExpandableShareFolderAdapter$ViewHolderChild$$ViewInjector<T extends ShareReportsFragment.ExpandableShareFolderAdapter.ViewHolderChild>
        implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        target.userImage = finder.castView((View) finder.findRequiredView(source, R.id.user_image, "field 'user_image'"), R.id.user_image, "field 'user_image'");
        target.docNameText = finder.castView((View) finder.findRequiredView(source, R.id.txt_docName, "field 'txt_docName'"), R.id.txt_docName, "field 'txt_docName'");
        target.specText = finder.castView((View) finder.findRequiredView(source, R.id.txt_Spec, "field 'txt_Spec'"), R.id.txt_Spec, "field 'txt_Spec'");
        target.docSpecText = finder.castView((View) finder.findRequiredView(source, R.id.txt_docSpec, "field 'txt_docSpec'"), R.id.txt_docSpec, "field 'txt_docSpec'");
        // The child's check box comes from chk_selection, while the group row uses
        // checkbox_folder.
        target.checkBox = finder.castView((View) finder.findRequiredView(source, R.id.chk_selection, "field 'chk_selection'"), R.id.chk_selection, "field 'chk_selection'");
    }

    @Override public void reset(final T target) {
        target.userImage = null;
        target.docNameText = null;
        target.specText = null;
        target.docSpecText = null;
        target.checkBox = null;

    }
}
