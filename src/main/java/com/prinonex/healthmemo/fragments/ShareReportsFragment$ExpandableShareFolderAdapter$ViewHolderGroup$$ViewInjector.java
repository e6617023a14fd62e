/*
 * Binds the five views of a folder group row to a ViewHolderGroup and nulls them in reset. The
 * ViewHolderGroup constructor runs this injection on the freshly inflated row, so every field is
 * set before getGroupView fills it. A row layout without one of these ids stops injection with an
 * error that names the field.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;

public class ShareReportsFragment$ExpandableShareFolderAdapter$ViewHolderGroup$$ViewInjector<T extends ShareReportsFragment.ExpandableShareFolderAdapter.ViewHolderGroup>
        implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        target.folderImage = finder.castView((View) finder.findRequiredView(source, R.id.folder_img, "field 'folder_img'"), R.id.folder_img, "field 'folder_img'");
        target.nameText = finder.castView((View) finder.findRequiredView(source, R.id.txt_docName, "field 'txt_docName'"), R.id.txt_docName, "field 'txt_docName'");
        target.specText = finder.castView((View) finder.findRequiredView(source, R.id.txt_Spec, "field 'txt_Spec'"), R.id.txt_Spec, "field 'txt_Spec'");
        // arrow_img receives the expanded or collapsed arrow picture each time the group row is
        // drawn.
        target.arrowImage = finder.castView((View) finder.findRequiredView(source, R.id.arrow_img, "field 'arrow_img'"), R.id.arrow_img, "field 'arrow_img'");
        target.checkBox = finder.castView((View) finder.findRequiredView(source, R.id.checkbox_folder, "field 'checkbox_folder'"), R.id.checkbox_folder, "field 'checkbox_folder'");
    }

    @Override public void reset(final T target) {
        target.folderImage = null;
        target.nameText = null;
        target.specText = null;
        target.arrowImage = null;
        target.checkBox = null;
    }
}
