/*
 * Declares the setters for the fields of an outgoing request, on top of the session request access
 * inherited from SessionRequestHolder. Every field is passed as a String, including flags, dates
 * and coordinates.
 */
package com.dratevan.vodafone.ekyc.core.request.api2;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

public interface RequestModel extends SessionRequestHolder {
	void setClient(String client);
	void setEntityId(String entityId);
	void setCheckVersion(String appUpgrade);
	void setVersion(String version);
	/**
	 * The implementation stores this value under the key "syncCheck" and defaults it to the text
	 * "false".
	 */
	void setSyncCheck(String makifyOnly);
	void setSyncDate(String lastSyncDate);
	void setVersionCode(String currentVersion);
	void setDeviceModel(String deviceModel);
	void setOpt2(String opt2);
	void setNetwork(String network);
	void setLat(String lat);
	void setLong(String longitude);
	void setOpt1(String opt1);
}
