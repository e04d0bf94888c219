/*
 * Submits this step. It joins the three ID boxes into the fragment's aadharNo and saves it. Only
 * when a fingerprint template exists does it save the template, fill the shared request with the
 * verifier code and name, and mark the second step on the host. It then replaces the main frame
 * with SubscriberAuthenticationFragment, pushed on the back stack under backStackTag.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.update_resident_no.view.MainUpdateResidentNoActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class SubmitClickListener implements View.OnClickListener {

	final RetailerAuthenticationFragment fragment;
	final EditText firstPart;
	final EditText secondPart;
	final EditText thirdPart;
	final String retailerCode;
	final String entityName;

	SubmitClickListener(RetailerAuthenticationFragment retailerAuthenticationFragment, EditText edtAadharFirstPart, EditText edtAadharSecondtPart, EditText edtAadharThirdPart, String vCode, String vName) {
		this.fragment=retailerAuthenticationFragment;
		this.firstPart=edtAadharFirstPart;
		this.secondPart=edtAadharSecondtPart;
		this.thirdPart=edtAadharThirdPart;
		this.retailerCode=vCode;
		this.entityName=vName;
		
	}
	@Override
	public void onClick(View v){
			
			// Plain concatenation: boxes 1234, 5678 and 9012 give "123456789012", and empty boxes
			// give a shorter or empty string.
			fragment.aadharNo = firstPart.getText().toString()+ secondPart.getText().toString()+ thirdPart.getText().toString();
			if (fragment.aadharNo != null || !fragment.aadharNo.isEmpty()) {
				SecurePreferenceHelper.saveSecureString(fragment.getActivity(), "retAgentAdharNo", fragment.aadharNo);
			}
			// When no template was captured, isFingerprintCaptured shows its own toast and the
			// screen stays where it is.
			if(fragment.isFingerprintCaptured()){
				SecurePreferenceHelper.saveSecureString(fragment.getActivity(), "retAgentFingerPrint", fragment.fingerprintTemplate);
				// Fills the request shared through AppState before leaving. The cast on the next
				// line requires that the host activity is MainUpdateResidentNoActivity.
				fragment.populateBoRequest(retailerCode,entityName);
				((MainUpdateResidentNoActivity) fragment.getActivity()).highlightStep("second_step");
				android.app.FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
				SubscriberAuthenticationFragment fragobj = new SubscriberAuthenticationFragment();
				// Pressing back pops this transaction and returns to the retailer step.
				fragmentTransaction.replace(R.id.framelayout_main, fragobj).addToBackStack(fragment.backStackTag);
				fragmentTransaction.commit();
				fragment.getActivity().setTitle("Subscriber Verification");
	 
			}
		}
  }
