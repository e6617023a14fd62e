/*
 * Binds the dashboard fragment's view fields to views found by id, and clears them again. inject
 * asks the finder to locate each id in the given source, casts each found view to the type of the
 * field it is assigned to, and stores it on the target. reset sets the same fields back to null,
 * so the fragment holds no views after it runs. inject has to run after the layout exists, because
 * each lookup is required and fails when its view is missing.
 */
package com.prinonex.healthmemo.fragments;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Generic over T so one injector serves DashboardFragment and any subclass of it. ButterKnife
 * finds this class by appending $$ViewInjector to the target's class name.
 */
public class DashboardFragment$$ViewInjector<T extends com.prinonex.healthmemo.fragments.DashboardFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the object the finder searches, usually the inflated root view. findRequiredView
   * throws when an id is not found. The quoted text names the field in that error, so a missing
   * view is reported by field name and not only by number.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each value lives only until the next cast, so no view
    // is kept here after inject returns.
    View view;
    // Each field takes two steps, a required lookup and then a cast. The cast's type comes from
    // the field it is assigned to, so a view of another class fails in castView, and that error
    // carries the same field description.
    view = finder.findRequiredView(source, 2131558567, "field 'btn_prescriptions'");
    // Direct field assignment is why the fragment's fields are not private. The generated class
    // sits in the same package and writes them without reflection.
    target.btnPrescriptions = finder.castView(view, 2131558567, "field 'btn_prescriptions'");
    view = finder.findRequiredView(source, 2131558569, "field 'btn_labtests'");
    target.btnLabTests = finder.castView(view, 2131558569, "field 'btn_labtests'");
    view = finder.findRequiredView(source, 2131558575, "field 'btn_insurance'");
    target.btnInsurance = finder.castView(view, 2131558575, "field 'btn_insurance'");
    view = finder.findRequiredView(source, 2131558573, "field 'btn_immunazations'");
    target.btnImmunizations = finder.castView(view, 2131558573, "field 'btn_immunazations'");
    view = finder.findRequiredView(source, 2131558577, "field 'btn_others'");
    target.btnOthers = finder.castView(view, 2131558577, "field 'btn_others'");
    view = finder.findRequiredView(source, 2131558571, "field 'btn_scanreports'");
    target.btnScanReports = finder.castView(view, 2131558571, "field 'btn_scanreports'");
    view = finder.findRequiredView(source, 2131558566, "field 'middle_layout'");
    target.middleLayout = finder.castView(view, 2131558566, "field 'middle_layout'");
    view = finder.findRequiredView(source, 2131558563, "field 'top_layout'");
    target.topLayout = finder.castView(view, 2131558563, "field 'top_layout'");
    view = finder.findRequiredView(source, 2131558579, "field 'bottom_layout'");
    target.bottomLayout = finder.castView(view, 2131558579, "field 'bottom_layout'");
    view = finder.findRequiredView(source, 2131558582, "field 'header_layout'");
    target.headerLayout = finder.castView(view, 2131558582, "field 'header_layout'");
    view = finder.findRequiredView(source, 2131558565, "field 'search_layout'");
    target.searchLayout = finder.castView(view, 2131558565, "field 'search_layout'");
    view = finder.findRequiredView(source, 2131558588, "field 'empty_img'");
    target.emptyImg = finder.castView(view, 2131558588, "field 'empty_img'");
    view = finder.findRequiredView(source, 2131558587, "field 'empty_card_view'");
    target.emptyCardView = finder.castView(view, 2131558587, "field 'empty_card_view'");
    view = finder.findRequiredView(source, 2131558564, "field 'patient_name'");
    target.patientName = finder.castView(view, 2131558564, "field 'patient_name'");
    view = finder.findRequiredView(source, 2131558568, "field 'prescription_count'");
    target.prescriptionCount = finder.castView(view, 2131558568, "field 'prescription_count'");
    view = finder.findRequiredView(source, 2131558570, "field 'lab_tests_count'");
    target.labTestsCount = finder.castView(view, 2131558570, "field 'lab_tests_count'");
    view = finder.findRequiredView(source, 2131558572, "field 'scanreports_count'");
    target.scanReportsCount = finder.castView(view, 2131558572, "field 'scanreports_count'");
    view = finder.findRequiredView(source, 2131558574, "field 'immunuzations_count'");
    target.immunizationsCount = finder.castView(view, 2131558574, "field 'immunuzations_count'");
    view = finder.findRequiredView(source, 2131558580, "field 'folder_text'");
    target.folderText = finder.castView(view, 2131558580, "field 'folder_text'");
    view = finder.findRequiredView(source, 2131558584, "field 'file_text'");
    target.fileText = finder.castView(view, 2131558584, "field 'file_text'");
    view = finder.findRequiredView(source, 2131558578, "field 'others_count'");
    target.othersCount = finder.castView(view, 2131558578, "field 'others_count'");
    view = finder.findRequiredView(source, 2131558576, "field 'insurance_count'");
    target.insuranceCount = finder.castView(view, 2131558576, "field 'insurance_count'");
    view = finder.findRequiredView(source, 2131558594, "field 'btn_upload'");
    target.btnUpload = finder.castView(view, 2131558594, "field 'btn_upload'");
    view = finder.findRequiredView(source, 2131558583, "field 'listView'");
    target.listView = finder.castView(view, 2131558583, "field 'listView'");
    view = finder.findRequiredView(source, 2131558586, "field 'files_listView'");
    target.filesListView = finder.castView(view, 2131558586, "field 'files_listView'");
    view = finder.findRequiredView(source, 2131558562, "field 'scroll_view'");
    target.scrollView = finder.castView(view, 2131558562, "field 'scroll_view'");
    view = finder.findRequiredView(source, 2131558589, "field 'scroll_grid_view'");
    target.scrollGridView = finder.castView(view, 2131558589, "field 'scroll_grid_view'");
    view = finder.findRequiredView(source, 2131558581, "field 'folder_card_view'");
    target.folderCardView = finder.castView(view, 2131558581, "field 'folder_card_view'");
    view = finder.findRequiredView(source, 2131558585, "field 'files_card_view'");
    target.filesCardView = finder.castView(view, 2131558585, "field 'files_card_view'");
    view = finder.findRequiredView(source, 2131558593, "field 'file_gridView'");
    target.fileGridView = finder.castView(view, 2131558593, "field 'file_gridView'");
    view = finder.findRequiredView(source, 2131558591, "field 'folder_gridView'");
    target.folderGridView = finder.castView(view, 2131558591, "field 'folder_gridView'");
    view = finder.findRequiredView(source, 2131558590, "field 'grid_folder_text'");
    target.gridFolderText = finder.castView(view, 2131558590, "field 'grid_folder_text'");
    view = finder.findRequiredView(source, 2131558592, "field 'grid_file_text'");
    target.gridFileText = finder.castView(view, 2131558592, "field 'grid_file_text'");
    // The last lookup. Every field in the fragment that carries an id annotation is set once
    // inject reaches the end. An exception part way through leaves the earlier fields set and the
    // later ones untouched.
    view = finder.findRequiredView(source, 2131558561, "field 'lay_content'");
    target.layContent = finder.castView(view, 2131558561, "field 'lay_content'");
  }

  /**
   * Undoes inject by nulling every field that inject assigned, in the same order. After this call
   * the fragment holds no references to views.
   */
  @Override public void reset(T target) {
    target.btnPrescriptions = null;
    target.btnLabTests = null;
    target.btnInsurance = null;
    target.btnImmunizations = null;
    target.btnOthers = null;
    target.btnScanReports = null;
    target.middleLayout = null;
    target.topLayout = null;
    target.bottomLayout = null;
    target.headerLayout = null;
    target.searchLayout = null;
    target.emptyImg = null;
    target.emptyCardView = null;
    target.patientName = null;
    target.prescriptionCount = null;
    target.labTestsCount = null;
    target.scanReportsCount = null;
    target.immunizationsCount = null;
    target.folderText = null;
    target.fileText = null;
    target.othersCount = null;
    target.insuranceCount = null;
    target.btnUpload = null;
    target.listView = null;
    target.filesListView = null;
    target.scrollView = null;
    target.scrollGridView = null;
    target.folderCardView = null;
    target.filesCardView = null;
    target.fileGridView = null;
    target.folderGridView = null;
    target.gridFolderText = null;
    target.gridFileText = null;
    target.layContent = null;
  }
}
