/*
 * Shows ActivationReport entries as list rows: getView inflates a row layout or reuses a recycled
 * one, fills its text fields from the report at that position, and decides which status sections
 * appear. The status sections depend on two flags read from the KycService fetched in the
 * constructor. When both flags hold, static selections on ListOfReportsActivity and
 * BaseVerificationReportsActivity decide. Otherwise the string given to setReportFilter decides.
 * Every label and field then gets the same font, loaded from the app's assets.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.api.KycService;

import java.util.ArrayList;

/**
 * Keeps its own reference to the list passed in, and getCount and getView read that list directly,
 * so changes to it show up after notifyDataSetChanged.
 */
public class BaseVerificationReportAdapter extends ArrayAdapter<ActivationReport> {

	private static final String TAG = ActivationReportAdapter.class.getSimpleName();

	/**
	 * Reassigned on every getView call, so it only ever holds the row bound most recently.
	 */
	private LinearLayout currentRowView = null;
	private Context context;
	private ArrayList<ActivationReport> items;
	private int resourceId;
	/**
	 * getView calls hasValue on this for every row, so the locator must return a KycService for
	 * the given key before any row is drawn.
	 */
	private KycService activationFacade;
	/**
	 * This and handsetTypeLayout are overwritten for each row; they are instance fields only so
	 * getView can show both of them together.
	 */
	private LinearLayout connectionTypeLayout;
	private LinearLayout handsetTypeLayout;

	/**
	 * context must be an Activity, because getView casts it to get a LayoutInflater.
	 */
	public BaseVerificationReportAdapter(Context context, int resourceId,
			ArrayList<ActivationReport> items) {
		super(context, resourceId, items);
		this.resourceId = resourceId;
		this.context = context;
		this.items = items;
		this.activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
	}

	// variables for filtering
	private String filter = null;

	/**
	 * getView compares this by exact, case-sensitive equality with three labels, and only when the
	 * two service flags are not both set; null or any other value leaves the status sections
	 * untouched.
	 */
	public String getReportFilter() {
		return filter;
	}

	public void setReportFilter(String filter) {
		this.filter = filter;
	}

	@Override
	public int getCount() {
		// Counts the list held in items, the same object handed to the constructor.
		return items.size();
	};

