/*
 * Handles the Proceed and Cancel buttons of a message dialog raised for NumberSelectionFragment,
 * using the message, type and success flag the dialog was built with. Proceed restarts the SIM
 * scan when the dialog reported a failed SIM scan. On success, Proceed either opens the PIN dialog
 * or moves on to retailer verification or authentication. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.view.WindowManager;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.simex.view.EnterPinDialog;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

class FaultyCheckListener implements SyncCallback {
    FaultyCheckListener(NumberSelectionFragment owner, String message, String type, Boolean success) { this.owner = owner; this.message = message; this.type = type; this.success = success; }
    final NumberSelectionFragment owner; final String message; final String type; final Boolean success;

	@Override
	public void onProceed() {
		// The two checks are independent, so one click can start a scan retry and still run the
		// success branch.
		if(message.equals(owner.getResources().getString(R.string.no_could_nt_scanned_pls_try_again)) && type.equals("sim")){
			owner.startSimScan();
		}
		if(success){
			String isFaultyClicked = owner.requestHandler.getModule();
			String prepaidPostpaid = "";
			if(owner.requestHandler != null)
				prepaidPostpaid = owner.requestHandler.getCityId();
			AppLogger.debug("isFaultyClicked :"+isFaultyClicked);
			// A name of "0" leads to the retailer steps; any other value leads to PIN entry.
			if(!owner.requestHandler.getName().equalsIgnoreCase("0")){

				String typeValue = type.toString();

				if (!typeValue.isEmpty() || !AadhaarValidator.isValidMobileNumber(typeValue)) {

					EnterPinDialog epin = null;
					// Any value other than prepaid (ignoring case), including an empty one, opens
					// the POSTPAID variant.
					if(prepaidPostpaid.equalsIgnoreCase("prepaid"))
						epin = new EnterPinDialog(owner.getActivity(), "PREPAID", type, owner.simexActivationService, owner.extraTextJ, owner.extraTextK);
					else
						epin = new EnterPinDialog(owner.getActivity(), "POSTPAID", type, owner.simexActivationService, owner.extraTextJ, owner.extraTextK);

					// Not cancelable, so the back key and outside taps do not close it; the resize
					// mode keeps the input visible above the keyboard.
					epin.setCancelable(false);
					epin.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					epin.show();
				}
			}
			else{
				((MainSimexActivity) owner.getActivity()).highlightStep("second_step");
				String retailerAadhaarNo = SecurePreferenceHelper.getSecureString(owner.getActivity(), "retailerAadharNo");
				String entityTypeName = SecurePreferenceHelper.getSecureString(owner.getActivity(), "entityTypeName");
				String inputvalue = SecurePreferenceHelper.getSecureString(owner.getActivity().getApplicationContext(), "uid");
				// If the retailer Aadhaar number or the uid is missing, or the uid is the literal
				// text "null", both stored values are cleared and verification starts again.
				if (retailerAadhaarNo==null||retailerAadhaarNo.trim().isEmpty()||inputvalue==null||inputvalue.isEmpty()||inputvalue.equalsIgnoreCase("null")){
					SecurePreferenceHelper.saveSecureString(owner.getActivity(),"retailerAadharNo","");
					SecurePreferenceHelper.saveSecureString(owner.getActivity().getApplicationContext(), "uid","");
					owner.openRetailerVerification();
				}
				else if (entityTypeName!=null && !entityTypeName.isEmpty() && entityTypeName.equalsIgnoreCase("retailer")){
					owner.openRetailerAuthentication();
				}
				else{
					owner.openRetailerVerification();
				}
			}
		}
	}

	@Override
	public void onCancel() {

	}

}
