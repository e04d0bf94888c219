/*
 * Shows a summary screen before subscriber verification. POS code, name, agent name, Aadhaar
 * acknowledgment id and POS address come from a static JSON object that setDetails must fill
 * before the view is created. The mobile, SIM and denomination fields come from the shared session
 * state in AppState.adsModel: circle code, OTP id and name respectively. The Aadhaar number is
 * shown only as a fixed mask. The next button hands off to NextStepClickListener.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class SimexDetailDialogFragment extends SimexFragment{

	/**
	 * Static, so every instance shares the last details set; if it was never set, the reads in
	 * onCreateView throw and are only logged.
	 */
	static JSONObject json;
	private Button nextButton;
	private TextView posCodeText;
	private TextView nameText;
	private TextView agentNameText;
	private TextView aadharNumberText;
	private TextView aadharAckIdText;
	private TextView posAddressText;
	private TextView aadharVidLabel;
	private Context context;
	private AnalyticsTracker analyticsTracker;
	private SessionState sessionState;
	private TextView denominationText;
	private TextView mobileNumberText;
	private TextView simNumberText;
	private String denomination;

	public static void setDetails(JSONObject details) {
		json = details;
	}

	public SimexDetailDialogFragment() {
		super();
		// Stays empty until onCreateView copies the session's name into it.
		this.denomination = "";
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.analyticsTracker = AnalyticsTracker.getInstance(getActivity());
		this.context = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_simex_detail_dialog, container, false);
		nextButton = (Button) view.findViewById(R.id.btn_next);
		posCodeText = (TextView) view.findViewById(R.id.tv_pos_code);
		nameText = (TextView) view.findViewById(R.id.tv_name);
		agentNameText = (TextView) view.findViewById(R.id.tv_agent_name);
		this.aadharVidLabel = (TextView) view.findViewById(R.id.labelAdharVid);
		aadharNumberText  = (TextView) view.findViewById(R.id.tv_adhar_no);
		aadharAckIdText  = (TextView) view.findViewById(R.id.tv_adhar_ack_id);
		posAddressText  = (TextView) view.findViewById(R.id.tv_address_of_pos);
		this.denominationText = (TextView) view.findViewById(R.id.tv_denomination_field);

		// The session is read on each view creation, so it must already be set up by an earlier
		// step.
		sessionState = AppState.adsModel;

		this.mobileNumberText = (TextView) view.findViewById(R.id.tv_mobileno_field);
		this.simNumberText = (TextView) view.findViewById(R.id.tv_simno_field);

		this.mobileNumberText.setText(this.sessionState.getCircleCode());
		this.simNumberText.setText(this.sessionState.getOtpId());

		AppLogger.debug("SimexDetailDialogFragment", "is lost : " + this.sessionState.getModule());
		
		 this.denomination = this.sessionState.getName();
		// A null or empty name leaves the layout's own text in the denomination field.
		if(this.denomination!=null && !this.denomination.equals("") ){
			this.denominationText.setText(this.denomination );
		}

		// The fields are filled in order, so a missing key stops the rest; for example, without
		// "Name" the agent name, ack id, address and mask all stay unset.
		try 
		{
			posCodeText.setText(json.getString("Pos Code"));
			nameText.setText(json.getString("Name"));
			agentNameText.setText(json.getString("Agent name"));
			aadharAckIdText.setText(json.getString("Aadhar acknowledgment id"));
			posAddressText.setText(json.getString("Address of POS"));
			this.aadharNumberText.setText("************");

		}catch(Exception e) {
			
			this.analyticsTracker.logException(e);
			AppLogger.errorWithThrowable(e);
		}

		String fontPath = "Fonts/Roboto-Regular.ttf";
		// The font is loaded from the app's assets each time the view is created and applies to
		// the next button only.
		Typeface tf =Typeface.createFromAsset(getActivity().getAssets(), fontPath);
		nextButton.setTypeface(tf);
		nextButton.setOnClickListener(new NextStepClickListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
