/*
 * Builds a ListView in code, with no layout file. It hands ReportsListAdapter the navigator, the
 * activity and a Realm query over every stored ReportDataResult, with no filter or sort applied.
 */
package com.prinonex.healthmemo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prinonex.healthmemo.adapter.ReportsListAdapter;
import com.prinonex.healthmemo.realmResponse.ReportDataResult;
import com.prinonex.healthmemo.utilities.HealthMemoApplication;

/**
 * The "Reports" tab: every stored report file, one row each.
 */
public class ReportsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView reportList = new ListView(getActivity());
        reportList.setAdapter(new ReportsListAdapter(navigator, getActivity(),
                HealthMemoApplication.getRealm().where(ReportDataResult.class).findAll(), true));
        return reportList;
    }
}
