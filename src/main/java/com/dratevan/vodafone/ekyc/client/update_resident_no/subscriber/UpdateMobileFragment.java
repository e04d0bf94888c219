/*
 * Shows the update screen reached after the OTP is sent. The mobile number and operator come from
 * the session and secure preferences and are read-only, while the user enters the OTP, an optional
 * email and a permission choice. On a valid press it writes these into the shared session and
 * starts ResidentAuthTask with the retailer number and fingerprints read from secure preferences.
 * The task reports back through showDialog, whose AuthFailureCallback may navigate, empty the OTP
 * field, clear entries via clearSessionData or close the activity.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.subscriber.api.AadhaarService;
import com.dratevan.vodafone.ekyc.core.subscriber.api.SubscriberData;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.util.ArrayList;

public class UpdateMobileFragment extends Fragment
  implements View.OnClickListener
{
  public UpdateMobileFragment() {}
  
  private View rootView;
  private Context context;
  private EditText mobileNoField;
  EditText otpField;
  private EditText emailField;
  private Button updateButton;
  private Spinner operatorSpinner;
  private ArrayList<String> operators;
  private CheckBox adharPermissionBox;
  private AnalyticsTracker dataStore;
  private TimingHelper settingsStore;
  private SubscriberData session;
  AadhaarService serviceFacade;
  /**
   * Used as the back-stack name when AuthFailureCallback navigates to an authentication screen.
   */
  String userType = "RESIDENT";
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = inflater.inflate(R.layout.lay_update_mobile_no, container, false);
    this.context = getActivity();
    

    // Order matters: initFacade sets session, which initViews reads, and initManagers sets
    // dataStore, which showDialog uses when it logs an exception.
    initFacade();
    

    initViews();
    

    initManagers();
    return this.rootView;
  }
  


  private void initManagers()
  {
    dataStore = AnalyticsTracker.getInstance(this.context);
    settingsStore = TimingHelper.getInstance(this.context);
  }
  
  private void initFacade() {
    if (serviceFacade == null) {
      // The lookup happens only while serviceFacade is null; a facade already set on this instance
      // is kept.
      serviceFacade = ((AadhaarService)ServiceLocator.getInstance(getActivity()).getService("SER_UPDATE_MOBILE_NO_FACDE"));
    }
    


    // initViews and submitUpdate read this reference, and submitUpdate does nothing while it is
    // null.
    session = AppState.paymentModel;
  }
  
  private void initViews() {
    mobileNoField = ((EditText)this.rootView.findViewById(R.id.et_enter_mob_number));
    otpField = ((EditText)this.rootView.findViewById(R.id.et_enter_otp_number));
    mobileNoField.setEnabled(false);
    
    emailField = ((EditText)this.rootView.findViewById(R.id.et_enter_email));
    

    adharPermissionBox = ((CheckBox)this.rootView.findViewById(R.id.cb_sub_adhar_permission));
    adharPermissionBox.setChecked(false);
    
    updateButton = ((Button)this.rootView.findViewById(R.id.btn_update_mobile_no));
    updateButton.setOnClickListener(this);
    
    operatorSpinner = ((Spinner)this.rootView.findViewById(R.id.sp_operator_field));
    

    // The operator list holds at most the single stored operator, so the spinner shows an empty
    // list when none is stored.
    operatorSpinner.setEnabled(false);
    
    operators = new ArrayList<>();
    
    String strOperator = SecurePreferenceHelper.getSecureString(getActivity(), "mobileOperator");
    
    if ((strOperator != null) && (!strOperator.isEmpty())) {
      operators.add(strOperator);
      // Copies the stored operator into the session that ResidentAuthTask later receives.
      session.setOperator(strOperator);
    }
    

    CustomSpinnerAdapter operatorSpinnerAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, operators, operatorSpinner);
    


    operatorSpinnerAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
    operatorSpinner.setAdapter(operatorSpinnerAdapter);
    
    if (session != null)
    {
      String subMobileNo = session.getSubMobileNo();
      if ((subMobileNo != null) && (!subMobileNo.isEmpty())) {
        mobileNoField.setText(subMobileNo);
      }
    }
    

    applyFonts();
  }
  

  private void applyFonts()
  {
    Typeface robotoTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
    
    updateButton.setTypeface(robotoTypeface);
    mobileNoField.setTypeface(robotoTypeface);
    otpField.setTypeface(robotoTypeface);
    emailField.setTypeface(robotoTypeface);
  }
  

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.btn_update_mobile_no: 
      // validateInput runs first, so an empty OTP gets "Please enter OTP" and a five-character one
      // gets "Please enter valid OTP"; only exactly six characters submit.
      if (validateInput())
      {
        if (otpField.getText().length() == 6) {
          submitUpdate();
        } else {
          Toast.makeText(getActivity(), "Please enter valid OTP", Toast.LENGTH_SHORT).show();
        }
      }
      

      break;
    }
  }
  
  private boolean validateInput() {
    boolean isValid = false;
    
    // Email is optional: an empty field passes, and a non-empty one must satisfy
    // AadhaarValidator.isValidEmail.
    if (otpField.getText().toString().isEmpty()) {
      Toast.makeText(getActivity(), "Please enter OTP", Toast.LENGTH_SHORT).show();

    }
    else if ((!emailField.getText().toString().isEmpty()) && (!AadhaarValidator.isValidEmail(emailField.getText().toString())))
    {
      Toast.makeText(getActivity(), "Please enter valid Email Id", Toast.LENGTH_SHORT).show();
    }
    else {
      isValid = true;
    }
    
    return isValid;
  }
  
  private void submitUpdate() {
    if (session != null) {
      String vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
      String deviceSerialNo = SecurePreferenceHelper.getSecureString(getActivity(), "strDeviceSerialNumber");
      
      // Builds the transaction id from the retailer number, subscriber number and current time in
      // milliseconds; for example, "R", "M" and 123 give "R_M_123".
      String sessionId = session.getRetailerEtopNo() + "_" + session.getSubMobileNo() + "_" + System.currentTimeMillis();
      

      String adharPermissionStatus;
      // The permission checkbox is stored in the dsc field as "Y" when checked and "N" otherwise.
      if (adharPermissionBox.isChecked()) {
        adharPermissionStatus = "Y";
      }
      else
      {
        adharPermissionStatus = "N";
      }
      
      session.setScannerName(vendorName);
      session.setOtp(otpField.getText().toString());
      session.setMobileTransId(sessionId);
      
      session.setTerminalId(deviceSerialNo);
      session.setEmailId(emailField.getText().toString());
      session.setDsc(adharPermissionStatus);
      


      String retailerAdharNo = SecurePreferenceHelper.getSecureString(getActivity(), "retAgentAdharNo");
      String retailerFingerPrint = SecurePreferenceHelper.getSecureString(getActivity(), "retAgentFingerPrint");
      String subscriberFingerPrint = SecurePreferenceHelper.getSecureString(getActivity(), "subscriberFingerPrint");
      // The retailer number and fingerprints are read again from secure preferences on each
      // submit, so values blanked by AuthFailureCallback are picked up.
      new ResidentAuthTask(this, getActivity(), retailerAdharNo, retailerFingerPrint, subscriberFingerPrint, session).execute();
    }
  }
  











  /**
   * clearFingerprints is passed on to AuthFailureCallback, which uses it only in the branch that
   * closes the activity.
   */
  final void showDialog(String message, boolean clearFingerprints)
  {
    try
    {
      FragmentManager fgManager = getFragmentManager();
      
      // The dialog offers only an OK button.
      DialogButton[] buttonTypes = new DialogButton[1];
      buttonTypes[0] = DialogButton.OK;
      AuthFailureCallback syncCallback = new AuthFailureCallback(this, message, fgManager, clearFingerprints);
      


      new CustomAlertDialog(getActivity(), "", message, syncCallback, buttonTypes).show();


    }
    catch (Exception e)
    {

      // Any exception while building or showing the dialog is logged and swallowed, so no callback
      // runs and the screen stays as it is.
      AppLogger.errorWithThrowable(e);
      
      dataStore.logException(e);
      
      AppLogger.errorWithThrowable(e);
    }
  }
  
  // Drops the authentication values collected for this update from the session
  protected void clearSessionData()
  {
    // Only these eight request keys are removed; other request entries in the shared session stay
    // as they are.
    session.getRequest().remove("retailerAdharNo");
    session.getRequest().remove("retailerFingerPrint");
    session.getRequest().remove("subFingerPrint");
    session.getRequest().remove("otp");
    session.getRequest().remove("operator");
    session.getRequest().remove("scannerName");
    session.getRequest().remove("dsc");
    session.getRequest().remove("emailId");
  }
  
}
