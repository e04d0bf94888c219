/*
 * Listens for SMS Retriever broadcasts and routes codes found in retrieved messages to the screen
 * or listener that built the receiver. On SUCCESS it reads the message text, logs the code masked,
 * then matches prefixes and phrases to cut the code out at fixed character offsets. Login codes go
 * to the login callback when autoLoginFlag is "Y" and otherwise to LoginActivity.setOtpText;
 * activation and SIMEX codes go to otpListener. On TIMEOUT it tells otpListener instead. The last
 * login code and the activation callback are static, so they are shared by every instance.
 */
package com.dratevan.vodafone.ekyc.client.login.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.OfferMarker;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.RetailerConsentNonEkycFragment;
import com.dratevan.vodafone.ekyc.client.login.view.LoginActivity;

public class SmsReceiver extends BroadcastReceiver {
	final private static String TAG = SmsReceiver.class.getSimpleName();
	final SmsManager smsManager = SmsManager.getDefault();
	/**
	 * Static, so getLastOtp returns the latest login code seen by any instance, or null before one
	 * arrives.
	 */
	private static String lastOtp;
	private String phoneNumber = "";
	/**
	 * Empty unless set by the two-argument LoginActivity constructor, so auto-login delivery only
	 * happens for receivers built that way.
	 */
	private String autoLoginFlag = "";
	private LoginActivity loginActivity;
	private RetailerConsentNonEkycFragment activationData;
	private SmsOtpListener otpListener = null;
	private SmsCodeListener loginCallback = null;
	/**
	 * Static, so each constructor that sets it replaces the callback for all instances.
	 */
	private static OfferMarker activationCallback;


	/**
	 * Binds to the login screen only if one is currently registered; otherwise loginActivity stays
	 * null.
	 */
	public SmsReceiver(){
		if(LoginActivity.getCurrentInstance() != null)
			loginActivity = (LoginActivity)LoginActivity.getCurrentInstance();
	}

	public SmsReceiver(OfferMarker activationCallback) {
		setActivationCallback(activationCallback);
	}

	public SmsReceiver(OfferMarker activationCallback, RetailerConsentNonEkycFragment activationData, String phoneNumber){
		setActivationCallback(activationCallback);
		this.activationData = activationData;
		this.phoneNumber = phoneNumber;
	}

	public SmsReceiver(RetailerConsentNonEkycFragment activationData, String phoneNumber){
		this.activationData = activationData;
		this.phoneNumber = phoneNumber;
	}

	public SmsReceiver(LoginActivity loginActivity){
		this.loginActivity = (LoginActivity) LoginActivity.getCurrentInstance();
	}
	/**
	 * Also makes the activity the code callback, which login and password codes need when the flag
	 * is "Y".
	 */
	public SmsReceiver(LoginActivity loginActivity, String autoLoginFlag){
		this.loginActivity = loginActivity;
		this.autoLoginFlag = autoLoginFlag;
		loginCallback = loginActivity;
	}

	public SmsReceiver(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setOtpListener(SmsOtpListener otpListener) {
		this.otpListener = otpListener;
	}
	void setActivationCallback(OfferMarker activationCallback) {
		SmsReceiver.activationCallback = activationCallback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		final String action = intent.getAction();

		// Any other broadcast action is ignored.
		if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(action)) {

			try {
				final Bundle bundle = intent.getExtras();

				Status status = (Status) bundle.get(SmsRetriever.EXTRA_STATUS);
				AppLogger.debug("SMSReceiver : " + status.getStatusCode());
				// Stays empty on TIMEOUT or any other status, so none of the prefix checks below
				// match for those.
				String message="";
				switch (status.getStatusCode()) {
					case CommonStatusCodes.SUCCESS:
						// Get SMS message contents
						 message = (String) bundle.get(SmsRetriever.EXTRA_SMS_MESSAGE);

						if(message.startsWith("<#>Hi")) {
							AppLogger.info("otp"+""+maskOtp(extractOtp(message)));
						}
						else if(message.startsWith("<#> ")) {
							AppLogger.info("otp"+""+maskOtp(message.substring(4,10)));
						}
						// 52 characters is the shortest message that extractOtp's substring(48,
						// 52) can read.
						if(message.length() >= 52) {
							AppLogger.debug("MyOtp : "+maskOtp(extractOtp(message)));
						}

						break;
					case CommonStatusCodes.TIMEOUT:
						// otpListener must be set beforehand; otherwise the exception is only
						// logged by the catch below.
						otpListener.onOtpTimeout();
						break;
				}

				String candidateMessage = message;
				if (candidateMessage != null) {
					if (candidateMessage.startsWith ( "<#>Hi" ) && candidateMessage.contains
							( "To login into the vConnect" )) {
						String code = extractOtp ( candidateMessage );
						// Recorded before delivery so getLastOtp returns the code even if delivery
						// fails.
						lastOtp = code;
						if (autoLoginFlag.equalsIgnoreCase("Y")) {
							loginCallback.onCodeReceived ( code );
						}
						else {
							loginActivity.setOtpText ( code );
						}
					}

					if (candidateMessage.startsWith ( "<#>Hi" ) && candidateMessage.contains
							( "To perform SIMEX" )) {

						// Takes the six characters from index 47 up to 53.
						final String otp = candidateMessage.substring ( 47 , 53 );

						if (otp != null && !otp.isEmpty () && otpListener != null) {
							otpListener.onOtpReceived ( otp );
						}
					}

					if(candidateMessage.startsWith("<#> ") && candidateMessage.contains("OTP for activation")){
						// Skips the four-character "<#> " prefix and takes the next six
						// characters, e.g. "<#> 123456 ..." gives "123456".
						final String otp = candidateMessage.substring (4, 10);

						if (otp != null && !otp.isEmpty () && otpListener != null) {
							otpListener.onOtpReceived ( otp );
						}

					}
				if(candidateMessage.startsWith("<#>") && candidateMessage.contains("set your new password") ){
						// Skips the three-character "<#>" prefix plus one more character, e.g.
						// "<#> 1234 ..." gives "1234". The code is only delivered when
						// autoLoginFlag is "Y".
						String code = candidateMessage.substring(4,8);
					if (autoLoginFlag.equalsIgnoreCase("Y")) {
						loginCallback.onCodeReceived (code);
					}
				}
			}

			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
		}
	}
	public static String getLastOtp() {
		return lastOtp;
	}

	// The login OTP sits at a fixed offset in the message text
	private String extractOtp(String message) {
		// Takes four characters, from index 48 through 51.
		return message.substring(48, 52);
	}

	// Hides the code so it never reaches the log
	private String maskOtp(String otp) {
		// Every character is replaced by an asterisk, e.g. "1234" becomes "****", so only the
		// code's length remains visible.
		return otp.replaceAll(".", "*");
	}
}
