/*
 * Describes a whole KYC application: entity, circle, verifier, retailer, scanner, location and
 * agent fields, plus two nested records. Connection details are set from JSON and returned as an
 * ApplicationRecord, while outstation details come back as ContactDetails with no setter here.
 */
package com.dratevan.vodafone.ekyc.core.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

import org.json.me.JSONObject;

public interface KycApplication extends SessionRequestHolder {

	void setEntityId(String value);

	String getEntityId();

	void setCircleCode(String value);

	void setVerifierCode(String value);

	String getVerifierCode();

	void setRetailerEtopNo(String value);

	String getRetailerEtopNo();

	void setNewConnectionDetails(JSONObject data);



	ApplicationRecord getNewConnectionDetails();

	void setMobileTransId(String value);

	String getMobileTransId();

	/**
	 * Latitude and longitude are strings and have no getters in this interface.
	 */
	void setLatitude(String value);



	void setLongitude(String value);

	void setVerifierName(String value);

	String getVerifierName();

	void setSubscriptionDate(String value);

	void setScannerId(String value);

	void setScannerName(String value);



	/**
	 * The outstation, Is2P5 and FRC status flags are kept as strings, not booleans.
	 */
	void setIsOutstation(String value);

	String getIsOutstation();

	ContactDetails getOutstationDetails();

	void setGpsCity(String value);

	void setPanNumber(String value);

	void setEmail(String value);


	void setTariffPlan(String value);

	void setVas(String value);

	void setProfOfSubscriber(String value);

	String getAgentCode();

	void setAgentCode(String value);

	String getUid();

	void setUid(String value);

	void setIs2P5(String value);

	String getIs2P5();


	void setRetailerOrAgentUid(String value);

	String getRetailerOrAgentUid();

	void setFrcStatus(String value);

	String getFrcStatus();


	void setRetailerCode(String value);
}