	/**
	 * Called once per visible position. A recycled row keeps the text and visibility of its
	 * previous report, which is why most fields are cleared before they are filled.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			currentRowView = (LinearLayout) inflater.inflate(R.layout.base_verification_customer_reports_list_item, null);
		} else {
			currentRowView = (LinearLayout) convertView;
		}

		Typeface typeface = Typeface.createFromAsset(
				context.getAssets(),
				"Fonts/Roboto-Regular.ttf");

		TextView customerMsisdnTxt = (TextView) currentRowView.findViewById(R.id.tv_customer_msisdn_txt);

		// Fields
		TextView requestTypeField = (TextView) currentRowView.findViewById(R.id.tv_request_type_field);
		TextView requestDateField = (TextView) currentRowView.findViewById(R.id.tv_request_date_field);
		TextView requestStatusbaseField = (TextView) currentRowView.findViewById(R.id.tv_request_status_base_verification_field);
		TextView requestStatusSimexField = (TextView) currentRowView.findViewById(R.id.tv_request_status_simex_4g_field);
		TextView payoutField = (TextView) currentRowView.findViewById(R.id.tv_CIF_payout_field);
		TextView netPayoutAmountField = (TextView) currentRowView.findViewById(R.id.tv_Net_payout_Amount_withTDS_field);
		TextView payoutDateField = (TextView) currentRowView.findViewById(R.id.tv_payout_date_field);
		TextView outstationTextView = (TextView) currentRowView.findViewById(R.id.tv_outstation);
		TextView handSetTypeField = (TextView) currentRowView.findViewById(R.id.tv_hanset_type_field);
		TextView connectionTypeField = (TextView) currentRowView.findViewById(R.id.tv_connection_type_field);
		connectionTypeLayout = (LinearLayout) currentRowView.findViewById(R.id.ll_text_view_connection_type);
		handsetTypeLayout = (LinearLayout) currentRowView.findViewById(R.id.ll_text_view_handset_type);
		// position is expected to lie between 0 and getCount() - 1.
		ActivationReport activationReport = (ActivationReport) items.get(position);

		// Cleared first so a recycled row never shows the number from an earlier report when this
		// one has none.
		customerMsisdnTxt.setText("");
		if (null != activationReport.getMobileNo()) {
			customerMsisdnTxt.setText(activationReport.getMobileNo());
		}

		// outstation display
		if (null != activationReport.getOutstationMessage() && !activationReport.getOutstationMessage().isEmpty() && !activationReport.getOutstationMessage().equalsIgnoreCase("null")) {
			// A message that is non-empty and is not the literal text "null" (in any case) is
			// shown trimmed and in red; the number's colour is not changed on this path.
			outstationTextView.setVisibility(View.VISIBLE);
			outstationTextView.setText(activationReport.getOutstationMessage().trim());
			outstationTextView.setTextColor(context.getResources().getColor(R.color.Red));
		} else {
			// Without a message, a flag of "Y" (any case) shows the outstation view with whatever
			// text it already holds and turns the number green; anything else hides the view but
			// keeps its space and resets the number to black.
			String isOutstation = activationReport.getOutstation();
			if (isOutstation != null && !isOutstation.isEmpty() && isOutstation.equalsIgnoreCase("Y")) {
				outstationTextView.setVisibility(View.VISIBLE);
				customerMsisdnTxt.setTextColor(context.getResources().getColor(R.color.reportsGreen));
			} else {
				outstationTextView.setVisibility(View.INVISIBLE);
				customerMsisdnTxt.setTextColor(Color.BLACK);
			}
		}

		// Codes are compared ignoring case. An unknown code leaves the field empty.
		requestTypeField.setText("");
		if (null != activationReport.getRequestType()) {
			if (activationReport.getRequestType().equalsIgnoreCase("BOTH")) {
				requestTypeField.setText("Base Verification + 4G Upgrade");
			} else if (activationReport.getRequestType().equalsIgnoreCase("Only4G")) {
				requestTypeField.setText("4G Upgrade");
			} else if (activationReport.getRequestType().equalsIgnoreCase("OnlyBase")) {
				requestTypeField.setText("Base Verification");
			}
		}

		// The date string is shown exactly as received, with no parsing or reformatting.
		requestDateField.setText("");
		if (null != activationReport.getRequestDate()) {
			requestDateField.setText(activationReport.getRequestDate());
		}

		// A numeric payout gets the R.string.Rs text appended, so "150" becomes "150" + " " + that
		// text. "NA" is shown as is, and an empty payout leaves the field empty.
		payoutField.setText("");
		if (null != activationReport.getPayout() && !activationReport.getPayout().equals("")) {
			if (!activationReport.getPayout().equals("NA")) {
				payoutField.setText(activationReport.getPayout() + " " + context.getResources().getString(R.string.Rs));
			} else {
				payoutField.setText(activationReport.getPayout());
			}
		}

		netPayoutAmountField.setText("");
		// Unlike the payout above, there is no "NA" check here, so any non-null amount gets the
		// unit text; for example "120" becomes "120" + " " + the R.string.Rs text.
		if (null != activationReport.getPayoutAmount()) {
			netPayoutAmountField.setText(activationReport.getPayoutAmount() + " " + context.getResources().getString(R.string.Rs));
		}

		payoutDateField.setText("");
		if (null != activationReport.getPayoutDateTime()) {
			payoutDateField.setText(activationReport.getPayoutDateTime());
		}

		// showing / hiding status fields for Only4G & OnlyBase
		if (activationFacade.hasValue("onlyBaseAllowed") == true
				&& activationFacade.hasValue("only4GAllowed") == true) {
			// With both flags set, the handset and connection rows are shown. Base selected on
			// both activities shows the request-type section and hides the Simex section; upgrade
			// selected on both does the reverse. If both are selected, the upgrade block runs
			// second and its visibility wins.
			handsetTypeLayout.setVisibility(View.VISIBLE);
			connectionTypeLayout.setVisibility(View.VISIBLE);
			if (activationFacade.hasValue("onlyBaseAllowed") == true) {
				if (ListOfReportsActivity.isBaseVerificationSelected()) {
					if (BaseVerificationReportsActivity.isBaseVerificationSelected()) {
						((LinearLayout) currentRowView.findViewById(R.id.ll_text_view_req_type)).setVisibility(View.VISIBLE);
						((LinearLayout) currentRowView.findViewById(R.id.ll_text_viewequest_status_Simex)).setVisibility(View.GONE);
						// The status fields are not cleared before this, so a null status keeps
						// whatever text the reused row already had.
						if (null != activationReport.getBaseStatus()) {
							requestStatusbaseField.setText(activationReport.getBaseStatus());
						}
					}
				}
			}
			if (activationFacade.hasValue("only4GAllowed") == true) {
				if (ListOfReportsActivity.isUpgradeSelected()) {
					if (BaseVerificationReportsActivity.isUpgradeSelected()) {
						((LinearLayout) currentRowView.findViewById(R.id.ll_text_viewequest_status_Simex)).setVisibility(View.VISIBLE);
						((LinearLayout) currentRowView.findViewById(R.id.ll_text_view_req_type)).setVisibility(View.GONE);
						if (null != activationReport.getSimexStatus()) {
							requestStatusSimexField.setText(activationReport.getSimexStatus());
						}
					}
				}
			}
			// Connection and handset values are written only on this path; the else branch leaves
			// these fields and their layouts as they were.
			if (null != activationReport.getConnectionType()) {
				connectionTypeField.setText(activationReport.getConnectionType());
			}
			if (null != activationReport.getHandsetType()) {
				handSetTypeField.setText(activationReport.getHandsetType());
			}
		} else {
			// Each label is matched independently. For example, "Base Verification + 4G Simex"
			// shows both sections and fills both statuses, while "4G Simex" shows only the Simex
			// section.
			if ("Base Verification + 4G Simex".equals(getReportFilter())) {
				((LinearLayout) currentRowView.findViewById(R.id.ll_text_view_req_type)).setVisibility(View.VISIBLE);
				((LinearLayout) currentRowView.findViewById(R.id.ll_text_viewequest_status_Simex)).setVisibility(View.VISIBLE);
				if (null != activationReport.getBaseStatus()) {
					requestStatusbaseField.setText(activationReport.getBaseStatus());
				}
				if (null != activationReport.getSimexStatus()) {
					requestStatusSimexField.setText(activationReport.getSimexStatus());
				}
			}
			if ("Base Verification".equals(getReportFilter())) {
				((LinearLayout) currentRowView.findViewById(R.id.ll_text_view_req_type)).setVisibility(View.VISIBLE);
				((LinearLayout) currentRowView.findViewById(R.id.ll_text_viewequest_status_Simex)).setVisibility(View.GONE);
				if (null != activationReport.getBaseStatus()) {
					requestStatusbaseField.setText(activationReport.getBaseStatus());
				}
			}
			if ("4G Simex".equals(getReportFilter())) {
				((LinearLayout) currentRowView.findViewById(R.id.ll_text_viewequest_status_Simex)).setVisibility(View.VISIBLE);
				((LinearLayout) currentRowView.findViewById(R.id.ll_text_view_req_type)).setVisibility(View.GONE);
				if (null != activationReport.getSimexStatus()) {
					requestStatusSimexField.setText(activationReport.getSimexStatus());
				}
			}
		}

		// setting typeface
		customerMsisdnTxt.setTypeface(typeface);
		// The font is applied on every bind, including to recycled rows that already have it.
		requestTypeField.setTypeface(typeface);
		requestDateField.setTypeface(typeface);
		requestStatusbaseField.setTypeface(typeface);
		requestStatusSimexField.setTypeface(typeface);
		payoutField.setTypeface(typeface);
		netPayoutAmountField.setTypeface(typeface);
		payoutDateField.setTypeface(typeface);
		outstationTextView.setTypeface(typeface);
		connectionTypeField.setTypeface(typeface);
		handSetTypeField.setTypeface(typeface);

		((TextView) currentRowView.findViewById(R.id.tv_customer_msisdn_txt)).setTypeface(typeface);
		((TextView) currentRowView.findViewById(R.id.tv_request_type_txt)).setTypeface(typeface);
		((TextView) currentRowView.findViewById(R.id.tv_request_date_txt)).setTypeface(typeface);
		((TextView) currentRowView.findViewById(R.id.tv_request_status_base_verification_txt)).setTypeface(typeface);
		((TextView) currentRowView.findViewById(R.id.tv_request_status_simex_4g_txt)).setTypeface(typeface);
		((TextView) currentRowView.findViewById(R.id.tv_payout_txt)).setTypeface(typeface);
		((TextView) currentRowView.findViewById(R.id.tv_Net_payout_Amount_txt)).setTypeface(typeface);
		((TextView) currentRowView.findViewById(R.id.tv_payout_date_txt)).setTypeface(typeface);
		((TextView) currentRowView.findViewById(R.id.tv_hanset_type)).setTypeface(typeface);
		((TextView) currentRowView.findViewById(R.id.tv_connection_type_txt)).setTypeface(typeface);
		// The row returned here is the same view now held in currentRowView.
		return currentRowView;

	}
}
