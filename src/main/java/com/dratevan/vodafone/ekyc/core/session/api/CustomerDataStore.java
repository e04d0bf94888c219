/*
 * Holds per-customer values on top of SessionRequestHolder: mobile, SIM and old SIM numbers, an
 * auth token and a device id.
 */
package com.dratevan.vodafone.ekyc.core.session.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

public interface CustomerDataStore extends SessionRequestHolder
{

	String getAuthToken();
	
	void setMobileNumber(String mobileNumber);

	String getMobileNumber();
	
	String getSimNumber();

	void setSimNumber(String simNumber);

	String getOldSimNumber();
	
	void setOldSimNumber(String oldSimNumber);
	
	void setDeviceId(String deviceId);
	
}
