/*
 * Holds a new connection's CIF number, mobile and SIM number, data consent and retailer reference.
 * Subscriber and plan data go in as raw JSON but come back as CustomerProfile and IdentityDetails
 * views.
 */
package com.dratevan.vodafone.ekyc.core.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

import org.json.me.JSONObject;

public interface ApplicationRecord extends SessionRequestHolder {

	void setEkycCifNo(String value);

	String getEkycCifNo();

	void setMobileNumber(String value);

	String getMobileNumber();

	void setSimNumber(String value);

	String getSimNumber();

	void setDataConsent(String value);

	String getDataConsent();


	void setSubscriberDetails(JSONObject data);

	CustomerProfile getSubscriberDetails();

	void setPlanDetails(JSONObject data);

	IdentityDetails getPlanDetails();

	void setRetailerRefNo(String value);
}
