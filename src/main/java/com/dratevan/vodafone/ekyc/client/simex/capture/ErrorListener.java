package com.dratevan.vodafone.ekyc.client.simex.capture;

/**
 * Callback for reporting an error identified by a topic string.
 */
public interface ErrorListener {

	public void showError(String errorTopic);
	
}
