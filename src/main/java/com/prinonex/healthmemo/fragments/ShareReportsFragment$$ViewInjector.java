/*
 * Binds the share screen's views to the fields of a ShareReportsFragment and clears them again.
 * inject looks up eight view ids in the source through the finder, casts each view to its field's
 * type and stores it on the target. reset nulls the same eight fields, so the fragment keeps no
 * views after they are released. inject must run before the fragment reads any of these fields.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;

public class ShareReportsFragment$$ViewInjector<T extends ShareReportsFragment>
        implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView stops with an error when the id is absent; the quoted field name is
        // what that error message shows.
        target.personNameView = finder.castView((View) finder.findRequiredView(source, R.id.spr_person_name, "field 'spr_person_name'"), R.id.spr_person_name, "field 'spr_person_name'");
        target.nameEdit = finder.castView((View) finder.findRequiredView(source, R.id.txt_name, "field 'txt_name'"), R.id.txt_name, "field 'txt_name'");
        target.emailEdit = finder.castView((View) finder.findRequiredView(source, R.id.txt_email, "field 'txt_email'"), R.id.txt_email, "field 'txt_email'");
        target.fileListView = finder.castView((View) finder.findRequiredView(source, R.id.file_listView, "field 'file_listView'"), R.id.file_listView, "field 'file_listView'");
        target.shareButton = finder.castView((View) finder.findRequiredView(source, R.id.share_btn, "field 'share_btn'"), R.id.share_btn, "field 'share_btn'");
        target.folderListView = finder.castView((View) finder.findRequiredView(source, R.id.folder_listView, "field 'folder_listView'"), R.id.folder_listView, "field 'folder_listView'");
        target.folderLabel = finder.castView((View) finder.findRequiredView(source, R.id.txt_folder, "field 'txt_folder'"), R.id.txt_folder, "field 'txt_folder'");
        target.fileLabel = finder.castView((View) finder.findRequiredView(source, R.id.txt_file, "field 'txt_file'"), R.id.txt_file, "field 'txt_file'");
    }

    @Override public void reset(final T target) {
        target.personNameView = null;
        target.nameEdit = null;
        target.emailEdit = null;
        target.fileListView = null;
        target.shareButton = null;
        target.folderListView = null;
        target.folderLabel = null;
        target.fileLabel = null;

    }
}
