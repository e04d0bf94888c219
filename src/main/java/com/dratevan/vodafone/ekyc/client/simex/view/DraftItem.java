/*
 * Mutable holder for one draft row: mobile number, status and connection type, each a string that
 * starts null and is read by DraftListAdapter to fill one list row.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

public class DraftItem {
	
	private String mobileNumber;
	
	private String status;
	
	private String connectionType;

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

}
