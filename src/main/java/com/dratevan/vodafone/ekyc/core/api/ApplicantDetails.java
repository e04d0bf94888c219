package com.dratevan.vodafone.ekyc.core.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

/**
 * Local and reference address of an outstation customer (AddressDetails).
 */
public interface ApplicantDetails extends SessionRequestHolder {

	// Local address
	void setLocalPincode(String localPincode);

	String getLocalPincode();

	void setLocalHouseNo(String localHouseNo);

	String getLocalHouseNo();

	void setLocalState(String localState);

	String getLocalState();


	// Local and reference address
	void setLocalLocality(String localLocality);

	void setLocalStreetName(String localStreetName);

	void setLocalCity(String localCity);

	void setRefName(String refName);

	String getLocalLocality();

	void setRefAddr(String refAddr);

	String getLocalStreetName();

	void setRefContactNo(String refContactNo);

	String getLocalCity();

	void setRefFieldEmpty(String refFieldEmpty);

	String getRefName();

	/**
	 * The reference-field flag can be set through this interface, but no getter for it is declared
	 * here.
	 */
	String getRefAddr();

	String getRefContactNo();

}
