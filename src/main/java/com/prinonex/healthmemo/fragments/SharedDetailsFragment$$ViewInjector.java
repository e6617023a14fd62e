/*
 * Binds each of SharedDetailsFragment's view fields to its view inside a given source, and clears
 * them again. For every field, inject runs a findRequiredView lookup by resource id and then
 * castView to the field's declared type. So one missing view, or a view of the wrong type, stops
 * binding with an exception that quotes the description string. reset sets the same 32 fields back
 * to null in the same order, so the two methods must be kept in step when a field is added or
 * removed. The fields are package-private on the fragment, which is why this class sits in the
 * same package.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The bound T is the fragment type, so each assignment below writes straight into the fragment's
 * own fields, and a subclass of the fragment gets the same bindings.
 */
public class SharedDetailsFragment$$ViewInjector<T extends com.prinonex.healthmemo.fragments.SharedDetailsFragment> implements ButterKnife.Injector<T> {
  /**
   * source is whatever ButterKnife.inject was called with; the fragment passes its inflated root
   * view, so every id is looked up inside that layout. Each field takes two calls with the same
   * id: the lookup, then the cast, which lets one local View variable feed fields of different
   * widget types.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only builds the error text, and it quotes the layout id name rather than
    // the Java field, which is why txt_person appears here for personNameText.
    view = finder.findRequiredView(source, 2131558813, "field 'txt_person'");
    target.personNameText = finder.castView(view, 2131558813, "field 'txt_person'");
    view = finder.findRequiredView(source, 2131558814, "field 'txt_startdate'");
    target.startDateText = finder.castView(view, 2131558814, "field 'txt_startdate'");
    view = finder.findRequiredView(source, 2131558815, "field 'txt_enddate'");
    target.endDateText = finder.castView(view, 2131558815, "field 'txt_enddate'");
    view = finder.findRequiredView(source, 2131558817, "field 'lay_youshared'");
    target.youSharedLayout = finder.castView(view, 2131558817, "field 'lay_youshared'");
    view = finder.findRequiredView(source, 2131558579, "field 'bottom_layout'");
    target.bottomLayout = finder.castView(view, 2131558579, "field 'bottom_layout'");
    view = finder.findRequiredView(source, 2131558586, "field 'files_listView'");
    // View and field names differ here: the view described as files_listView fills filesContainer,
    // a LinearLayout to which the fragment adds one inflated row per shared report.
    target.filesContainer = finder.castView(view, 2131558586, "field 'files_listView'");
    view = finder.findRequiredView(source, 2131558583, "field 'listView'");
    // foldersContainer is bound to the view described as listView; the fragment adds folder rows
    // to it, so that view must be castable to LinearLayout.
    target.foldersContainer = finder.castView(view, 2131558583, "field 'listView'");
    view = finder.findRequiredView(source, 2131558818, "field 'btn_revoke'");
    target.revokeButton = finder.castView(view, 2131558818, "field 'btn_revoke'");
    view = finder.findRequiredView(source, 2131558819, "field 'btn_delete'");
    target.deleteButton = finder.castView(view, 2131558819, "field 'btn_delete'");
    view = finder.findRequiredView(source, 2131558580, "field 'folder_text'");
    target.folderTitleText = finder.castView(view, 2131558580, "field 'folder_text'");
    view = finder.findRequiredView(source, 2131558584, "field 'file_text'");
    target.fileTitleText = finder.castView(view, 2131558584, "field 'file_text'");
    view = finder.findRequiredView(source, 2131558585, "field 'files_card_view'");
    target.filesCardView = finder.castView(view, 2131558585, "field 'files_card_view'");
    view = finder.findRequiredView(source, 2131558581, "field 'folder_card_view'");
    target.folderCardView = finder.castView(view, 2131558581, "field 'folder_card_view'");
    view = finder.findRequiredView(source, 2131558816, "field 'txt_sharingStatus'");
    target.sharingStatusText = finder.castView(view, 2131558816, "field 'txt_sharingStatus'");
    // The six report texts, six add layouts and six category layouts that follow must all exist in
    // the same inflated root, even though the fragment hides the six category layouts straight
    // after binding.
    view = finder.findRequiredView(source, 2131558700, "field 'prescription_txt_reports'");
    target.prescriptionReportsText = finder.castView(view, 2131558700, "field 'prescription_txt_reports'");
    view = finder.findRequiredView(source, 2131558712, "field 'scan_reports_txt_reports'");
    target.scanReportsText = finder.castView(view, 2131558712, "field 'scan_reports_txt_reports'");
    view = finder.findRequiredView(source, 2131558706, "field 'lab_test_txt_reports'");
    target.labTestReportsText = finder.castView(view, 2131558706, "field 'lab_test_txt_reports'");
    view = finder.findRequiredView(source, 2131558718, "field 'immunization_txt_reports'");
    target.immunizationReportsText = finder.castView(view, 2131558718, "field 'immunization_txt_reports'");
    view = finder.findRequiredView(source, 2131558724, "field 'insurance_txt_reports'");
    target.insuranceReportsText = finder.castView(view, 2131558724, "field 'insurance_txt_reports'");
    view = finder.findRequiredView(source, 2131558730, "field 'others_txt_reports'");
    target.othersReportsText = finder.castView(view, 2131558730, "field 'others_txt_reports'");
    view = finder.findRequiredView(source, 2131558702, "field 'prescription_lay_addReports'");
    target.prescriptionAddLayout = finder.castView(view, 2131558702, "field 'prescription_lay_addReports'");
    view = finder.findRequiredView(source, 2131558714, "field 'scan_reports_lay_addReports'");
    target.scanReportsAddLayout = finder.castView(view, 2131558714, "field 'scan_reports_lay_addReports'");
    view = finder.findRequiredView(source, 2131558708, "field 'lab_test_lay_addReports'");
    target.labTestAddLayout = finder.castView(view, 2131558708, "field 'lab_test_lay_addReports'");
    view = finder.findRequiredView(source, 2131558720, "field 'immunization_lay_addReports'");
    target.immunizationAddLayout = finder.castView(view, 2131558720, "field 'immunization_lay_addReports'");
    view = finder.findRequiredView(source, 2131558726, "field 'insurance_lay_addReports'");
    target.insuranceAddLayout = finder.castView(view, 2131558726, "field 'insurance_lay_addReports'");
    view = finder.findRequiredView(source, 2131558732, "field 'others_lay_addReports'");
    target.othersAddLayout = finder.castView(view, 2131558732, "field 'others_lay_addReports'");
    view = finder.findRequiredView(source, 2131558698, "field 'prescription_lay'");
    target.prescriptionLayout = finder.castView(view, 2131558698, "field 'prescription_lay'");
    view = finder.findRequiredView(source, 2131558710, "field 'scan_reports_lay'");
    target.scanReportsLayout = finder.castView(view, 2131558710, "field 'scan_reports_lay'");
    view = finder.findRequiredView(source, 2131558704, "field 'lab_test_lay'");
    target.labTestLayout = finder.castView(view, 2131558704, "field 'lab_test_lay'");
    view = finder.findRequiredView(source, 2131558716, "field 'immunization_lay'");
    target.immunizationLayout = finder.castView(view, 2131558716, "field 'immunization_lay'");
    view = finder.findRequiredView(source, 2131558722, "field 'insurance_lay'");
    target.insuranceLayout = finder.castView(view, 2131558722, "field 'insurance_lay'");
    view = finder.findRequiredView(source, 2131558728, "field 'others_lay'");
    target.othersLayout = finder.castView(view, 2131558728, "field 'others_lay'");
  }

  /**
   * Drops every reference set by inject, so the fragment stops pointing at the old views; a field
   * left out here would keep its old view reference. Only the fragment's fields change, and no
   * view is touched.
   */
  @Override public void reset(T target) {
    target.personNameText = null;
    target.startDateText = null;
    target.endDateText = null;
    target.youSharedLayout = null;
    target.bottomLayout = null;
    target.filesContainer = null;
    target.foldersContainer = null;
    target.revokeButton = null;
    target.deleteButton = null;
    target.folderTitleText = null;
    target.fileTitleText = null;
    target.filesCardView = null;
    target.folderCardView = null;
    target.sharingStatusText = null;
    target.prescriptionReportsText = null;
    target.scanReportsText = null;
    target.labTestReportsText = null;
    target.immunizationReportsText = null;
    target.insuranceReportsText = null;
    target.othersReportsText = null;
    target.prescriptionAddLayout = null;
    target.scanReportsAddLayout = null;
    target.labTestAddLayout = null;
    target.immunizationAddLayout = null;
    target.insuranceAddLayout = null;
    target.othersAddLayout = null;
    target.prescriptionLayout = null;
    target.scanReportsLayout = null;
    target.labTestLayout = null;
    target.immunizationLayout = null;
    target.insuranceLayout = null;
    target.othersLayout = null;
  }
}
