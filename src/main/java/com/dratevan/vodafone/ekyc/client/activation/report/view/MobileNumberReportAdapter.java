/*
 * Binds each ActivationReport to a fixed row layout, showing customer number, status, agent name,
 * subscription date and operator name. The same Roboto font is applied to both the value and label
 * views. getCount and getView read the list passed to the constructor directly. Changes its owner
 * makes to that list therefore show up after notifyDataSetChanged.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

public class MobileNumberReportAdapter extends ArrayAdapter<ActivationReport> {

	private static final String TAG = MobileNumberReportAdapter.class.getSimpleName();
	
	/**
	 * Must be an Activity, because getView casts it to reach its layout inflater.
	 */
	private Context context;
	private int layoutResId;
	private ArrayList<ActivationReport> items;
	/**
	 * Holds only the row built most recently; each getView call overwrites it.
	 */
	private LinearLayout rowView = null;
	
	public MobileNumberReportAdapter(Context context, int layoutResId, ArrayList<ActivationReport> itemsList) {
		super(context, layoutResId, itemsList);
		this.layoutResId = layoutResId;
		this.context = context;
		this.items = itemsList;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view is reused as is, so it must be a LinearLayout inflated from this same
		// layout. A new row is inflated without a parent.
		if (view == null) {
			rowView = (LinearLayout) ((Activity) context).
							getLayoutInflater().inflate(R.layout.lay_update_mobile_number_reports, null);
		} else {
			rowView = (LinearLayout) view;
		}
		TextView customerNoTv = (TextView) rowView.findViewById(R.id.tv_customer_no_txt_field);
		TextView statusTv = (TextView) rowView.findViewById(R.id.tv_status_field);
		TextView agentNameTv = (TextView) rowView.findViewById(R.id.tv_agent_name_field);
		TextView dateAndTimeTv = (TextView) rowView.findViewById(R.id.tv_date_and_time_txt_field);
		TextView operatorNameTv = (TextView) rowView.findViewById(R.id.tv_operator_name_txt_field);
		// position is always below items.size(), because getCount reports that size.
		ActivationReport activationReport = items.get(position);
		customerNoTv.setText(activationReport.getCustomerNumber());
		statusTv.setText(activationReport.getStatus());
		agentNameTv.setText(activationReport.getAgentName());
		dateAndTimeTv.setText(activationReport.getSubscriptionDate());
		operatorNameTv.setText(activationReport.getOperatorName());
		
		// The font is loaded from assets again on every bind, so each row that is shown triggers
		// one load. The asset path must exist.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Regular.ttf");
		agentNameTv.setTypeface(typeface);
		customerNoTv.setTypeface(typeface);
		statusTv.setTypeface(typeface);
		dateAndTimeTv.setTypeface(typeface);
		operatorNameTv.setTypeface(typeface);
		// These label views take the same font as the value views bound above.
		TextView statusTxt = (TextView) rowView.findViewById(R.id.tv_status_txt);
		statusTxt.setTypeface(typeface);
		TextView agentNameTxt = (TextView) rowView.findViewById(R.id.tv_agent_name_txt);
		agentNameTxt.setTypeface(typeface);
		TextView dateAndTimeTxt = (TextView) rowView.findViewById(R.id.tv_date_and_time_txt);
		dateAndTimeTxt.setTypeface(typeface);
		TextView customerNoTxt = (TextView) rowView.findViewById(R.id.tv_customer_no_txt_field);
		customerNoTxt.setTypeface(typeface);
		TextView operatorNameTxt = (TextView) rowView.findViewById(R.id.tv_operator_name);
		operatorNameTxt.setTypeface(typeface);
		TextView customerNoField = (TextView) rowView.findViewById(R.id.tv_customer_no_txt);
		customerNoField.setTypeface(typeface);
		
		return rowView;
	}
}
