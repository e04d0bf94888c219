/*
 * Binds each ActivationReport to a SIMEX row layout. Every row shows mobile number, status, agent,
 * submission and activation times, CIF number, connection type, rejection remark and communication
 * id. A roaming marker appears when the roaming value is "Y". The debit and credit blocks appear
 * only when their amount is non-empty. The SR number block is revealed when the KycService reports
 * the key "simexOtpSprint5". That service is looked up once through ServiceLocator and kept in a
 * field. The flag is read again on every bind. Every value and label view then gets the same
 * Roboto font.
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
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.api.KycService;

import java.util.ArrayList;

public class SimexReportAdapter extends ArrayAdapter<ActivationReport> {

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
	/**
	 * Filled by the first getView call and reused for the adapter's lifetime.
	 */
	private KycService activationFacade;
	/**
	 * Overwritten on every bind, so each row uses the service's answer at the moment it is drawn.
	 */
	private boolean simexOtpEnabled;
	
	public SimexReportAdapter(Context context, int layoutResId, ArrayList<ActivationReport> itemsList) {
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
		
		// A recycled view is reused as is, so it must be a LinearLayout from this same layout.
		// Every visibility change below therefore has to be set again for each row.
		if (view == null) {
			rowView = (LinearLayout) ((Activity) context).
							getLayoutInflater().inflate(R.layout.lay_update_mobile_number_simex_report, null);
		} else {
			rowView = (LinearLayout) view;
		}
		
		TextView customerNoTv = (TextView) rowView.findViewById(R.id.tv_customer_no_txt_field);
		TextView statusTv = (TextView) rowView.findViewById(R.id.tv_status_field);
		TextView agentNameTv = (TextView) rowView.findViewById(R.id.tv_agent_name_field);
		TextView dateAndTimeTv = (TextView) rowView.findViewById(R.id.tv_date_and_time_txt_field);
		TextView activationdateAndTimeTv = (TextView) rowView.findViewById(R.id.tv_activation_date_and_time_txt_field);
		TextView cifNum = (TextView) rowView.findViewById(R.id.tv_cif_number_field);
		TextView communicationId = (TextView) rowView.findViewById(R.id.tv_communication_id_field);
		TextView connType = (TextView)rowView.findViewById(R.id.tv_conn_type_field);
		TextView rejectRemark = (TextView)rowView.findViewById(R.id.tv_reject_remark_field);
		TextView creditETOPTransId = (TextView)rowView.findViewById(R.id.tv_credit_etop_trans_id_field);
		TextView creditAmount = (TextView)rowView.findViewById(R.id.tv_credit_amount);
		TextView creditDateTime = (TextView)rowView.findViewById(R.id.tv_credit_date_time);
		TextView debitETOPTransId = (TextView)rowView.findViewById(R.id.tv_debit_etop_trans_id_field);
		TextView debitAmount = (TextView)rowView.findViewById(R.id.tv_debit_amount);
		TextView debitDateTime = (TextView)rowView.findViewById(R.id.tv_debit_date_time);		
		LinearLayout debitInfoLayout = (LinearLayout)rowView.findViewById(R.id.ll_DebitInfo);
		LinearLayout creditInfoLayout = (LinearLayout)rowView.findViewById(R.id.ll_CreditInfo);
		TextView creditTransStatus = (TextView)rowView.findViewById(R.id.tv_credit_creditTransStatus);
		LinearLayout LlRoamingCheck = (LinearLayout)rowView.findViewById(R.id.ll_roaming_check);
		TextView srNumber = (TextView) rowView.findViewById(R.id.tv_SR_number);
		LinearLayout SrNumberLayout = (LinearLayout) rowView.findViewById(R.id.ll_SR_number);
		
		// The service registered under this key must be a KycService, or the cast fails on the
		// first bind.
		if(activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
		}
		
		simexOtpEnabled = activationFacade.hasValue("simexOtpSprint5");
		
		// With an empty list no row data is written and only the fonts are applied. getCount
		// already reports zero rows in that case.
		if(items.size() > 0) {
			ActivationReport activationReport = items.get(position);
			customerNoTv.setText(activationReport.getMobileNo());
			statusTv.setText(activationReport.getPrimaryStatus());
			agentNameTv.setText(activationReport.getAgentName());
			dateAndTimeTv.setText(activationReport.getCifSubmissionDate());
			activationdateAndTimeTv.setText(activationReport.getActivationDateTime());
			cifNum.setText(activationReport.getCifNumber());
			connType.setText(activationReport.getConnectionType());
			rejectRemark.setText(activationReport.getRejectionRemark());
			communicationId.setText(activationReport.getCommunicationId());
			
			// getRoaming must not be null. Both "Y" and "y" show the roaming layout, and anything
			// else hides it. Setting both cases matters because a recycled row may carry the
			// previous visibility.
			if (activationReport.getRoaming().equalsIgnoreCase("Y"))
				LlRoamingCheck.setVisibility(View.VISIBLE);
			else
				LlRoamingCheck.setVisibility(View.GONE);
			
			// The debit block is shown only for a non-null, non-empty amount. For example, "50"
			// shows the transaction id, amount and time, while "" or null hides the block. Hiding
			// it also clears any block left over from a recycled row.
			if (activationReport.getDebitAmount() != null && !activationReport.getDebitAmount().equalsIgnoreCase("") && activationReport.getDebitAmount().length() != 0)
			{
				debitInfoLayout.setVisibility(View.VISIBLE);
				debitETOPTransId.setText(activationReport.getDebitEtopTransId());
				debitAmount.setText(activationReport.getDebitAmount());
				debitDateTime.setText(activationReport.getDebitDateTime());
			}
			else
			{
				debitInfoLayout.setVisibility(View.GONE);
			}
			
			// Follows the same rule as the debit block. A non-empty credit amount shows the
			// status, time, amount and transaction id; otherwise the block is hidden.
			if (activationReport.getCreditAmount() != null && !activationReport.getCreditAmount().equalsIgnoreCase("") && activationReport.getCreditAmount().length() != 0)
			{
				creditInfoLayout.setVisibility(View.VISIBLE);
				creditTransStatus.setText(activationReport.getCreditTransStatus());
				creditDateTime.setText(activationReport.getCreditDateTime());
				creditAmount.setText(activationReport.getCreditAmount());
				creditETOPTransId.setText(activationReport.getCreditEtopTransId());
			}
			else
			{
				creditInfoLayout.setVisibility(View.GONE);
			}
						
			// When the flag is off, the SR layout's visibility and text are left as they already
			// were on this view.
			if (simexOtpEnabled) {
				
				SrNumberLayout.setVisibility(View.VISIBLE);
				srNumber.setText(activationReport.getSrNumber());
			}
		}
		
		// The font is loaded from assets again on every bind, so each row that is shown triggers
		// one load.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Regular.ttf");
		agentNameTv.setTypeface(typeface);
		customerNoTv.setTypeface(typeface);
		statusTv.setTypeface(typeface);
		dateAndTimeTv.setTypeface(typeface);
		activationdateAndTimeTv.setTypeface(typeface);
		cifNum.setTypeface(typeface);
		connType.setTypeface(typeface);
		rejectRemark.setTypeface(typeface);
		communicationId.setTypeface(typeface);
		// These label views take the same font as the value views set above.
		TextView statusTxt = (TextView) rowView.findViewById(R.id.tv_status_txt);
		statusTxt.setTypeface(typeface);
		TextView agentNameTxt = (TextView) rowView.findViewById(R.id.tv_agent_name_txt);
		agentNameTxt.setTypeface(typeface);
		TextView dateAndTimeTxt = (TextView) rowView.findViewById(R.id.tv_date_and_time_txt);
		dateAndTimeTxt.setTypeface(typeface);
		TextView customerNoTxt = (TextView) rowView.findViewById(R.id.tv_customer_no_txt_field);
		customerNoTxt.setTypeface(typeface);
		TextView activationDateandTime = (TextView) rowView.findViewById(R.id.tv_activation_date_and_time_txt);
		activationDateandTime.setTypeface(typeface);
		TextView customerNoField = (TextView) rowView.findViewById(R.id.tv_customer_no_txt);
		customerNoField.setTypeface(typeface);
		TextView cifNumberTxt = (TextView) rowView.findViewById(R.id.tv_cif_number_text);
		cifNumberTxt.setTypeface(typeface);
		TextView connTypeTxt = (TextView) rowView.findViewById(R.id.tv_conn_type_text);
		connTypeTxt.setTypeface(typeface);
		TextView RejectRemarkTxt = (TextView) rowView.findViewById(R.id.tv_reject_remark_text);
		RejectRemarkTxt.setTypeface(typeface);
		// The SR number gets the font whether or not its block is visible.
		srNumber.setTypeface(typeface);
		TextView srNumberText = (TextView) rowView.findViewById(R.id.tv_SR_number);
		srNumberText.setTypeface(typeface);
		
		return rowView;
	}
	
	
	
}
