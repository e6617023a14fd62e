/*
 * Binds the views of AddMemberFragment's layout to its fields and releases them again. inject
 * looks up each id in source through the given finder and casts the typed ones to Spinner,
 * EditText, Button or ImageView. reset sets the same fields back to null.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;

/**
 * Typed on T, so it fills the fields of AddMemberFragment or of a subclass. The fields are
 * package-private, which this class can reach because it sits in the same package.
 */
public class AddMemberFragment$$ViewInjector<T extends AddMemberFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each typed field is found with findRequiredView and passed through castView with the
        // same id. The description string names the field, so a failed lookup or cast can report
        // which field it was.
        target.spr_gender = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.spr_gender, "field 'spr_gender'"), R.id.spr_gender, "field 'spr_gender'");
        target.spr_blood_group = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.spr_blood_group, "field 'spr_blood_group'"), R.id.spr_blood_group, "field 'spr_blood_group'");
        target.txt_first_name = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.txt_first_name, "field 'txt_first_name'"), R.id.txt_first_name, "field 'txt_first_name'");
        target.txt_last_name = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.txt_last_name, "field 'txt_last_name'"), R.id.txt_last_name, "field 'txt_last_name'");
        target.txt_email_id = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.txt_email_id, "field 'txt_email_id'"), R.id.txt_email_id, "field 'txt_email_id'");
        target.txt_height = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.txt_height, "field 'txt_height'"), R.id.txt_height, "field 'txt_height'");
        target.txt_weight = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.txt_weight, "field 'txt_weight'"), R.id.txt_weight, "field 'txt_weight'");
        target.txt_known_allergies = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.txt_known_allergies, "field 'txt_known_allergies'"), R.id.txt_known_allergies, "field 'txt_known_allergies'");
        target.txt_contact_no = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.txt_contact_no, "field 'txt_contact_no'"), R.id.txt_contact_no, "field 'txt_contact_no'");
        target.save_btn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.save_btn, "field 'save_btn'"), R.id.save_btn, "field 'save_btn'");
        target.user_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.user_img, "field 'user_img'"), R.id.user_img, "field 'user_img'");
        // gender_view and bloodgrp_view are declared as plain View, so they need no castView step.
        target.gender_view = (View) finder.findRequiredView(source, R.id.gender_view, "field 'gender_view'");
        target.bloodgrp_view = (View) finder.findRequiredView(source, R.id.bloodgrp_view, "field 'bloodgrp_view'");
    }

    /**
     * Nulls the same thirteen fields that inject fills, so the target stops referring to the
     * views. Any access to them after this sees null.
     */
    public void reset(T target) {
        target.spr_gender = null;
        target.spr_blood_group = null;
        target.txt_first_name = null;
        target.txt_last_name = null;
        target.txt_email_id = null;
        target.txt_height = null;
        target.txt_weight = null;
        target.txt_known_allergies = null;
        target.txt_contact_no = null;
        target.save_btn = null;
        target.user_img = null;
        target.gender_view = null;
        target.bloodgrp_view = null;
    }
}
