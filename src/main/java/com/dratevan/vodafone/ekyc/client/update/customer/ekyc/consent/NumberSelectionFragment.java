/*
 * Screen where the customer's number gets and confirms a one-time password before the update-KYC
 * flow moves on. onCreateView loads the services and views, registers OtpAutoPopulateNumber for
 * incoming SMS broadcasts, and uses the stored isOTPGenerateOnAlternateNo flag to decide whether
 * the alternate number is offered. Resend runs SendOtpTask and submit runs VerifyOtpTask;
 * requestInProgress guards both, those tasks clear it, and both paths start a resend cooldown.
 * Responses come back through handleOtpResponse and showResponseDialog, whose OtpResponseCallback
 * either calls routeAfterVerify or records an account lock that validateOtp later enforces.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.model.OtpAutoPopulateNumber;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

public class NumberSelectionFragment extends SimexFragment implements View.OnClickListener
{
    private static String previousState = "";
    private static String previousStatus = "";
    private static String previousStep = "";
    private View                         rootView;
    private EditText                     msisdnField, otpField, alternateField;
    /**
     * Package-visible so that ResendEnableRunnable can turn it black and enable it again after the
     * cooldown.
     */
    TextView                             resendView;
    private TextView                     sendOtpOnView, customerChargeView;
    private RelativeLayout               otpLayout;
    private LinearLayout                 timerLayout, alternateLayout;
    private KycService                   kycService;
    private CustomerData                 customerData;
    private RadioButton                  msisdnRadio, alternateRadio;
    private ObjectAnimator               progressAnimator;
    private Button                       submitButton;
    private CountDownTimer               timer;
    /**
     * Time of the latest lock check in validateOtp, compared against lockedUntil.
     */
    private long                         lastCheckTime;
   
    /**
     * Package-visible so SendOtpTask and VerifyOtpTask can call generateOtp and verifyOtp on it.
     * It is filled once in setupServices.
     */
    EkycService                          ekycService = null;
    private FragmentManager              fragmentManager;
    private FragmentTransaction          transaction;
    private String                       alternateMsisdn  = "";
    private String                       verificationMessage, prepaidAgeLimit, postpaidAgeLimit;
    /**
     * Tracks whether otpReceiver is registered, so onPause, onStop and onResume never unregister
     * or register it twice. Android throws IllegalArgumentException when a receiver that is not
     * registered is unregistered. This boxed flag is first set in onCreateView, before any
     * lifecycle method unboxes it.
     */
    private Boolean                      receiverRegistered;
    private OtpAutoPopulateNumber        otpReceiver;
    /**
     * Shows mm:ss from OtpCountDownTimer. SendOtpTask reads the text 00:00 as the sign that the
     * timer has finished.
     */
    TextView            countDownView;

    private String                       pendingText      = "";
    /**
     * Static, so it outlives this fragment instance. storeLastMsisdn sets it when the server
     * reports a lock, and validateOtp compares it with msisdn so the lock only applies to that
     * number.
     */
    private static String lastOtpMsisdn = "";
    private String                       pendingResult    = "";
    private String                       selectedOtpMode  = "";
    /**
     * Customer number read from secure preferences in onCreateView. Submit validates and sends
     * this value, not the text in msisdnField.
     */
    String                      msisdn           = "";


    /**
     * Blocks a second resend or submit while one is running. onClick sets it; SendOtpTask or
     * VerifyOtpTask clears it once its response is handled.
     */
    boolean                      requestInProgress = false;
  

	/**
	 * Epoch milliseconds when the current lock ends, set by OtpResponseCallback. A value of 0
	 * means no end time is known.
	 */
	long	                   lockedUntil;
	/**
	 * Lock length from the server, kept as text. While it is empty, validateOtp skips the lock
	 * check entirely.
	 */
	String	                   lockingPeriod    = "";

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_verify_otp_for_customer_no, container, false);
		setupServices();
		bindViews();
		// Registered here and again in onResume, and unregistered in onPause or onStop;
		// receiverRegistered keeps these calls paired.
		otpReceiver = new OtpAutoPopulateNumber(this);
		getActivity().registerReceiver(otpReceiver,
		                               new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		receiverRegistered = true;
		// Y sends the OTP to the stored alternate number, with both radios checked on the
		// alternate and disabled. N hides the alternate option. Any other value, including null,
		// leaves visibility as the layout defines it and starts no countdown.
		String iSOTPGenerateOnAlternateNo = SecurePreferenceHelper.getSecureString(getActivity(), "isOTPGenerateOnAlternateNo");
		msisdn = SecurePreferenceHelper.getSecureString(getActivity(), "msisdn");
		msisdnField.setText(msisdn);
		if (iSOTPGenerateOnAlternateNo != null && iSOTPGenerateOnAlternateNo.equalsIgnoreCase("Y")){
			alternateMsisdn = SecurePreferenceHelper.getSecureString(getActivity(), "alternateNo");
			alternateField.setText(this.alternateMsisdn);
			setAlternateVisible(true);
			setOtpVisible(true);
			msisdnRadio.setChecked(false);
			alternateRadio.setChecked(true);
			msisdnRadio.setEnabled(false);
			alternateRadio.setEnabled(false);
		} else if (iSOTPGenerateOnAlternateNo != null && iSOTPGenerateOnAlternateNo.equalsIgnoreCase("N")){
			setAlternateVisible(false);
			setOtpVisible(true);
		}
		return rootView;
	}

    /**
     * Looks up the two service facades only when they are not already set, so repeat calls reuse
     * them. It then copies the verification age limits from config into customerData.
     */
    private void setupServices()
    {
        if (ekycService == null)
        {
            ekycService = (EkycService) ServiceLocator.getInstance(getActivity()).getService("SER_UPDATE_CUSTOMER_EKYC_FACDE");
        }
        // customerData is the shared AppState.primaryTask object, so the age limits below are
        // written onto that shared instance.
        customerData = AppState.primaryTask;
        if (kycService == null)
        {
            kycService = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
        }
        verificationMessage = this.kycService.getConfig("verificationUserMessage");
        prepaidAgeLimit = this.kycService.getConfig("prepaidBaseVerificationAge");
        postpaidAgeLimit = this.kycService.getConfig("postpaidBaseVerificationAge");
        // An age limit is only overwritten when config returns a non-empty value, so a missing key
        // keeps whatever customerData already holds.
        if (prepaidAgeLimit != null && !prepaidAgeLimit.isEmpty()) customerData.setPrepaidBaseVerificationAge(prepaidAgeLimit);
        if (postpaidAgeLimit != null && !postpaidAgeLimit.isEmpty()) customerData.setPostpaidBaseVerificationAge(postpaidAgeLimit);
    }

    /**
     * Every widget is looked up in rootView, so this must run after the inflate in onCreateView.
     * The MSISDN field starts editable and the alternate field read-only.
     */
    private void bindViews()
    {
        this.submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        this.submitButton.setOnClickListener(this);
        this.submitButton.setText(getResources().getString(R.string.submit));
        this.customerChargeView = (TextView) rootView.findViewById(R.id.tv_customer_charge);
        this.countDownView = (TextView) rootView.findViewById(R.id.tv_count_down);
        this.resendView = (TextView) rootView.findViewById(R.id.tv_resend_otp);
        this.resendView.setOnClickListener(this);
        this.otpLayout = (RelativeLayout) rootView.findViewById(R.id.rl_enter_otp);
        this.timerLayout = (LinearLayout) rootView.findViewById(R.id.ll_otp_timer_view);
        this.msisdnField = (EditText) rootView.findViewById(R.id.et_msisdn_no);
        this.msisdnField.setEnabled(true);
        this.otpField = (EditText) rootView.findViewById(R.id.et_otp_no);
        this.sendOtpOnView = (TextView) rootView.findViewById(R.id.tv_send_otp_on);
        this.msisdnRadio = (RadioButton) rootView.findViewById(R.id.rb_customer_msisdn_no);
        this.msisdnRadio.setOnClickListener(this);
        this.alternateRadio = (RadioButton) rootView.findViewById(R.id.rb_alternate_no);
        this.alternateRadio.setOnClickListener(this);
        this.alternateLayout = (LinearLayout) rootView.findViewById(R.id.ll_alternate_phone_no);
        this.alternateField = (EditText) rootView.findViewById(R.id.et_alternate_msisdn_no);
        this.alternateField.setEnabled(false);
        // The charge notice keeps its layout text when no verificationUserMessage is configured.
        if (this.verificationMessage != null) this.customerChargeView.setText(this.verificationMessage);
        applyTypeface();
    }

    private void applyTypeface()
    {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        this.submitButton.setTypeface(typeface);
        this.msisdnField.setTypeface(typeface);
        this.otpField.setTypeface(typeface);
        this.customerChargeView.setTypeface(typeface, Typeface.BOLD);
    }

    /**
     * Passing true also locks the MSISDN field and starts a new countdown on every call. Passing
     * false only hides the two layouts.
     */
    private void setOtpVisible(boolean state)
    {
        if (state)
        {
        	this.otpLayout.setVisibility(View.VISIBLE);
        	this.msisdnField.setEnabled(false);
        	this.timerLayout.setVisibility(View.VISIBLE);
        	startCountdown();
        }
        else
        {
        	this.otpLayout.setVisibility(View.GONE);
        	this.timerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the alternate row together with both radio buttons and the send-OTP-on label,
     * so the number choice is only offered while the alternate row is visible.
     */
    private void setAlternateVisible(boolean state)
    {
        if (state)
        {
        	this.alternateLayout.setVisibility(View.VISIBLE);
        	this.msisdnRadio.setVisibility(View.VISIBLE);
        	this.alternateRadio.setVisibility(View.VISIBLE);
        	this.sendOtpOnView.setVisibility(View.VISIBLE);
        }
        else
        {
        	this.alternateLayout.setVisibility(View.GONE);
        	this.msisdnRadio.setVisibility(View.GONE);
        	this.alternateRadio.setVisibility(View.GONE);
        	this.sendOtpOnView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from setOtpVisible, and from SendOtpTask once the previous timer shows 00:00.
     */
    final void startCountdown()
    {
        // progress bar and countdown both run for five minutes
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // The decelerating interpolator makes the bar advance faster at the start than near the
        // end, though it still finishes with the timer.
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 500);
        progressAnimator.setDuration(300000L);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        // Ticks once per second.
        timer = new OtpCountDownTimer(this, 300000L, 1000L);
        timer.start();
    }

    /**
     * Public entry point for filling the OTP field from outside this class; it only sets the text
     * and does not submit.
     */
    public void fillOtp(String otp)
    {
        AppLogger.debug("setOTP");
        otpField.setText(otp);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-registers the SMS receiver that onPause removed, so it listens again when the screen
        // returns.
        if (!receiverRegistered)
        {
            getActivity().registerReceiver(otpReceiver,
                    new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
            receiverRegistered = true;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // In the usual pause-then-stop order, this unregisters first, and onStop then finds the
        // flag false and does nothing.
        if (receiverRegistered)
        {
            getActivity().unregisterReceiver(otpReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (receiverRegistered)
        {
            getActivity().unregisterReceiver(otpReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onClick(View clickedView)
    {
        switch (clickedView.getId())
        {
            // Resend picks which number gets the OTP, saves that choice as
            // isOTPGenerateOnAlternateNo and starts SendOtpTask.
            case R.id.tv_resend_otp:
            	if(!requestInProgress)
                {
            		requestInProgress = true;
            	
	                // With the alternate row visible, a radio must be checked. The customer number
	                // saves N, the alternate saves Y, and with neither checked a toast is shown
	                // and the guard is freed.
	                if (this.alternateLayout.getVisibility() == View.VISIBLE)
	                {
	                    if (!(this.msisdnRadio.isChecked()) && !(this.alternateRadio.isChecked()))
	                    {
	                        Toast.makeText(getActivity(), getResources().getString(R.string.pls_select_no_for_otp), Toast.LENGTH_LONG).show();
	                        requestInProgress = false;
	                    }
	                    else if (this.msisdnRadio.isChecked())
	                    {
	                        this.selectedOtpMode = "N";
	                        SecurePreferenceHelper.saveSecureString(getActivity(), "isOTPGenerateOnAlternateNo", this.selectedOtpMode);
	                        new SendOtpTask(this, getActivity()).execute();
	                    }
	                    else if (this.alternateRadio.isChecked())
	                    {
	                    	this.selectedOtpMode = "Y";
	                        SecurePreferenceHelper.saveSecureString(getActivity(), "isOTPGenerateOnAlternateNo", this.selectedOtpMode);
	                        new SendOtpTask(this, getActivity()).execute();
	                    }
	                    else
	                    {
	                        requestInProgress = false;
	                    }
	                }
	                else if(alternateLayout.getVisibility() == View.GONE)
	                {
	                	this.selectedOtpMode = "N";
	                    SecurePreferenceHelper.saveSecureString(getActivity(), "isOTPGenerateOnAlternateNo", this.selectedOtpMode);
	                    new SendOtpTask(this, getActivity()).execute();
	                }
	                else
	                {
	                    requestInProgress = false;
	                }
	                
	                // The cooldown starts even when no request was sent, for example after the
	                // select-a-number toast.
	                startResendCooldown();
                }
                break;
            case R.id.btn_submit:
                if( !requestInProgress)
                {
                	requestInProgress = true;
                	
                		String otp = otpField.getText().toString();
                	
	                if (validateMsisdn(msisdn) && validateOtp(otp))
	                {
	                    // When the alternate choice is offered, customerData records where the SMS
	                    // went: Y for the customer's own number, N for the alternate.
	                    if (alternateLayout.getVisibility() == View.VISIBLE)
		                {
		                    if (msisdnRadio.isChecked())
		                    {
		                        if ( customerData != null ) customerData.setIsSmsForPrimary("Y");
		                        else requestInProgress = false;
		                    }
		                    else if (alternateRadio.isChecked())
		                    {
		                        if ( customerData != null ) customerData.setIsSmsForPrimary("N");
		                        else requestInProgress = false;
		                    }
		                    else requestInProgress = false;
		                }
		                
		                // imsiNo and otpId are read from secure preferences and passed on as
		                // stored, with the verification type UpdateVerification.
		                String imsiNo = SecurePreferenceHelper.getSecureString(getActivity(), "imsiNo");
		                String otpId = SecurePreferenceHelper.getSecureString(getActivity(), "otpId");
		                new VerifyOtpTask(this, getActivity(), otp, msisdn, "UpdateVerification", otpId, imsiNo).execute();
	                }
	                else
	                {
	                    requestInProgress = false;
	                }
	                
	                // As with resend, the cooldown runs after every submit attempt, valid or not.
	                startResendCooldown();
                }
            	
                break;
            // The radios are set by hand in pairs so that exactly one stays checked. Resend reads
            // the radios directly rather than selectedOtpMode.
            case R.id.rb_customer_msisdn_no:
            {
                this.msisdnRadio.setChecked(true);
                this.alternateRadio.setChecked(false);
                this.selectedOtpMode = "N";
                break;
            }
            case R.id.rb_alternate_no:
            {
                this.msisdnRadio.setChecked(false);
                this.alternateRadio.setChecked(true);
                this.selectedOtpMode = "Y";
            }
            default:
                break;
        }
    }
    
    /**
     * Greys out and disables the resend link for resendOtpTime milliseconds; ResendDelayRunnable
     * then re-enables it from a background thread.
     */
    private void startResendCooldown()
    {
    	try
        {
          String resendOtpTime = kycService.getConfig("resendOtpTime");
          AppLogger.debug("resendOtpTime"+resendOtpTime);
          if(resendOtpTime != null && !resendOtpTime.isEmpty())
          {
        	  // The value goes straight to Thread.sleep, so it is in milliseconds: 30000 keeps
        	  // resend disabled for 30 seconds. A non-numeric value throws here, before the link
        	  // is disabled, so the catch logs it and resend stays usable. A missing or empty
        	  // value also leaves resend usable.
        	  int delayMillis = (Integer.parseInt(resendOtpTime));
        	  resendView.setTextColor(getResources().getColor(R.color.Gray));
        	  resendView.setEnabled(false);
        	  new Thread(new ResendDelayRunnable(NumberSelectionFragment.this, delayMillis)).start();
          }
        }
        catch (Exception e1)
        {
            AppLogger.errorWithThrowable(e1);
        }
    }
    
    /**
     * Checks in order that the number is non-empty, is a valid mobile number per AadhaarValidator,
     * and is not the retailer's own number. The first failure shows its toast and returns false.
     * OtpResponseCallback also calls this before an automatic resend.
     */
    final boolean validateMsisdn(String msisdn)
    {
        boolean isValid = false;
        if (msisdn.isEmpty())
        {
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_msisdn_no),
                           Toast.LENGTH_LONG).show();
        }
        else if (!AadhaarValidator.isValidMobileNumber(msisdn))
        {
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_msisdn_no),
                           Toast.LENGTH_LONG).show();
        }
        else if (isRetailerMsisdn(msisdn))
        {
            Toast.makeText(getActivity(), getResources().getString(R.string.retailer_or_agent_cannot_be_update_customer_kyc),
                           Toast.LENGTH_LONG).show();
        }
        else
        {
            isValid = true;
        }
        return isValid;
    }
    
    /**
     * Rejects an empty OTP or one shorter than six characters; longer ones pass this length check.
     * Then, only if a lock period was received, it refuses the OTP while the lock on the same
     * number is still running.
     */
    private boolean validateOtp(String otp)
    {
        boolean isValid = false;
        if(otp.isEmpty())
        {
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_otp),
                    Toast.LENGTH_LONG).show();
        }
        else if (otp.length() < 6)
        {
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_otp),
                    Toast.LENGTH_LONG).show();
        }
        else if (!lockingPeriod.isEmpty())
        {
            lastCheckTime = System.currentTimeMillis();

            // reject while the lock received for this number has not yet expired
            if (lastOtpMsisdn.equals(msisdn))
            {
                // Example: a lockingPeriod of 60000 set lockedUntil to the lock time plus 60000
                // ms. A submit 30 seconds later is refused, and one 61 seconds later passes. A
                // lockedUntil of 0 has no end time to compare, so the OTP passes.
                if (0 != lockedUntil)
                {
                    if (lastCheckTime < lockedUntil)
                    {
                        Toast.makeText(getActivity(), getResources().getString(R.string.account_lock),
                                Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        isValid = true;
                    }
                }
                else
                {
                    isValid = true;
                }
            }
            else
            {
                // A number other than the locked one is not affected by the lock.
                isValid = true;
            }
        }
        else
        {
            isValid = true;
        }
        return isValid;
    }
    
    /**
     * Compares both numbers after trimming. When no retailerEtopNo is stored, the customer number
     * is never treated as the retailer's.
     */
    private boolean isRetailerMsisdn(String msisdn)
    {
        boolean isRetailerMsisdn = false;
        final String retailerEtopNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");
        if (retailerEtopNo != null && msisdn.trim().equals(retailerEtopNo.trim()))
        {
            isRetailerMsisdn = true;
        }
        return isRetailerMsisdn;
    }
    
    /**
     * Static setter that OtpResponseCallback uses to remember which number a lock applies to; it
     * returns its argument unchanged.
     */
    static String storeLastMsisdn(String msisdn)
    {
        lastOtpMsisdn = msisdn;
        return msisdn;
    }
    
    /**
     * Handles a failed response by loading its data into the shared SharedCacheStore, then showing
     * either an upgrade dialog or the plain failure dialog.
     */
    final void handleOtpResponse(String responseString, Response response)
    {
        SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
        sharedCacheStore.load(responseString);
        // An upgrade is detected by this exact English phrase in the message, and the cached
        // upgrade key then picks the dialog. Major shows UpgradeManager's titled dialog with the
        // description, minor shows its standard dialog, and any other value shows nothing.
        boolean upgradeAvailable = response.getMessage().toString().contains("There is a new version available.");
        if (upgradeAvailable)
        {
            final String upgradeType = sharedCacheStore.getString("upgrade");
            final String upgradeDescription = sharedCacheStore.getString("description");
            if (upgradeType.equals("major"))
            {
                UpgradeManager.showDialogWithTitle(getActivity(), responseString,
                                                   response.getMessage(), upgradeDescription);
            }
            if (upgradeType.equals("minor"))
            {
                final UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(getActivity(), responseString, response.getMessage());
            }
        }
        else
        {
            // Other failures go to the OK dialog with success false; its callback handles the lock
            // and expiry messages.
            showResponseDialog(response, false, "");
        }
    }
    
    /**
     * Shows the message with one OK button. OtpResponseCallback receives isSuccess and taskTag so
     * that OK can move on after a verified OTP or react to a failure.
     */
    final void showResponseDialog(Response response, Boolean isSuccess, String taskTag)
    {
        String alertResponseMsg = response.getMessage().toString();
        DialogButton[] dialogButtons = { DialogButton.OK };
        OtpResponseCallback callback = new OtpResponseCallback(this, isSuccess , taskTag, response);
        new CustomAlertDialog(getActivity(), "", alertResponseMsg, callback, dialogButtons).show();
    }
    
    /**
     * Chooses the next screen after a successful verify. baseVerification and simEx4GUpgrade are
     * handled identically, and in both config branches only the OnlyBase and BOTH sub types open
     * retailer verification. Only4G, any other sub type and any other flow type leave the user on
     * this screen.
     */
    final void routeAfterVerify()
    {
        final String productOfferingType = customerData.getFlowType();
        final String baseCategory = customerData.getFlowSubType();
        if (productOfferingType != null && !productOfferingType.isEmpty())
        {
	        if (productOfferingType.equalsIgnoreCase("baseVerification"))
	        {
	        	// When both onlyBaseAllowed and only4GAllowed are set, only OnlyBase and BOTH go
	        	// on.
	        	boolean isOnlyBaseConstant = kycService.hasValue("onlyBaseAllowed");
                boolean isOnly4GConstant = kycService.hasValue("only4GAllowed");
                
                if(isOnlyBaseConstant && isOnly4GConstant){
                    if (baseCategory.equalsIgnoreCase("OnlyBase") || baseCategory.equalsIgnoreCase("BOTH")){
                    	openRetailerVerification();
                    }
                } else
                {
                    if (baseCategory.equalsIgnoreCase("BOTH")){
                    	openRetailerVerification();
                    }
                    else if (baseCategory.equalsIgnoreCase("Only4G"))
                    {
                        // Only4G does not open retailer verification
                    }
                    else if (baseCategory.equalsIgnoreCase("OnlyBase"))
                    {
                        openRetailerVerification();
                    }
                }
	        }
	        else if (productOfferingType.equalsIgnoreCase("simEx4GUpgrade"))
	        {
	        	boolean isOnlyBaseConstant = kycService.hasValue("onlyBaseAllowed");
                boolean isOnly4GConstant = kycService.hasValue("only4GAllowed");
                
                if(isOnlyBaseConstant && isOnly4GConstant){
                    if (baseCategory.equalsIgnoreCase("OnlyBase") || baseCategory.equalsIgnoreCase("BOTH")){
                    	openRetailerVerification();
                    }
                } else
                {
                    if (baseCategory.equalsIgnoreCase("BOTH")){
                    	openRetailerVerification();
                    }
                    else if (baseCategory.equalsIgnoreCase("Only4G"))
                    {
                        // Only4G does not open retailer verification
                    }
                    else if (baseCategory.equalsIgnoreCase("OnlyBase"))
                    {
                        openRetailerVerification();
                    }
                }
	        }
        }
    }
    
    /**
     * Replaces the main container with the next step and adds it to the back stack named
     * backStackName, so back returns here. The host must be a MainUCEActivity for the drawSteps(2)
     * cast.
     */
    private void openRetailerVerification()
    {
        final String aadhar = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
        fragmentManager =  getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        getActivity().setTitle(getResources().getString(R.string.retailer_verification_screen_title));
        ((MainUCEActivity) getActivity()).drawSteps(2);
        // With no stored retailer Aadhaar number (null or blank), the flow goes to
        // SimexRegistrationFragment; with one, it goes straight to RetailerVerificationFragment2.
        if (aadhar == null || aadhar.trim().isEmpty()){
        	SimexRegistrationFragment fragment = new SimexRegistrationFragment();
            transaction.replace(R.id.framelayout_main_container, fragment).addToBackStack(backStackName);
            transaction.commit();
        } else{
        	RetailerVerificationFragment2 fragment = new RetailerVerificationFragment2();
            transaction.replace(R.id.framelayout_main_container, fragment).addToBackStack(backStackName);
            transaction.commit();
        }
    }
    /**
     * Field initialisers run before any method, so this value is set even though it is declared
     * last.
     */
    private String backStackName= "UpdateCustomerEkyc";
}
