/*
 * Handles the submit click. It joins three fields into an Aadhaar string or four into a VID and
 * validates them through the owner. It stores the result on customer data and in secure
 * preferences, and starts a VerificationTask when the consent box is checked and the device is
 * registered. The owner's otpInProgress flag blocks re-entry: it is set on entry and cleared on
 * every path that does not start the task.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class SubmitClickListener implements View.OnClickListener
{
  final EditText firstField;
  final EditText secondField;
  final EditText thirdField;
  final EditText fourthField;
  final EditText fifthField;
  final EditText sixthField;
  final EditText seventhField;
  
  final VerifierDetails verifier;
  final String referenceNumber;
  
  final RetailerConsentForeignFragment owner;
  
  SubmitClickListener(RetailerConsentForeignFragment owner,EditText firstField,EditText secondField,EditText thirdField,EditText fourthField,EditText fifthField,EditText sixthField,EditText seventhField,VerifierDetails verifier,String referenceNumber) {
	this.owner = owner;
    this.firstField = firstField;
    this.secondField = secondField;
    this.thirdField = thirdField;
    this.fourthField = fourthField;
    this.fifthField = fifthField;
    this.sixthField = sixthField;
    this.seventhField = seventhField;
    
    this.verifier = verifier;
    this.referenceNumber = referenceNumber;
  }

  public void onClick(View v)
  {

      // A click while the flag is true does nothing. Once the task starts, nothing in this method
      // clears the flag.
      if(!owner.otpInProgress) {
    		  owner.otpInProgress = true;
	        owner.dynamicSubmitButton.setEnabled(false);
           // either the three Aadhaar parts or the four VID parts are filled in
           if (firstField.getText().length() > 0) {

            // addAgentView hands the boxes over as third, first, second, so joining second, third,
            // first gives the number in the boxes' screen order.
            owner.agentAadhaarNo = secondField.getText().toString()
                  + thirdField.getText().toString() + firstField.getText().toString();
              // Any text in the first field selects the Aadhaar path. Otherwise the VID parts are
              // joined, for example 1234, 5678, 9012 and 3456 give 1234567890123456, and the
              // unused number is set to empty.
              owner.vidNo = "";
          } else {
              owner.vidNo = fourthField.getText().toString()
                      + fifthField.getText().toString() + sixthField.getText().toString()
                      + seventhField.getText().toString();
              owner.agentAadhaarNo = "";
          }
          
          owner.scanFlagN = true;

          if (owner.validateAadhaarInput(owner.agentAadhaarNo, owner.vidNo)) {

              // If the vidBaseVerification key is present, a 12-character Aadhaar string is
              // stored, and otherwise the VID. If the key is absent, the Aadhaar string is stored
              // even when it is empty.
              if (owner.activationFacade.hasValue("vidBaseVerification")) {

                  if (!owner.agentAadhaarNo.isEmpty() && owner.agentAadhaarNo.length() == 12) {
                      owner.customerData.setRetailerAadhaarNumber(owner.agentAadhaarNo);
                  } else {
                      owner.customerData.setRetailerAadhaarNumber(owner.vidNo);
                  }
              } else {
                  owner.customerData.setRetailerAadhaarNumber(owner.agentAadhaarNo);
              }
              String vendorName = null, srNo = null;
              vendorName = SecurePreferenceHelper.getSecureString(owner.getActivity(),
                      "vendorName");
              srNo = SecurePreferenceHelper.getSecureString(owner.getActivity(),
                      "srNo");
              // On the VID path the Aadhaar string is empty, so an empty value is saved here.
              SecurePreferenceHelper.saveSecureString(owner.getActivity(), "outverifierAdhar", owner.agentAadhaarNo);

              SecurePreferenceHelper.saveSecureString(owner.getActivity(), "outverifierType",
                      owner.verifierType);
              SecurePreferenceHelper.saveSecureString(owner.getActivity(), "verifierType",  owner.verifierType);

              String custMsisdn;
              String terminalId;

              terminalId = owner.customerData.getTerminalId();
              custMsisdn = owner.customerData.getMobileNumber();
              String uid = "";

              // Because && binds tighter than ||, uid stays empty for a null or empty getUid. Any
              // other value, including the text Null, becomes uid and clears both numbers.
              if (verifier.getUid() == null || verifier.getUid().isEmpty() && !verifier.getUid().equalsIgnoreCase("Null")) {
                  uid = "";
              } else {
                  uid = verifier.getUid();
                  owner.agentAadhaarNo="";
                  owner.vidNo="";
              }
              if (owner.agreeCheckBox.isChecked()) {
                  if (owner.deviceRegistered) {

                      // The task receives the Aadhaar string, which is empty on the VID path or
                      // when uid was set.
                      VerificationTask verificationTask = new VerificationTask(owner, owner.getActivity(), custMsisdn, owner.agentAadhaarNo, owner.verifierType, terminalId, vendorName, srNo, referenceNumber,uid);
                      verificationTask.execute();
                      
                  } else {
                      owner.otpInProgress = false;
                      
                  }
              } else {
                  owner.otpInProgress = false;
                  Toast.makeText(owner.appContext, "Please Check Adhar Authentication Check Box", Toast.LENGTH_SHORT).show();
              }
          }

          else{
    	    owner. otpInProgress = false;
    		
    	}
          
          // The button is re-enabled on every path, including after the task starts. Repeat clicks
          // are then held off only by otpInProgress.
          owner.dynamicSubmitButton.setEnabled(true);
        }
      }
  
  }
