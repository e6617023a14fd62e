/*
 * Binds the registration screen's widgets to the RegistrationActivity fields and later clears them
 * again. inject looks up each view by integer id in the given source through the ButterKnife
 * finder, casts it to the field's type and stores it on the target. reset sets the same twenty
 * fields back to null. A view added to one method must be added to the other, or its reference
 * outlives reset.
 */
package com.prinonex.healthmemo.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.ButterKnife;

/**
 * ButterKnife injector: assigns each view field of the activity from its layout id. It is called
 * through ButterKnife.inject(this) in onCreate.
 */
public class RegistrationActivity$$ViewInjector<T extends com.prinonex.healthmemo.activity.RegistrationActivity> implements ButterKnife.Injector<T> {
    /**
     * Every field goes through findRequiredView, so a layout lacking any of these ids stops
     * injection with an exception naming the field from its description string. castView reports a
     * wrong view type using the same id and description.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
      View view;
      // There is one lookup-and-cast pair per field, and the shared local is overwritten by each
      // lookup. Pairs can therefore be reordered, added or removed without affecting one another.
      view = finder.findRequiredView(source, 2131558527, "field 'txt_first_name'");
      target.firstName = (EditText) finder.castView(view, 2131558527, "field 'txt_first_name'");
      view = finder.findRequiredView(source, 2131558529, "field 'txt_last_name'");
      target.lastName = (EditText) finder.castView(view, 2131558529, "field 'txt_last_name'");
      view = finder.findRequiredView(source, 2131558531, "field 'txt_date_of_birth'");
      target.dateOfBirth = (EditText) finder.castView(view, 2131558531, "field 'txt_date_of_birth'");
      view = finder.findRequiredView(source, 2131558533, "field 'txt_email_id'");
      target.email = (EditText) finder.castView(view, 2131558533, "field 'txt_email_id'");
      view = finder.findRequiredView(source, 2131558558, "field 'txt_password'");
      target.password = (EditText) finder.castView(view, 2131558558, "field 'txt_password'");
      view = finder.findRequiredView(source, 2131558559, "field 'txt_confirm_password'");
      target.confirmPassword = (EditText) finder.castView(view, 2131558559, "field 'txt_confirm_password'");
      view = finder.findRequiredView(source, 2131558539, "field 'txt_height'");
      target.height = (EditText) finder.castView(view, 2131558539, "field 'txt_height'");
      view = finder.findRequiredView(source, 2131558541, "field 'txt_weight'");
      target.weight = (EditText) finder.castView(view, 2131558541, "field 'txt_weight'");
      view = finder.findRequiredView(source, 2131558543, "field 'txt_known_allergies'");
      target.allergies = (EditText) finder.castView(view, 2131558543, "field 'txt_known_allergies'");
      view = finder.findRequiredView(source, 2131558545, "field 'txt_contact_no'");
      target.contactNumber = (EditText) finder.castView(view, 2131558545, "field 'txt_contact_no'");
      view = finder.findRequiredView(source, 2131558546, "field 'txt_emergency_contact'");
      target.emergencyContact = (EditText) finder.castView(view, 2131558546, "field 'txt_emergency_contact'");
      view = finder.findRequiredView(source, 2131558534, "field 'spr_gender'");
      target.genderSpinner = (Spinner) finder.castView(view, 2131558534, "field 'spr_gender'");
      view = finder.findRequiredView(source, 2131558536, "field 'spr_blood_group'");
      target.bloodGroupSpinner = (Spinner) finder.castView(view, 2131558536, "field 'spr_blood_group'");
      view = finder.findRequiredView(source, 2131558560, "field 'register_btn'");
      target.registerButton = (Button) finder.castView(view, 2131558560, "field 'register_btn'");
      view = finder.findRequiredView(source, 2131558618, "field 'terms_condition'");
      target.termsCheckBox = (CheckBox) finder.castView(view, 2131558618, "field 'terms_condition'");
      view = finder.findRequiredView(source, 2131558619, "field 'terms_policies'");
      target.termsButton = (Button) finder.castView(view, 2131558619, "field 'terms_policies'");
      // popupLayout is declared as a plain View, so the found view is stored without a cast. Any
      // widget type under this id is accepted.
      view = finder.findRequiredView(source, 2131558620, "field 'lay_showpopup'");
      target.popupLayout = view;
      view = finder.findRequiredView(source, 2131558621, "field 'but_closepopup'");
      target.closePopupButton = (ImageButton) finder.castView(view, 2131558621, "field 'but_closepopup'");
      view = finder.findRequiredView(source, 2131558622, "field 'web_view'");
      target.termsWebView = (WebView) finder.castView(view, 2131558622, "field 'web_view'");
      view = finder.findRequiredView(source, 2131558562, "field 'scroll_view'");
      target.scrollView = (ScrollView) finder.castView(view, 2131558562, "field 'scroll_view'");
    }

    /**
     * Nulls every field that inject assigned, dropping the activity's references to its views. The
     * fields must not be used after this until inject runs again.
     */
    @Override public void reset(T target) {
      target.firstName = null;
      target.lastName = null;
      target.dateOfBirth = null;
      target.email = null;
      target.password = null;
      target.confirmPassword = null;
      target.height = null;
      target.weight = null;
      target.allergies = null;
      target.contactNumber = null;
      target.emergencyContact = null;
      target.genderSpinner = null;
      target.bloodGroupSpinner = null;
      target.registerButton = null;
      target.termsCheckBox = null;
      target.termsButton = null;
      target.popupLayout = null;
      target.closePopupButton = null;
      target.termsWebView = null;
      target.scrollView = null;
    }
  }
