/*
 * Binds LoginActivity's six view fields. inject looks up each view by resource id in the source,
 * casts it to the field's type and assigns it to the target. reset sets every field back to null.
 * Each lookup uses findRequiredView, so the layout must contain all six ids or injection stops
 * with the quoted field description.
 */
package com.prinonex.healthmemo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558597, "field 'email_edit_text'");
    target.emailEditText = (EditText) finder.castView(view, 2131558597, "field 'email_edit_text'");
    view = finder.findRequiredView(source, 2131558598, "field 'password_edit_text'");
    target.passwordEditText = (EditText) finder.castView(view, 2131558598, "field 'password_edit_text'");
    view = finder.findRequiredView(source, 2131558600, "field 'loginButton'");
    target.loginButton = (Button) finder.castView(view, 2131558600, "field 'loginButton'");
    // The create-account and forgot-password controls are bound as TextView, so plain text views
    // serve as these links.
    view = finder.findRequiredView(source, 2131558603, "field 'create_account_btn'");
    target.createAccountBtn = (TextView) finder.castView(view, 2131558603, "field 'create_account_btn'");
    view = finder.findRequiredView(source, 2131558601, "field 'forgot_password'");
    target.forgotPassword = (TextView) finder.castView(view, 2131558601, "field 'forgot_password'");
    // The check box is bound here and later filled from UserPreferences in onCreate.
    view = finder.findRequiredView(source, 2131558599, "field 'stay_check_box'");
    target.stayCheckBox = (CheckBox) finder.castView(view, 2131558599, "field 'stay_check_box'");
  }

  /**
   * Clearing the references means the activity no longer holds on to the views.
   */
  @Override public void reset(T target) {
    target.emailEditText = null;
    target.passwordEditText = null;
    target.loginButton = null;
    target.createAccountBtn = null;
    target.forgotPassword = null;
    target.stayCheckBox = null;
  }
}
