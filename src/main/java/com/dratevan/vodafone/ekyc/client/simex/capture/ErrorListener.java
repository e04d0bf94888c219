package com.dratevan.vodafone.ekyc.client.simex.capture;

/**
 * Callback that hands a received value, such as an auto-read OTP, to the registered screen.
 */
public interface ErrorListener {

	public void onValueReceived(String value);
	
}
