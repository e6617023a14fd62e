/*
 * Binds five views of a share row to the matching ViewHolder fields by resource id.
 * findRequiredView throws when the source has no view with that id, and castView checks the view's
 * type. Each call also carries the field name, so an error names the missing or mistyped view.
 * reset sets the same five fields back to null.
 */
package com.prinonex.healthmemo.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ReportShareListAdapter$ViewHolder$$ViewInjector<T extends ReportShareListAdapter.ViewHolder> implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
            target.userImage = (ImageView)finder.castView((View)finder.findRequiredView(source,  2131558607, "field 'user_image'"),  2131558607, "field 'user_image'");
            target.docNameView = (TextView)finder.castView((View)finder.findRequiredView(source,  2131558608, "field 'txt_docName'"),  2131558608, "field 'txt_docName'");
            target.specView = (TextView)finder.castView((View)finder.findRequiredView(source,  2131558766, "field 'txt_Spec'"),  2131558766, "field 'txt_Spec'");
            target.docSpecView = (TextView)finder.castView((View)finder.findRequiredView(source,  2131558797, "field 'txt_docSpec'"),  2131558797, "field 'txt_docSpec'");
            target.selectionBox = (CheckBox)finder.castView((View)finder.findRequiredView(source, 2131558807, "field 'chk_selection'"), 2131558807, "field 'chk_selection'");
    }

    @Override
    public void reset(T target) {
            target.userImage = null;
            target.docNameView = null;
            target.specView = null;
            target.docSpecView = null;
            target.selectionBox= null;
    }
}
