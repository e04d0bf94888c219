/*
 * Receives an OTP read from an SMS, or notice that SMS retrieval timed out.
 */
package com.dratevan.vodafone.ekyc.client.login.model;

public interface SmsOtpListener {
	void onOtpReceived(String otp);

	void onOtpTimeout();

}
