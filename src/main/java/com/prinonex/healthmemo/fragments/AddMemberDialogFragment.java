/*
 * Shows a dialog in which the user picks which relative to add, then hands the choice to a new
 * AddMemberFragment. onCreateDialog inflates the layout, binds the views and scans existingMembers
 * for relation codes that are already taken. Taken rows are marked checked with no click listener,
 * and the rest are wired to onClick. onClick marks the tapped row as the only checked one and
 * writes the chosen relation into static fields of FamilyTreeFragment and AddMemberFragment. It
 * then shows AddMemberFragment through the navigator and dismisses the dialog. The navigator and
 * lists come only through the four-argument constructor.
 */
package com.prinonex.healthmemo.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.interfaces.FragmentNavigator;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class AddMemberDialogFragment extends DialogFragment implements DialogInterface.OnDismissListener,
		View.OnClickListener {
	/**
	 * Supplied by the constructor rather than taken from the activity; onClick calls it on every
	 * tap.
	 */
	FragmentNavigator navigator;
	/**
	 * This and the other view fields are assigned by the view injector during onCreateDialog and
	 * are null before that.
	 */
	CheckBox motherCheckbox;
	CheckBox fatherCheckbox;
	CheckBox spouseCheckbox;
	CheckBox  sibling1Checkbox;
	CheckBox  sibling2Checkbox;
	CheckBox children1Checkbox;
	CheckBox children2Checkbox;
	LinearLayout motherLayout;
	LinearLayout fatherLayout;
	LinearLayout spouseLayout;
	LinearLayout sibling1Layout;
	LinearLayout sibling2Layout;
	LinearLayout children1Layout;
	LinearLayout children2Layout;
	ImageView spouseImage;
	/**
	 * Set from existingMembers in onCreateDialog; they are only ever set to true and never reset.
	 */
	private boolean hasMother = false;
	private boolean hasFather = false;
	private boolean hasSpouse = false;
	private boolean hasSibling1 = false;
	private boolean hasSibling2 = false;
	private boolean hasChildren1 = false;
	private boolean hasChildren2 = false;
	/**
	 * These start as empty lists, so the scans in onCreateDialog find nothing unless the
	 * four-argument constructor replaces them.
	 */
	private ArrayList<HashMap<String, String>> existingMembers = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> memberList = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> selfList = new ArrayList<HashMap<String, String>>();
	
	/**
	 * The platform rebuilds the dialog through this constructor when the activity is recreated,
	 * e.g. on screen rotation; with no navigator or lists it then closes at once (see onCreate).
	 */
	public AddMemberDialogFragment() {
	}

	/**
	 * The three lists are kept by reference, not copied; each map is read by its "fm_id" key and
	 * selfList maps also by "ft_gender".
	 */
	public AddMemberDialogFragment(FragmentNavigator nav,
			ArrayList<HashMap<String, String>> existingMembers,
			ArrayList<HashMap<String, String>> memberList,
			ArrayList<HashMap<String, String>> selfList) {
		this.navigator = nav;
		this.existingMembers = existingMembers;
		this.memberList = memberList;
		this.selfList = selfList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dismissing here keeps onClick from later reaching a null navigator.
		if (navigator == null) {
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = null;
		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		dialogView = inflater.inflate(R.layout.dialog_add_member, null);	
		// Must run before any view field below is touched, because the injector is what assigns
		// them.
		ButterKnife.inject(this, dialogView);
		
		// a female user gets the other spouse image
        for (int i = 0; i < selfList.size(); i++) {
        		// Every map in selfList needs both keys; if one is missing, get returns null and
        		// the comparison below throws. fm_id is compared ignoring case, while "Female"
        		// must match exactly.
        		String fm_id      = selfList.get(i).get("fm_id");
	    		String ft_gender  = selfList.get(i).get("ft_gender");
	    		if ((fm_id.equalsIgnoreCase("1")) && (ft_gender.equals("Female"))) {
	    			spouseImage.setImageDrawable(getResources().getDrawable(R.drawable.placeholder_user));
	    		}
        }    
		// Each relation code sets one flag: "2" mother, "3" father, "4" spouse, "5" and "9" the
		// two sibling rows, "6" and "10" the two child rows; any other code is ignored. These
		// codes must match the relationType values that onClick writes. Example: fm_id values "4"
		// and "6" set only hasSpouse and hasChildren1, so those two rows show checked and cannot
		// be tapped.
		for(int i = 0; i < existingMembers.size(); i++){
			if(existingMembers.get(i).get("fm_id").equalsIgnoreCase("2")){
				hasMother = true;
			}else if(existingMembers.get(i).get("fm_id").equalsIgnoreCase("3")){
				hasFather = true;
			}else if(existingMembers.get(i).get("fm_id").equalsIgnoreCase("4")){
				hasSpouse = true;
			}else if(existingMembers.get(i).get("fm_id").equalsIgnoreCase("5")){
				hasSibling1 = true;
			}else if(existingMembers.get(i).get("fm_id").equalsIgnoreCase("9")){
				hasSibling2 = true;
			}else if(existingMembers.get(i).get("fm_id").equalsIgnoreCase("6")){
				hasChildren1 = true;
			}else if(existingMembers.get(i).get("fm_id").equalsIgnoreCase("10")){
				hasChildren2 = true;
			}
		}
		// members already added keep the checked image and get no click listener
		if(hasMother){
			motherCheckbox.setButtonDrawable(R.drawable.checkbox_checked);
		}else{
			motherCheckbox.setVisibility(View.VISIBLE);
			motherLayout.setOnClickListener(this);
			motherCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
		}
		if(hasFather){
			fatherCheckbox.setButtonDrawable(R.drawable.checkbox_checked);
		}else{
			fatherCheckbox.setVisibility(View.VISIBLE);
			fatherLayout.setOnClickListener(this);
			fatherCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
		}
		if(hasSpouse){
			spouseCheckbox.setButtonDrawable(R.drawable.checkbox_checked);
		}else{
			spouseCheckbox.setVisibility(View.VISIBLE);
			spouseLayout.setOnClickListener(this);
			spouseCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
		}
		if(hasSibling1){
			sibling1Checkbox.setButtonDrawable(R.drawable.checkbox_checked);
		}else{
			sibling1Checkbox.setVisibility(View.VISIBLE);
			sibling1Layout.setOnClickListener(this);
			sibling1Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
		}
		if(hasSibling2){
			sibling2Checkbox.setButtonDrawable(R.drawable.checkbox_checked);
		}else{
			sibling2Checkbox.setVisibility(View.VISIBLE);
			sibling2Layout.setOnClickListener(this);
			sibling2Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
		}
		if(hasChildren1){
			children1Checkbox.setButtonDrawable(R.drawable.checkbox_checked);
		}else{
			children1Checkbox.setVisibility(View.VISIBLE);
			children1Layout.setOnClickListener(this);
			children1Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
		}
		if(hasChildren2){
			children2Checkbox.setButtonDrawable(R.drawable.checkbox_checked);
		}else{
			children2Checkbox.setVisibility(View.VISIBLE);
			children2Layout.setOnClickListener(this);
			children2Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
		}
		// No buttons are added to the builder, so a row tap is the only action the dialog itself
		// offers.
		builder.setView(dialogView);
		return builder.create();
	}

	@Override
	public void onClick(View v) {
		// Listeners exist only on rows whose relation was not already taken, so only those ids
		// arrive here. Each case sets both the drawable and the checked state of all seven
		// checkboxes, so that exactly one row reads as selected.
		switch (v.getId()) {
		case R.id.mother_layout:
			children1Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			children2Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			motherCheckbox.setButtonDrawable(R.drawable.checkbox_checked);
			fatherCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			spouseCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			sibling1Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			sibling2Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			motherCheckbox.setChecked(true);
			fatherCheckbox.setChecked(false);
			spouseCheckbox.setChecked(false);
			sibling1Checkbox.setChecked(false);
			sibling2Checkbox.setChecked(false);
			children1Checkbox.setChecked(false);
			children2Checkbox.setChecked(false);
			// These static fields carry the choice to the next screen. They must be written before
			// showFragment below so that the new AddMemberFragment sees them.
			FamilyTreeFragment.selectedMember = "mother";
			AddMemberFragment.relationType = "2";
			break;

		case R.id.father_layout:
			children1Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			children2Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			motherCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			fatherCheckbox.setButtonDrawable(R.drawable.checkbox_checked);
			spouseCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			sibling1Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			sibling2Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			motherCheckbox.setChecked(false);
			fatherCheckbox.setChecked(true);
			spouseCheckbox.setChecked(false);
			sibling1Checkbox.setChecked(false);
			sibling2Checkbox.setChecked(false);
			children1Checkbox.setChecked(false);
			children2Checkbox.setChecked(false);
			FamilyTreeFragment.selectedMember = "father";
			AddMemberFragment.relationType = "3";
			break;

		case R.id.spouse_layout:
			children1Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			children2Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			motherCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			fatherCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			spouseCheckbox.setButtonDrawable(R.drawable.checkbox_checked);
			sibling1Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			sibling2Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			motherCheckbox.setChecked(false);
			fatherCheckbox.setChecked(false);
			spouseCheckbox.setChecked(true);
			sibling1Checkbox.setChecked(false);
			sibling2Checkbox.setChecked(false);
			children1Checkbox.setChecked(false);
			children2Checkbox.setChecked(false);
			FamilyTreeFragment.selectedMember = "spouse";
			AddMemberFragment.relationType = "4";
			break;

		case R.id.sibling1_layout:
		    motherCheckbox.setChecked(false);
		    fatherCheckbox.setChecked(false);
		    spouseCheckbox.setChecked(false);
		    sibling1Checkbox.setChecked(true);
		    sibling2Checkbox.setChecked(false);
		    children1Checkbox.setChecked(false);
		    children2Checkbox.setChecked(false);
		    children1Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			children2Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			motherCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			fatherCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			spouseCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			sibling1Checkbox.setButtonDrawable(R.drawable.checkbox_checked);
			sibling2Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			// Both sibling rows write "sibling", and only relationType ("5" here, "9" for the
			// second row) tells them apart. The two child rows work the same way with "6" and
			// "10".
			FamilyTreeFragment.selectedMember = "sibling";
			AddMemberFragment.relationType = "5";
			break;
			
		case R.id.sibling2_layout:
		    motherCheckbox.setChecked(false);
		    fatherCheckbox.setChecked(false);
		    spouseCheckbox.setChecked(false);
		    sibling2Checkbox.setChecked(true);
		    sibling1Checkbox.setChecked(false);
		    children1Checkbox.setChecked(false);
		    children2Checkbox.setChecked(false);
		    children1Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			children2Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			motherCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			fatherCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			spouseCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			sibling2Checkbox.setButtonDrawable(R.drawable.checkbox_checked);
			sibling1Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			FamilyTreeFragment.selectedMember = "sibling";
			AddMemberFragment.relationType = "9";
			break;
			
		case R.id.children1_layout:
		    motherCheckbox.setChecked(false);
		    fatherCheckbox.setChecked(false);
		    spouseCheckbox.setChecked(false);
		    sibling1Checkbox.setChecked(false);
		    sibling2Checkbox.setChecked(false);
		    children1Checkbox.setChecked(true);
		    children2Checkbox.setChecked(false);
		    children1Checkbox.setButtonDrawable(R.drawable.checkbox_checked);
			children2Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			motherCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			fatherCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			spouseCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			sibling1Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			sibling2Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			FamilyTreeFragment.selectedMember = "children";
			AddMemberFragment.relationType = "6";
			break;
			
		case R.id.children2_layout:
		    motherCheckbox.setChecked(false);
		    fatherCheckbox.setChecked(false);
		    spouseCheckbox.setChecked(false);
		    sibling1Checkbox.setChecked(false);
		    sibling2Checkbox.setChecked(false);
		    children2Checkbox.setChecked(true);
		    children1Checkbox.setChecked(false);
		    children2Checkbox.setButtonDrawable(R.drawable.checkbox_checked);
			children1Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			motherCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			fatherCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			spouseCheckbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			sibling1Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			sibling2Checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
			FamilyTreeFragment.selectedMember = "children";
			AddMemberFragment.relationType = "10";
			break;

		// An unlisted id changes neither static field, so the next screen reads whatever relation
		// was stored before.
		default:
			break;
		}
		// A fresh AddMemberFragment is created on each tap. The dialog dismisses itself right
		// after the hand-off, so it never stays open behind the new screen.
		navigator.showFragment(new AddMemberFragment());
		dismiss();
	}
}
