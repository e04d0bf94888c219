/*
 * Shows the retailer authorization screen of the activation flow. onCreate gets the error tracker,
 * the timing helper and the activation service from the service locator. onCreateView fills the
 * mobile and SIM numbers from the shared customer model and the retailer details from the static
 * messages object. It also applies the Roboto font and wires Next to NextClickListener, which
 * carries the flow on to subscriber details.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycApplication;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;
import org.json.me.JSONObject;

public class RetailerAuthorizationFragment extends Fragment {

	private  Button nextButton;
	private TextView posCodeView;
	private TextView nameView;
	private TextView agentNameView;
	private TextView aadhaarView;
	private TextView ackIdView;
	private TextView posAddressView;
	private KycApplication subscriber;
	private TextView mobileNoView;
	private TextView simNoView;
	private EditText connectionsInput;
	/**
	 * Static, so one set of retailer details is shared by every instance of this fragment and must
	 * be set through setMessages before the view is created.
	 */
	static JSONObject messages;

	KycService facade; 
	private Context context;
	/**
	 * Package-visible because NextClickListener records its timing marks through it.
	 */
	TimingHelper analytics;
	private AnalyticsTracker errorReporter;
	
	public static void setMessages(final JSONObject messages) { 
		RetailerAuthorizationFragment.messages = messages; 
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is already attached by onCreate, so getActivity can supply the trackers and
		// the service before any view exists.
		errorReporter=AnalyticsTracker.getInstance(getActivity());
		context = getActivity();
		analytics = TimingHelper.getInstance(context);
		ServiceLocator serviceLocator = ServiceLocator.getInstance(getActivity());
		facade=(KycService) serviceLocator.getService("SER_ACTIVATION_FACDE"); 

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_reatailer_authorization, container, false);

		nextButton = (Button) rootView.findViewById(R.id.btn_next);
		posCodeView= (TextView) rootView.findViewById(R.id.tv_pos_code);
		nameView = (TextView) rootView.findViewById(R.id.tv_name);
		agentNameView = (TextView) rootView.findViewById(R.id.tv_agent_name);
		aadhaarView = (TextView) rootView.findViewById(R.id.tv_adhar_no);
		ackIdView = (TextView) rootView.findViewById(R.id.tv_adhar_ack_id);
		posAddressView = (TextView) rootView.findViewById(R.id.tv_address_of_pos);
		// The shared customer model and its new connection details must be set before this screen
		// is shown, because they are read outside the try block.
		subscriber = AppState.customerModel;
		mobileNoView = (TextView) rootView.findViewById(R.id.tv_mobileno_field);
		simNoView = (TextView) rootView.findViewById(R.id.tv_simno_field);
		mobileNoView.setText(subscriber.getNewConnectionDetails().getMobileNumber());
		simNoView.setText(subscriber.getNewConnectionDetails().getSimNumber());
		connectionsInput = (EditText) rootView.findViewById(R.id.et_no_of_mobile_connections_held);
		// A null messages object or a missing key throws. The exception is logged and reported,
		// and every field after the failing one keeps its layout text, including the masked
		// Aadhaar field.
		try {
			posCodeView.setText(messages.getString("Pos Code"));
			nameView.setText(messages.getString("Name"));
			agentNameView.setText(messages.getString("Agent name"));
			// This field is never filled from messages and always shows a fixed mask.
			aadhaarView.setText("************");
			ackIdView.setText(messages.getString("Aadhar acknowledgment id"));
			posAddressView.setText(messages.getString("Address of POS"));
		} catch (Exception e1) {
			errorReporter.logException(e1);
			AppLogger.errorWithThrowable(e1);
		}
		
		Typeface kanit_light = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		connectionsInput.setTypeface(kanit_light);
		nextButton.setTypeface(kanit_light);
		((RadioButton) rootView.findViewById(R.id.check_nationality_indian)).setTypeface(kanit_light);
		((RadioButton) rootView.findViewById(R.id.check_nationality_other)).setTypeface(kanit_light);
		// The listener keeps this fragment as owner so it can reach analytics, the fragment
		// manager and the resources.
		nextButton.setOnClickListener(new NextClickListener(this));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

}
