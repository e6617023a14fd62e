/*
 * Binds ForgotPasswordActivity's views. inject looks up the email field and the send button by
 * resource id in the given source, casts each to its field type and assigns it to the target.
 * reset sets both fields back to null.
 */
package com.prinonex.healthmemo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class ForgotPasswordActivity$$ViewInjector<T extends ForgotPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // layout must contain both views.
    view = finder.findRequiredView(source, 2131558597, "field 'email_edit_text'");
    target.emailEditText = (EditText) finder.castView(view, 2131558597, "field 'email_edit_text'");
    view = finder.findRequiredView(source, 2131558547, "field 'sendButton'");
    target.sendButton = (Button) finder.castView(view, 2131558547, "field 'sendButton'");
  }

  /**
   * Clearing the references means the target no longer holds on to the views.
   */
  @Override public void reset(T target) {
    target.emailEditText = null;
    target.sendButton = null;
  }
}
