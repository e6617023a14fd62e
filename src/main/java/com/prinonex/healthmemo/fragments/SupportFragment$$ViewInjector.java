/*
 * Binds the support form's five text fields and its submit button from an inflated layout, casting
 * each found view to its widget type, and clears all six references on reset.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;

// Generated code from Butter Knife. Do not modify!
public class SupportFragment$$ViewInjector<T extends SupportFragment> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required, so a missing id stops injection at that view: fields bound earlier
     * stay set while later ones stay null. The quoted name only labels the failure message and
     * need not match the target field name.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.txt_first_name, "field 'txt_first_name'"), R.id.txt_first_name, "field 'txt_first_name'");
        target.nameField = (EditText) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.txt_email_id, "field 'txt_email_id'"), R.id.txt_email_id, "field 'txt_email_id'");
        target.emailField = (EditText) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.txt_contact_no, "field 'txt_contact_no'"), R.id.txt_contact_no, "field 'txt_contact_no'");
        target.phoneField = (EditText) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.txt_company_name, "field 'txt_company_name'"), R.id.txt_company_name, "field 'txt_company_name'");
        target.companyField = (EditText) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.txt_notes, "field 'txt_notes'"), R.id.txt_notes, "field 'txt_notes'");
        target.notesField = (EditText) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.register_btn, "field 'register_btn'"), R.id.register_btn, "field 'register_btn'");
        target.registerButton = (Button) view;
    }

    /**
     * Nulls every injected field, so the fragment keeps no reference to these views once reset is
     * called.
     */
    @Override public void reset(T target) {
        target.nameField = null;
        target.emailField = null;
        target.phoneField = null;
        target.companyField = null;
        target.notesField = null;
        target.registerButton = null;
    }
}
