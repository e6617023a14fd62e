/*
 * Binds the view fields of AccountFragment to views in its layout, and clears them again.
 * ButterKnife finds this class by its name when AccountFragment calls ButterKnife.inject(this,
 * rootView) in onCreateView. inject looks up each id in the source it is given, casts the result
 * to the field's type and assigns it. reset sets every one of those fields back to null. The two
 * methods cover the same fields, so a field added to one belongs in the other.
 */
package com.prinonex.healthmemo.fragments;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The type is bounded by AccountFragment, so each assignment targets a field declared there. Those
 * fields are package-private rather than private so this class, in the same package, can set and
 * clear them.
 */
public class AccountFragment$$ViewInjector<T extends com.prinonex.healthmemo.fragments.AccountFragment> implements ButterKnife.Injector<T> {
  /**
   * Every field is handled by the same pair of calls. findRequiredView looks the id up in source,
   * and castView converts the result to the field's type. Both receive the same id and a
   * description naming the field, so a missing view or a type mismatch can be reported against
   * that field. The pairs are independent of each other, so their order does not matter.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558527, "field 'txt_first_name'");
    target.firstNameInput = (EditText) finder.castView(view, 2131558527, "field 'txt_first_name'");
    view = finder.findRequiredView(source, 2131558529, "field 'txt_last_name'");
    target.lastNameInput = (EditText) finder.castView(view, 2131558529, "field 'txt_last_name'");
    view = finder.findRequiredView(source, 2131558531, "field 'txt_date_of_birth'");
    target.dobInput = (EditText) finder.castView(view, 2131558531, "field 'txt_date_of_birth'");
    view = finder.findRequiredView(source, 2131558533, "field 'txt_email_id'");
    target.emailInput = (EditText) finder.castView(view, 2131558533, "field 'txt_email_id'");
    view = finder.findRequiredView(source, 2131558539, "field 'txt_height'");
    target.heightInput = (EditText) finder.castView(view, 2131558539, "field 'txt_height'");
    view = finder.findRequiredView(source, 2131558541, "field 'txt_weight'");
    target.weightInput = (EditText) finder.castView(view, 2131558541, "field 'txt_weight'");
    view = finder.findRequiredView(source, 2131558543, "field 'txt_known_allergies'");
    target.allergyInput = (EditText) finder.castView(view, 2131558543, "field 'txt_known_allergies'");
    view = finder.findRequiredView(source, 2131558545, "field 'txt_contact_no'");
    target.contactInput = (EditText) finder.castView(view, 2131558545, "field 'txt_contact_no'");
    view = finder.findRequiredView(source, 2131558546, "field 'txt_emergency_contact'");
    target.emergencyContactInput = (EditText) finder.castView(view, 2131558546, "field 'txt_emergency_contact'");
    view = finder.findRequiredView(source, 2131558547, "field 'send_btn'");
    target.sendButton = (Button) finder.castView(view, 2131558547, "field 'send_btn'");
    view = finder.findRequiredView(source, 2131558534, "field 'spr_gender'");
    target.genderSpinner = (Spinner) finder.castView(view, 2131558534, "field 'spr_gender'");
    view = finder.findRequiredView(source, 2131558536, "field 'spr_blood_group'");
    target.bloodGroupSpinner = (Spinner) finder.castView(view, 2131558536, "field 'spr_blood_group'");
    view = finder.findRequiredView(source, 2131558548, "field 'btn_changepwd'");
    target.changePasswordButton = (TextView) finder.castView(view, 2131558548, "field 'btn_changepwd'");
    view = finder.findRequiredView(source, 2131558524, "field 'user_img'");
    target.userImage = (ImageView) finder.castView(view, 2131558524, "field 'user_img'");
    // genderView and bloodGroupView are declared as plain View, so the found view is assigned
    // directly without castView.
    view = finder.findRequiredView(source, 2131558535, "field 'gender_view'");
    target.genderView = view;
    view = finder.findRequiredView(source, 2131558537, "field 'bloodgrp_view'");
    target.bloodGroupView = view;
    view = finder.findRequiredView(source, 2131558525, "field 'profile_layout'");
    target.profileLayout = (LinearLayout) finder.castView(view, 2131558525, "field 'profile_layout'");
    view = finder.findRequiredView(source, 2131558549, "field 'progress'");
    target.progressBar = (ProgressBar) finder.castView(view, 2131558549, "field 'progress'");
    view = finder.findRequiredView(source, 2131558526, "field 'txt_first_name_layout'");
    target.firstNameLayout = (TextInputLayout) finder.castView(view, 2131558526, "field 'txt_first_name_layout'");
    view = finder.findRequiredView(source, 2131558528, "field 'txt_last_name_layout'");
    target.lastNameLayout = (TextInputLayout) finder.castView(view, 2131558528, "field 'txt_last_name_layout'");
    view = finder.findRequiredView(source, 2131558530, "field 'txt_date_of_birth_layout'");
    target.dobLayout = (TextInputLayout) finder.castView(view, 2131558530, "field 'txt_date_of_birth_layout'");
    view = finder.findRequiredView(source, 2131558532, "field 'email_layout'");
    target.emailLayout = (TextInputLayout) finder.castView(view, 2131558532, "field 'email_layout'");
    view = finder.findRequiredView(source, 2131558538, "field 'height_layout'");
    target.heightLayout = (TextInputLayout) finder.castView(view, 2131558538, "field 'height_layout'");
    view = finder.findRequiredView(source, 2131558540, "field 'weight_layout'");
    target.weightLayout = (TextInputLayout) finder.castView(view, 2131558540, "field 'weight_layout'");
    view = finder.findRequiredView(source, 2131558542, "field 'allergies_layout'");
    target.allergiesLayout = (TextInputLayout) finder.castView(view, 2131558542, "field 'allergies_layout'");
    view = finder.findRequiredView(source, 2131558544, "field 'contact_no_layout'");
    target.contactLayout = (TextInputLayout) finder.castView(view, 2131558544, "field 'contact_no_layout'");
    view = finder.findRequiredView(source, 2131558523, "field 'profile_full_layout'");
    target.profileFullLayout = (LinearLayout) finder.castView(view, 2131558523, "field 'profile_full_layout'");
  }

  /**
   * Nulls each field that inject assigned, so the fragment stops holding the old view tree. Any
   * code in the fragment that runs after this, such as a late network callback, finds these fields
   * null.
   */
  @Override public void reset(T target) {
    target.firstNameInput = null;
    target.lastNameInput = null;
    target.dobInput = null;
    target.emailInput = null;
    target.heightInput = null;
    target.weightInput = null;
    target.allergyInput = null;
    target.contactInput = null;
    target.emergencyContactInput = null;
    target.sendButton = null;
    target.genderSpinner = null;
    target.bloodGroupSpinner = null;
    target.changePasswordButton = null;
    target.userImage = null;
    target.genderView = null;
    target.bloodGroupView = null;
    target.profileLayout = null;
    target.progressBar = null;
    target.firstNameLayout = null;
    target.lastNameLayout = null;
    target.dobLayout = null;
    target.emailLayout = null;
    target.heightLayout = null;
    target.weightLayout = null;
    target.allergiesLayout = null;
    target.contactLayout = null;
    target.profileFullLayout = null;
  }
}
