/*
 * Binds ActivationReport objects to list rows: each getView call inflates or reuses a row layout,
 * fills its text views from the report at that position, toggles the plan, outstation, activation
 * detail and postpaid blocks, and applies the Roboto Regular font to values and labels. Each
 * postpaid row's history button gets a PostpaidHistoryClickListener holding this adapter, and that
 * listener uses the adapter's package-visible context to start the history screen or show a
 * message. Every visibility a row can change is set on every bind, because recycled rows keep
 * whatever the previous report left.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

import org.json.me.JSONArray;

import java.util.ArrayList;

public class ActivationReportAdapter extends ArrayAdapter<ActivationReport> {

	private static final String TAG = ActivationReportAdapter.class.getSimpleName();

	private int resource;
	/**
	 * Package-private so PostpaidHistoryClickListener can start activities and show toasts from
	 * it; getView also casts it to Activity, so it has to be an Activity.
	 */
	Context context;

	private ArrayList<ActivationReport> items;
	/**
	 * Holds the row most recently bound; getView overwrites it on each call before using it, so it
	 * carries no state between rows.
	 */
	private LinearLayout rowLayout = null;

	public ActivationReportAdapter(Context context, int resource, ArrayList<ActivationReport> allActivationReports) {
		super(context, resource, allActivationReports);
		this.resource = resource;
		this.context = context;
		this.items = allActivationReports;
	}

	/**
	 * Counts the list passed to the constructor, which is also the list given to ArrayAdapter, so
	 * changes to that list show up once notifyDataSetChanged is called.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Loaded from assets on every call and applied to the value and label views below,
		// including on the path where items is empty.
		Typeface robotoRegularFontFace = Typeface.createFromAsset(
				context.getAssets(), "Fonts/Roboto-Regular.ttf");

		// A null convertView means no recyclable row exists, so a fresh layout is inflated;
		// otherwise the given row is reused and the fields below are rewritten.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) this.context)
					.getLayoutInflater();
			this.rowLayout = (LinearLayout) inflater.inflate(
					R.layout.reports_list_items, null);
		} else {
			this.rowLayout = (LinearLayout) convertView;
		}

		TextView tv_mob_no;
		TextView tv_CIF_submission_date_field;
		TextView tv_frc_plan_field;
		TextView tv_status_field;
		TextView tv_conn_type_field;
		TextView tv_agent_name_field;
		TextView tv_date_and_time_of_activation_txt_field;
		TextView tv_alternate_contact_no_txt_field;
		TextView tv_scanner_id_txt_field;
		TextView tv_scanner_name_txt_field;
		TextView tv_frc_plan_txt;
		TextView tv_domestic_outstation;
		TextView tv_activation_detail_txt_field;
		LinearLayout ll_text_view_frc_plan;
		LinearLayout ll_activation_detail;

		tv_mob_no = (TextView) this.rowLayout.findViewById(R.id.tv_mob_no);
		tv_CIF_submission_date_field = (TextView) this.rowLayout
				.findViewById(R.id.tv_CIF_submission_date_field);
		tv_frc_plan_field = (TextView) this.rowLayout
				.findViewById(R.id.tv_frc_plan_field);
		tv_status_field = (TextView) this.rowLayout
				.findViewById(R.id.tv_status_field);
		tv_conn_type_field = (TextView) this.rowLayout
				.findViewById(R.id.tv_conn_type_field);
		tv_agent_name_field = (TextView) this.rowLayout
				.findViewById(R.id.tv_agent_name_field);
		tv_date_and_time_of_activation_txt_field = (TextView) this.rowLayout
				.findViewById(R.id.tv_date_and_time_of_activation_txt_field);
		tv_alternate_contact_no_txt_field = (TextView) this.rowLayout
				.findViewById(R.id.tv_alternate_contact_no_txt_field);
		tv_scanner_id_txt_field = (TextView) this.rowLayout
				.findViewById(R.id.tv_scanner_id_txt_field);
		tv_scanner_name_txt_field = (TextView) this.rowLayout
				.findViewById(R.id.tv_scanner_name_txt_field);
		tv_frc_plan_txt = (TextView) this.rowLayout
				.findViewById(R.id.tv_frc_plan_txt);
		tv_domestic_outstation = (TextView) this.rowLayout
				.findViewById(R.id.tv_outstation);

		tv_activation_detail_txt_field = (TextView) this.rowLayout
				.findViewById(R.id.tv_activation_detail_txt_field);

		ll_text_view_frc_plan = (LinearLayout) this.rowLayout
				.findViewById(R.id.ll_text_view_frc_plan);
		ll_activation_detail = (LinearLayout) this.rowLayout
				.findViewById(R.id.ll_activation_detail);
		// Setting data to layout

		if (items.size() != 0) {
			ActivationReport activationreport = items.get(position);
			tv_mob_no.setText(activationreport.getMobileNo());
			tv_CIF_submission_date_field.setText(activationreport
					.getCifSubmissionDate());
			// Exact, case-sensitive match called on the plan, so the plan must be non-null.
			// "FROM_MNP" hides the whole plan row and resets the outstation look, but the
			// outstation check that follows decides the final look.
			if (activationreport.getFrcPlan().equals("FROM_MNP")) {
				ll_text_view_frc_plan.setVisibility(View.GONE);
				tv_domestic_outstation.setVisibility(View.INVISIBLE);
				tv_mob_no.setTextColor(Color.BLACK);
			} else {
				ll_text_view_frc_plan.setVisibility(View.VISIBLE);
				tv_frc_plan_field.setText(activationreport.getFrcPlan());
			}

			// Example: "y" shows the outstation label and a green number; "N", "" or null leave
			// the label invisible and the number black. INVISIBLE keeps the label's space in the
			// layout, unlike GONE.
			String outstationFlag = activationreport.getOutstation();
			if (outstationFlag ==null || outstationFlag.isEmpty()){
				tv_domestic_outstation.setVisibility(View.INVISIBLE);
				tv_mob_no.setTextColor(Color.BLACK);
			}
			else if (outstationFlag.equalsIgnoreCase("Y")){
				tv_domestic_outstation.setVisibility(View.VISIBLE);
				tv_mob_no.setTextColor(context.getResources().getColor(R.color.reportsGreen));
			}
			else{
				tv_domestic_outstation.setVisibility(View.INVISIBLE);
				tv_mob_no.setTextColor(Color.BLACK);
			}
			
			
			String activationDetail = activationreport.getActivationDetail();
			// Text that is empty after trimming, such as "   ", hides the block with GONE so it
			// takes no space.
			if (activationDetail != null && !activationDetail.isEmpty() && activationDetail.trim().length()!=0) {
				AppLogger.debug("ActivationDetails " + activationDetail);
				ll_activation_detail.setVisibility(View.VISIBLE);
				tv_activation_detail_txt_field.setText(activationDetail);
				tv_activation_detail_txt_field.setTextColor(Color.BLACK);
				tv_activation_detail_txt_field
						.setTypeface(robotoRegularFontFace);
			} else {
				ll_activation_detail.setVisibility(View.GONE);
			}
			tv_domestic_outstation.setTypeface(robotoRegularFontFace);
			tv_status_field.setText(activationreport.getStatus());
			tv_conn_type_field.setText(activationreport.getConnectionType());
			tv_agent_name_field.setText(activationreport.getAgentName());
			tv_date_and_time_of_activation_txt_field
					.setText(activationreport.getActivationDateTime());
			tv_alternate_contact_no_txt_field.setText(activationreport
					.getAlternateContactNo());
			tv_scanner_id_txt_field.setText(activationreport.getScannerId());
			tv_scanner_name_txt_field.setText(activationreport.getScannerName());
			// The plan caption is reset to the string resource before the postpaid check, so a
			// recycled postpaid row does not keep the "Plan" caption.
			tv_frc_plan_txt.setText(context.getResources().getString(R.string.frc_plan));
			// Hidden first on every bind because a recycled row may still show the postpaid block
			// from an earlier postpaid report.
			LinearLayout ll_postpaid = (LinearLayout) this.rowLayout.findViewById(R.id.ll_postpaid);
			ll_postpaid.setVisibility(View.GONE);
			// connectionType must be non-null since trim is called on it; a match shows the
			// history button and relabels the plan caption.
			if(activationreport.getConnectionType().trim().equalsIgnoreCase("Postpaid")){
				tv_frc_plan_txt.setText("Plan");
				Button btnShowHistory = (Button) this.rowLayout.findViewById(R.id.btnShowHistory);
				btnShowHistory.setTypeface(robotoRegularFontFace);
				ll_postpaid.setVisibility(View.VISIBLE);
				// The array is captured at bind time; a null one is still passed, and the listener
				// then shows a message on click.
				final JSONArray postpaidHistoryJsonObject = activationreport.getPostpaidHistory();
				// A new listener replaces any earlier one on a recycled button, so a click always
				// uses the report now bound.
				btnShowHistory.setOnClickListener(new PostpaidHistoryClickListener(this, postpaidHistoryJsonObject));
			}
		}
		// These typeface calls run whether or not items has entries, and cover both value views
		// and their fixed labels.
		tv_agent_name_field.setTypeface(robotoRegularFontFace);
		tv_frc_plan_field.setTypeface(robotoRegularFontFace);
		tv_mob_no.setTypeface(robotoRegularFontFace);
		tv_CIF_submission_date_field.setTypeface(robotoRegularFontFace);
		tv_status_field.setTypeface(robotoRegularFontFace);
		tv_conn_type_field.setTypeface(robotoRegularFontFace);
		tv_date_and_time_of_activation_txt_field
				.setTypeface(robotoRegularFontFace);

		tv_scanner_id_txt_field.setTypeface(robotoRegularFontFace);

		tv_scanner_name_txt_field.setTypeface(robotoRegularFontFace);

		((TextView) this.rowLayout.findViewById(R.id.tv_frc_plan_txt))
				.setTypeface(robotoRegularFontFace);
		((TextView) this.rowLayout.findViewById(R.id.tv_status_txt))
				.setTypeface(robotoRegularFontFace);
		((TextView) this.rowLayout.findViewById(R.id.tv_conn_type_txt))
				.setTypeface(robotoRegularFontFace);
		((TextView) this.rowLayout.findViewById(R.id.tv_agent_name_txt))
				.setTypeface(robotoRegularFontFace);

		((TextView) this.rowLayout
				.findViewById(R.id.tv_CIF_submission_date_txt))
				.setTypeface(robotoRegularFontFace);
		((TextView) this.rowLayout
				.findViewById(R.id.tv_date_and_time_of_activation_txt))
				.setTypeface(robotoRegularFontFace);
		((TextView) this.rowLayout
				.findViewById(R.id.tv_alternate_contact_no_txt))
				.setTypeface(robotoRegularFontFace);
		((TextView) this.rowLayout
				.findViewById(R.id.tv_alternate_contact_no_txt_field))
				.setTypeface(robotoRegularFontFace);

		((TextView) this.rowLayout.findViewById(R.id.tv_scanner_id))
				.setTypeface(robotoRegularFontFace);

		((TextView) this.rowLayout.findViewById(R.id.tv_scanner_name))
				.setTypeface(robotoRegularFontFace);

		((TextView) this.rowLayout.findViewById(R.id.tv_activation_detail))
				.setTypeface(robotoRegularFontFace);

		return rowLayout;

	}

}
