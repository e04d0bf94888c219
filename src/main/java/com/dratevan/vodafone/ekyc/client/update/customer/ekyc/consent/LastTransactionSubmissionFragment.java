/*
 * Shows the last-transaction screen: a message built from "Please" plus a string resource, and a
 * submit button. Clicking the button starts a new SubmitCustomerUpdateTask for the hosting
 * activity.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.model.SubmitCustomerUpdateTask;

public class LastTransactionSubmissionFragment extends Fragment implements View.OnClickListener {
	
	private Context context;
	private View rootView;
	private Button submitButton;
	private TextView messageView;
	private String tag = "UpdateCustomerEkyc";
	private String fragmentName = "LastTransactionSubmissionFragment";
	private String pendingMessage = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.layout_last_transaction_submission, container,false);
		context = getActivity();
		// Must follow the inflate above, since bindViews looks up its views inside rootView.
		bindViews();
		
		// Concatenation calls toString on the span, so any styling is dropped.
		SpannableString message = new SpannableString("Please ");
		
		messageView.setText(message + getResources().getString(R.string.last_transaction_meassage2));
		
		return rootView;
	}
	
	/**
	 * Finds the button and message view and registers this fragment as the button's click
	 * listener. If the button id is not in the layout, the button is null and the listener call
	 * throws.
	 */
	private void bindViews() {
		submitButton = (Button) rootView.findViewById(R.id.id_last_transaction_submit_btn);
		messageView =(TextView) rootView.findViewById(R.id.tv_last_transaction_meassage);
		submitButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_last_transaction_submit_btn:
			// Each click creates and executes a new task instance.
			new SubmitCustomerUpdateTask(getActivity(),true, "").execute();
			break;
		
		}

	}

}
