/*
 * Binds ChangePasswordFragment's three password fields and its submit button by id. Binding fails
 * with the quoted field description if a view is missing or has another type, and reset nulls the
 * same four fields.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

public class ChangePasswordFragment$$ViewInjector<T extends ChangePasswordFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558557, "field 'txt_old_password'");
    target.oldPasswordField = (EditText) finder.castView(view, 2131558557, "field 'txt_old_password'");
    view = finder.findRequiredView(source, 2131558559, "field 'txt_confirm_password'");
    target.confirmPasswordField = (EditText) finder.castView(view, 2131558559, "field 'txt_confirm_password'");
    view = finder.findRequiredView(source, 2131558558, "field 'txt_password'");
    target.newPasswordField = (EditText) finder.castView(view, 2131558558, "field 'txt_password'");
    view = finder.findRequiredView(source, 2131558560, "field 'register_btn'");
    target.registerButton = (Button) finder.castView(view, 2131558560, "field 'register_btn'");
  }

  /**
   * Must null exactly the fields that inject assigns.
   */
  @Override public void reset(T target) {
    target.oldPasswordField = null;
    target.confirmPasswordField = null;
    target.newPasswordField = null;
    target.registerButton = null;
  }
}
