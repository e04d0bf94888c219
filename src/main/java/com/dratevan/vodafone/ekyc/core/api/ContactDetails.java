package com.dratevan.vodafone.ekyc.core.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

/**
 * The outstation details of a customer. Most fields are write-only. Only the state map, the
 * outstation failure message and the CPOS state have getters.
 */
public interface ContactDetails extends SessionRequestHolder {

	void setStateHashMap(String stateHashMap);

	void setLocalCareOf(String localCareOf);

	String getStateHashMap();

	void setLocalStreet(String localStreet);

	String getOutstationFailureMsg();


	void setLocalHouse(String localHouse);

	String getCposState();

	void setLocalLocality(String localLocality);

	void setLocalVillage(String localVillage);

	void setLocalCity(String localCity);

	void setLocalState(String localState);

	void setLocalPincode(String localPincode);

	void setRefCity(String refCity);

	void setRefState(String refState);

	void setRefPincode(String refPincode);

	void setRefTitle(String refTitle);

	void setRefName(String refName);

	void setRefContactNo(String refContactNo);

	void setRetContactNo(String retContactNo);

	void setRefCal(String refCal);

	void setPosRefName(String posRefName);

	void setRefAddr(String refAddr);

	void setOutstationFailureMsg(String outstationFailureMsg);

	void setCposState(String cposState);
}
