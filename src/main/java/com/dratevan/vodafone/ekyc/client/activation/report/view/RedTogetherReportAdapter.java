/*
 * Binds RedTogetherReportObject records to list rows. For each position getView inflates or reuses
 * a row, fills the primary number, request date, status and rejection remark, and rebuilds the
 * nested block of secondary numbers from the record's secondary list, inflating one sub-row per
 * entry. Empty or null primary values are written as "" so a reused row never keeps text from
 * another record.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

public class RedTogetherReportAdapter extends BaseAdapter {

	private int resourceId;
	private Context context;
	private LinearLayout rowLayout = null;
	/**
	 * The initial empty list is replaced by the constructor's argument, so the list shown is the
	 * caller's own list; it has to be non-null, as getCount and getView call into it.
	 */
	private ArrayList<RedTogetherReportObject> reports = new ArrayList<RedTogetherReportObject>();

	public RedTogetherReportAdapter(Context context, int textViewResourceId,
			ArrayList<RedTogetherReportObject> reports) {
		this.resourceId = textViewResourceId;
		this.context = context;
		this.reports = reports;

	}

	@Override
	public int getCount() {
		return this.reports.size();
	}

	@Override
	public Object getItem(int position) {
		return this.reports.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable across reorders of the list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Context is cast to Activity here and again for every secondary sub-row, so the adapter
		// needs an Activity context.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
			this.rowLayout = (LinearLayout) inflater.inflate(
					R.layout.lay_red_tog_adapter_report, null);
		} else {
			this.rowLayout = (LinearLayout) convertView;
		}

		AppLogger.debug("display position", "" + position);
		Typeface robotoRegularFontFace = Typeface.createFromAsset(
				context.getAssets(), "Fonts/Roboto-Regular.ttf");

		TextView tv_primary_no_txt_field;
		TextView tv_request_date_txt_field;
		TextView tv_status_field;
		TextView tv_reject_remark_field;
		LinearLayout ll_secondary_no_fields;

		tv_primary_no_txt_field = (TextView) this.rowLayout
				.findViewById(R.id.tv_primary_no_txt_field);
		tv_request_date_txt_field = (TextView) this.rowLayout
				.findViewById(R.id.tv_request_date_txt_field);
		tv_status_field = (TextView) this.rowLayout
				.findViewById(R.id.tv_status_field);
		tv_reject_remark_field = (TextView) this.rowLayout
				.findViewById(R.id.tv_reject_remark_field);

		ll_secondary_no_fields= (LinearLayout) this.rowLayout.findViewById(R.id.ll_secondary_no_fields);
		
		AppLogger.debug("display _array_list_reports size", reports.size() + "");
		// Logs the whole report list on each bind; the list's toString includes every nested
		// secondary record.
		AppLogger.debug("display _array_list_reports", reports.toString());
		RedTogetherReportObject singleReportRecord = reports.get(position);
		// Null and empty both fall to the else branch, which clears the view; without the clear a
		// recycled row would show the previous record's number.
		if (singleReportRecord.getPrimaryNumber() != null
				&& !singleReportRecord.getPrimaryNumber().isEmpty()
				&& !singleReportRecord.getPrimaryNumber().equalsIgnoreCase("")) {

			tv_primary_no_txt_field
					.setText(singleReportRecord.getPrimaryNumber());
		} else {
			tv_primary_no_txt_field.setText("");
		}
		//Secondary fields row implementation
		ArrayList<RedTogetherReportObject> _array_list_secondary =singleReportRecord.getSecondaryFieldsList();
		AppLogger.debug("getChildCount**",rowLayout.getChildCount()+"");
	// Sub-rows from the record previously bound to this row go first; otherwise new secondary rows
	// would be appended after the old ones on each reuse.
	ll_secondary_no_fields.removeAllViews(); // Clear the existing secondary data rows
		// getSecondaryFieldsList must return a non-null list; an empty list leaves the block with
		// no sub-rows.
		for (int i = 0; i < _array_list_secondary.size(); i++) {
			RedTogetherReportObject childViewRecord = _array_list_secondary.get(i);
			// Add a new row
			View secondaryRowLayout = ((Activity) context).getLayoutInflater().inflate(
					R.layout.layout_for_secondary_no, null);
			
			TextView tv_secondary_no_txt;
			TextView tv_secondary_no_txt_field;
			TextView tv_status_field_secondary;
			TextView tv_reject_remark_field_secondary;
			tv_secondary_no_txt = (TextView) secondaryRowLayout
					.findViewById(R.id.tv_secondary_no_txt);
			tv_secondary_no_txt_field = (TextView) secondaryRowLayout
					.findViewById(R.id.tv_secondary_no_txt_field);
			tv_secondary_no_txt_field.setTypeface(robotoRegularFontFace);
			((TextView) secondaryRowLayout
					.findViewById(R.id.tv_secondary_no_txt_field))
					.setTypeface(robotoRegularFontFace);
			tv_status_field_secondary = (TextView) secondaryRowLayout
					.findViewById(R.id.tv_status_field_secondary);
			tv_status_field_secondary.setTypeface(robotoRegularFontFace);
			((TextView) secondaryRowLayout
					.findViewById(R.id.tv_status_field_secondary))
					.setTypeface(robotoRegularFontFace);
			tv_reject_remark_field_secondary = (TextView) secondaryRowLayout
					.findViewById(R.id.tv_reject_remark_field_secondary);
			tv_reject_remark_field_secondary.setTypeface(robotoRegularFontFace);
			((TextView) secondaryRowLayout
					.findViewById(R.id.tv_reject_remark_field_secondary))
					.setTypeface(robotoRegularFontFace);
			
			// Labels are numbered from one: the entry at index 0 is shown as "Secondary Number 1",
			// index 2 as "Secondary Number 3".
			Integer c =i+1;
			tv_secondary_no_txt.setText("Secondary Number "+String.valueOf(c));
			// Child records supply only the secondary fields; their own primary fields and nested
			// lists are not read here.
			tv_secondary_no_txt_field.setText(childViewRecord.getSecondaryNumber());
			tv_status_field_secondary.setText(childViewRecord.getSecStatus());
			tv_reject_remark_field_secondary.setText(childViewRecord.getSecRejectionRemark());
			
			// Each sub-row is inflated fresh rather than reused, so a record with three secondary
			// numbers adds three new views per bind.
			ll_secondary_no_fields.addView(secondaryRowLayout);
		}

		//Other primary number fields row implementation
		if (singleReportRecord.getPrimaryStatus() != null
				&& !singleReportRecord.getPrimaryStatus().isEmpty()
				&& !singleReportRecord.getPrimaryStatus().equalsIgnoreCase("")) {
			tv_status_field.setText(singleReportRecord.getPrimaryStatus());
		} else {
			tv_status_field.setText("");
		}

		if (singleReportRecord.getPrimaryRejectionRemark() != null
				&& !singleReportRecord.getPrimaryRejectionRemark().isEmpty()
				&& !singleReportRecord.getPrimaryRejectionRemark()
						.equalsIgnoreCase("")) {
			tv_reject_remark_field.setText(singleReportRecord
					.getPrimaryRejectionRemark());
		} else {
			tv_reject_remark_field.setText("");
		}

		// Same pattern as primary status and remark: anything null or empty is written as "" so
		// stale text from a reused row is cleared.
		if (singleReportRecord.getRequestDate() != null
				&& !singleReportRecord.getRequestDate().isEmpty()
				&& !singleReportRecord.getRequestDate().equalsIgnoreCase("")) {
			tv_request_date_txt_field
					.setText(singleReportRecord.getRequestDate());
		} else {
			tv_request_date_txt_field.setText("");
		}
		tv_primary_no_txt_field.setTypeface(robotoRegularFontFace);
		tv_request_date_txt_field.setTypeface(robotoRegularFontFace);
		tv_status_field.setTypeface(robotoRegularFontFace);
		tv_reject_remark_field.setTypeface(robotoRegularFontFace);
		
		((TextView) this.rowLayout
				.findViewById(R.id.tv_primary_no_txt_field))
				.setTypeface(robotoRegularFontFace);
		((TextView) this.rowLayout
				.findViewById(R.id.tv_request_date_txt_field))
				.setTypeface(robotoRegularFontFace);
		((TextView) this.rowLayout
				.findViewById(R.id.tv_status_field))
				.setTypeface(robotoRegularFontFace);
		
		((TextView) this.rowLayout
				.findViewById(R.id.tv_reject_remark_field))
				.setTypeface(robotoRegularFontFace);
		
		return rowLayout;
	}
}
