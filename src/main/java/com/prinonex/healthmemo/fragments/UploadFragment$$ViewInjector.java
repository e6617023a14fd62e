/*
 * Connects each view field of an UploadFragment to a view found by integer id, and removes those
 * links again. inject takes the Finder and source object it is given and looks up every id with
 * findRequiredView. It passes each result through castView before storing it on the target. reset
 * sets each field that inject assigns back to null. The target's fields are the only state, and
 * they hold views only between a call to inject and the next call to reset, so the fragment must
 * not read them before inject has run.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;

import butterknife.ButterKnife;

/**
 * T may be UploadFragment or any subclass of it. Every field written below is assigned directly
 * rather than through setters, so each one must be visible from this package.
 */
public class UploadFragment$$ViewInjector<T extends com.prinonex.healthmemo.fragments.UploadFragment>
        implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Reused as scratch for every lookup; only the cast result is kept on the target.
        View view;
        // Each lookup pair is independent of the others, so reordering them changes only which
        // missing view is reported first.
        view = finder.findRequiredView(source, 2131558688, "field 'menu3'");
        target.fabMenu = finder.castView(view, 2131558688, "field 'menu3'");
        // Six category buttons follow: others, immunizations, scan reports, lab tests,
        // prescriptions and insurance. The quoted text serves only as the description in failure
        // messages.
        view = finder.findRequiredView(source, 2131558577, "field 'btn_others'");
        target.othersFab = finder.castView(view, 2131558577, "field 'btn_others'");
        view = finder.findRequiredView(source, 2131558573, "field 'btn_immunazations'");
        target.immunizationsFab = finder.castView(view, 2131558573, "field 'btn_immunazations'");
        view = finder.findRequiredView(source, 2131558571, "field 'btn_scanreports'");
        target.scanReportsFab = finder.castView(view, 2131558571, "field 'btn_scanreports'");
        view = finder.findRequiredView(source, 2131558569, "field 'btn_labtests'");
        target.labTestsFab = finder.castView(view, 2131558569, "field 'btn_labtests'");
        view = finder.findRequiredView(source, 2131558567, "field 'btn_prescriptions'");
        target.prescriptionsFab = finder.castView(view, 2131558567, "field 'btn_prescriptions'");
        view = finder.findRequiredView(source, 2131558575, "field 'btn_insurance'");
        target.insuranceFab = finder.castView(view, 2131558575, "field 'btn_insurance'");
        // From here the six categories repeat across four groups of fields: count text, scroll,
        // add-reports layout and section. Keep each id beside the field it belongs to, because a
        // swapped id would bind the wrong view or fail in castView.
        view = finder.findRequiredView(source, 2131558700, "field 'prescription_txt_reports'");
        target.prescriptionsCountText = finder.castView(view, 2131558700,
                "field 'prescription_txt_reports'");
        view = finder.findRequiredView(source, 2131558712, "field 'scan_reports_txt_reports'");
        target.scanReportsCountText = finder.castView(view, 2131558712,
                "field 'scan_reports_txt_reports'");
        view = finder.findRequiredView(source, 2131558706, "field 'lab_test_txt_reports'");
        target.labTestsCountText = finder.castView(view, 2131558706, "field 'lab_test_txt_reports'");
        view = finder.findRequiredView(source, 2131558718, "field 'immunization_txt_reports'");
        target.immunizationsCountText = finder.castView(view, 2131558718,
                "field 'immunization_txt_reports'");
        view = finder.findRequiredView(source, 2131558724, "field 'insurance_txt_reports'");
        target.insuranceCountText = finder.castView(view, 2131558724, "field 'insurance_txt_reports'");
        view = finder.findRequiredView(source, 2131558730, "field 'others_txt_reports'");
        target.othersCountText = finder.castView(view, 2131558730, "field 'others_txt_reports'");
        // Scroll views for the six categories, one id each, in the same one-to-one pattern as the
        // count texts.
        view = finder.findRequiredView(source, 2131558701, "field 'scrl_prescription'");
        target.prescriptionsScroll = finder.castView(view, 2131558701, "field 'scrl_prescription'");
        view = finder.findRequiredView(source, 2131558707, "field 'scrl_labtest'");
        target.labTestsScroll = finder.castView(view, 2131558707, "field 'scrl_labtest'");
        view = finder.findRequiredView(source, 2131558713, "field 'scrl_scanreports'");
        target.scanReportsScroll = finder.castView(view, 2131558713, "field 'scrl_scanreports'");
        view = finder.findRequiredView(source, 2131558719, "field 'scrl_immunization'");
        target.immunizationsScroll = finder.castView(view, 2131558719, "field 'scrl_immunization'");
        view = finder.findRequiredView(source, 2131558725, "field 'scrl_insurance'");
        target.insuranceScroll = finder.castView(view, 2131558725, "field 'scrl_insurance'");
        view = finder.findRequiredView(source, 2131558731, "field 'scrl_others'");
        target.othersScroll = finder.castView(view, 2131558731, "field 'scrl_others'");
        view = finder.findRequiredView(source, 2131558702, "field 'prescription_lay_addReports'");
        target.prescriptionsLayout = finder.castView(view, 2131558702,
                "field 'prescription_lay_addReports'");
        view = finder.findRequiredView(source, 2131558714, "field 'scan_reports_lay_addReports'");
        target.scanReportsLayout = finder.castView(view, 2131558714,
                "field 'scan_reports_lay_addReports'");
        view = finder.findRequiredView(source, 2131558708, "field 'lab_test_lay_addReports'");
        target.labTestsLayout = finder.castView(view, 2131558708, "field 'lab_test_lay_addReports'");
        view = finder.findRequiredView(source, 2131558720, "field 'immunization_lay_addReports'");
        target.immunizationsLayout = finder.castView(view, 2131558720,
                "field 'immunization_lay_addReports'");
        view = finder.findRequiredView(source, 2131558726, "field 'insurance_lay_addReports'");
        target.insuranceLayout = finder.castView(view, 2131558726, "field 'insurance_lay_addReports'");
        view = finder.findRequiredView(source, 2131558732, "field 'others_lay_addReports'");
        target.othersLayout = finder.castView(view, 2131558732, "field 'others_lay_addReports'");
        // Section layouts for the six categories, bound one by one in the same pattern.
        view = finder.findRequiredView(source, 2131558698, "field 'prescription_lay'");
        target.prescriptionsSection = finder.castView(view, 2131558698, "field 'prescription_lay'");
        view = finder.findRequiredView(source, 2131558710, "field 'scan_reports_lay'");
        target.scanReportsSection = finder.castView(view, 2131558710, "field 'scan_reports_lay'");
        view = finder.findRequiredView(source, 2131558704, "field 'lab_test_lay'");
        target.labTestsSection = finder.castView(view, 2131558704, "field 'lab_test_lay'");
        view = finder.findRequiredView(source, 2131558716, "field 'immunization_lay'");
        target.immunizationsSection = finder.castView(view, 2131558716, "field 'immunization_lay'");
        view = finder.findRequiredView(source, 2131558722, "field 'insurance_lay'");
        target.insuranceSection = finder.castView(view, 2131558722, "field 'insurance_lay'");
        view = finder.findRequiredView(source, 2131558728, "field 'others_lay'");
        target.othersSection = finder.castView(view, 2131558728, "field 'others_lay'");
        // The empty-state view stands alone and is not part of any category group.
        view = finder.findRequiredView(source, 2131558588, "field 'empty_img'");
        target.emptyStateView = finder.castView(view, 2131558588, "field 'empty_img'");
        // Six form inputs follow: title, date, plan name, valid-upto, policy number and notes.
        // Each is cast to its field's own declared type.
        view = finder.findRequiredView(source, 2131558693, "field 'txt_title'");
        target.titleEdit = finder.castView(view, 2131558693, "field 'txt_title'");
        view = finder.findRequiredView(source, 2131558694, "field 'txt_update_date'");
        target.dateEdit = finder.castView(view, 2131558694, "field 'txt_update_date'");
        view = finder.findRequiredView(source, 2131558695, "field 'txt_plan_name'");
        target.planNameEdit = finder.castView(view, 2131558695, "field 'txt_plan_name'");
        view = finder.findRequiredView(source, 2131558696, "field 'txt_valid'");
        target.validUptoEdit = finder.castView(view, 2131558696, "field 'txt_valid'");
        view = finder.findRequiredView(source, 2131558697, "field 'txt_policy_number'");
        target.policyNumberEdit = finder.castView(view, 2131558697, "field 'txt_policy_number'");
        view = finder.findRequiredView(source, 2131558679, "field 'txt_notes'");
        target.notesEdit = finder.castView(view, 2131558679, "field 'txt_notes'");
        // The field name and the quoted text differ here, saveButton against upload_btn, so search
        // by the quoted text when tracing the view in the layout.
        view = finder.findRequiredView(source, 2131558734, "field 'upload_btn'");
        target.saveButton = finder.castView(view, 2131558734, "field 'upload_btn'");
        // Person name, relation and personSelector are bound as three separate required views.
        view = finder.findRequiredView(source, 2131558670, "field 'spr_person_name'");
        target.personNameText = finder.castView(view, 2131558670, "field 'spr_person_name'");
        view = finder.findRequiredView(source, 2131558691, "field 'spr_person_type'");
        target.relationText = finder.castView(view, 2131558691, "field 'spr_person_type'");
        view = finder.findRequiredView(source, 2131558690, "field 'choose_layout'");
        target.personSelector = finder.castView(view, 2131558690, "field 'choose_layout'");
        // The six per-category action buttons repeat the category set in a different order from
        // the first button group. This has no effect, because each lookup stands alone.
        view = finder.findRequiredView(source, 2131558733, "field 'btn_add_others'");
        target.othersActionFab = finder.castView(view, 2131558733, "field 'btn_add_others'");
        view = finder.findRequiredView(source, 2131558703, "field 'btn_add_prescription'");
        target.prescriptionsActionFab = finder.castView(view, 2131558703, "field 'btn_add_prescription'");
        view = finder.findRequiredView(source, 2131558709, "field 'btn_add_labtest'");
        target.labTestsActionFab = finder.castView(view, 2131558709, "field 'btn_add_labtest'");
        view = finder.findRequiredView(source, 2131558715, "field 'btn_add_scanreport'");
        target.scanReportsActionFab = finder.castView(view, 2131558715, "field 'btn_add_scanreport'");
        view = finder.findRequiredView(source, 2131558721, "field 'btn_add_immunization'");
        target.immunizationsActionFab = finder.castView(view, 2131558721, "field 'btn_add_immunization'");
        view = finder.findRequiredView(source, 2131558727, "field 'btn_add_insurance'");
        target.insuranceActionFab = finder.castView(view, 2131558727, "field 'btn_add_insurance'");
        // headerDivider receives the found view as is, with no castView call, so its field type
        // must accept a plain View.
        view = finder.findRequiredView(source, 2131558692, "field 'choose_view'");
        target.headerDivider = view;
        // bottomBar is the last binding. A failure at any earlier line leaves this field and every
        // later one unassigned, while the fields before the failure are already set.
        view = finder.findRequiredView(source, 2131558689, "field 'upload_details'");
        target.bottomBar = finder.castView(view, 2131558689, "field 'upload_details'");
    }

    /**
     * Clears exactly the fifty fields that inject assigns, in a slightly different order, so the
     * target keeps no reference to those views. Any field added to inject needs a matching line
     * here, or it keeps its view after reset.
     */
    @Override
    public void reset(T target) {
        target.fabMenu = null;
        target.othersFab = null;
        target.immunizationsFab = null;
        target.scanReportsFab = null;
        target.labTestsFab = null;
        target.prescriptionsFab = null;
        target.insuranceFab = null;
        target.prescriptionsCountText = null;
        target.scanReportsCountText = null;
        target.labTestsCountText = null;
        target.immunizationsCountText = null;
        target.insuranceCountText = null;
        target.othersCountText = null;
        target.prescriptionsScroll = null;
        target.labTestsScroll = null;
        target.scanReportsScroll = null;
        target.immunizationsScroll = null;
        target.insuranceScroll = null;
        target.othersScroll = null;
        target.prescriptionsLayout = null;
        target.scanReportsLayout = null;
        target.labTestsLayout = null;
        target.immunizationsLayout = null;
        target.insuranceLayout = null;
        target.othersLayout = null;
        target.prescriptionsSection = null;
        target.scanReportsSection = null;
        target.labTestsSection = null;
        target.immunizationsSection = null;
        target.insuranceSection = null;
        target.othersSection = null;
        target.emptyStateView = null;
        target.titleEdit = null;
        target.dateEdit = null;
        target.planNameEdit = null;
        target.validUptoEdit = null;
        target.policyNumberEdit = null;
        target.notesEdit = null;
        target.saveButton = null;
        target.personNameText = null;
        target.relationText = null;
        target.personSelector = null;
        target.othersActionFab = null;
        target.prescriptionsActionFab = null;
        target.labTestsActionFab = null;
        target.scanReportsActionFab = null;
        target.immunizationsActionFab = null;
        target.insuranceActionFab = null;
        target.headerDivider = null;
        target.bottomBar = null;
    }
}
