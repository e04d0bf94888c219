package com.dratevan.vodafone.ekyc.client.activation.report.view;

/**
 * Holds one row of the Mpesa report. Every value is kept as the string it was set with, without
 * parsing.
 */
public class MpesaReportObject {

	private String mobNo;
	private String status;
	private String typeOfConnection;
	private String dateTimeOfWalletCreation;
	private String dateTimeWalletRequest;

	/**
	 * @return the mobNo
	 */
	public String getMobNo() {
		return mobNo;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the typeOfConnection
	 */
	public String getTypeOfConnection() {
		return typeOfConnection;
	}

	/**
	 * @return the dateTimeOfWalletCreation
	 */
	public String getDateTimeOfWalletCreation() {
		return dateTimeOfWalletCreation;
	}

	/**
	 * @return the dateTimeWalletRequest
	 */
	public String getDateTimeWalletRequest() {
		return dateTimeWalletRequest;
	}

	/**
	 * @param mobNo
	 *            the mobNo to set
	 */
	public void setMobNo(String mobNo) {
		this.mobNo = mobNo;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param typeOfConnection
	 *            the typeOfConnection to set
	 */
	public void setTypeOfConnection(String typeOfConnection) {
		this.typeOfConnection = typeOfConnection;
	}

	/**
	 * @param dateTimeOfWalletCreation
	 *            the dateTimeOfWalletCreation to set
	 */
	public void setDateTimeOfWalletCreation(String dateTimeOfWalletCreation) {
		this.dateTimeOfWalletCreation = dateTimeOfWalletCreation;
	}

	/**
	 * @param dateTimeWalletRequest
	 *            the dateTimeWalletRequest to set
	 */
	public void setDateTimeWalletRequest(String dateTimeWalletRequest) {
		this.dateTimeWalletRequest = dateTimeWalletRequest;
	}

	/**
	 * Includes every field, the mobile number among them. Unset fields print as null.
	 */
	@Override
	public String toString() {

		return "MpesaReportObject{" +
				"mobNo='" + mobNo + '\'' +
				", status='" + status + '\'' +
				", typeOfConnection='" + typeOfConnection + '\'' +
				", dateTimeOfWalletCreation='" + dateTimeOfWalletCreation + '\'' +
				", dateTimeWalletRequest='" + dateTimeWalletRequest + '\'' +
				'}';
	}
}
