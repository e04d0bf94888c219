/*
 * Handles a spinner choice by clearing the fragment's report list, building a new adapter for the
 * chosen type, and starting a new ReportFetchTask2. The chosen label is mapped to a mode and key
 * pair, which the task passes to the records service.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.mnp;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.VerificationReportAdapter;

class ReportTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	final BaseVerificationReportFragment	fragment;

	ReportTypeSelectedListener(BaseVerificationReportFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Clearing first drops the rows of the previous type, and the new adapter wraps this same
		// list object.
		this.fragment.reports.clear();
		this.fragment.selectedType = this.fragment.typeSpinner.getSelectedItem().toString();
		// The rows' adapter shows the counts of the type it was made with: made again for this one.
		this.fragment.reportAdapter = new VerificationReportAdapter(this.fragment.getActivity(),
				R.layout.layout_base_verification_payout_report_item, this.fragment.reports, this.fragment.selectedType);
		((ListView) parent.getRootView().findViewById(R.id.list_view_base_verification_reports)).setAdapter(this.fragment.reportAdapter);

		// A label that matches none of the three keeps the previous mode and key.
		if (this.fragment.selectedType.equalsIgnoreCase("Base Verification + 4G Simex")) {
			this.fragment.reportKey = "BASE_ACTIVATION_LAST_MONTH_BASE_SIMEX";
			this.fragment.reportMode = "BOTH";
		} else if (this.fragment.selectedType.equalsIgnoreCase("Base Verification")) {
			this.fragment.reportKey = "BASE_ACTIVATION_LAST_MONTH_BASE_ONLY";
			this.fragment.reportMode = "OnlyBase";
		} else if (this.fragment.selectedType.equalsIgnoreCase("4G Simex")) {
			this.fragment.reportKey = "BASE_ACTIVATION_LAST_MONTH_SIMEX_ONLY";
			this.fragment.reportMode = "Only4G";
		}

		// Every selection starts a fetch, and a fetch started earlier still appends into the same
		// list when it finishes.
		new ReportFetchTask2(this.fragment, this.fragment.getActivity(), this.fragment.reportMode, this.fragment.reportKey)
				.execute();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
