/*
 * Holds one primary number with its request date, status and rejection remark, plus a list of
 * child records of the same type that each carry a secondary number, its status and its rejection
 * remark. RedTogetherReportAdapter reads the primary fields from the top record and only the
 * secondary fields from each child.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import java.util.ArrayList;

public class RedTogetherReportObject {

	String primaryNumber;
	String secondaryNumber;
	String requestDate;
	String primaryStatus;
	String primaryRejectionRemark;

	String secStatus;
	String secRejectionRemark;
	/**
	 * Package-private like the other fields; the setter stores the list by reference, so changes
	 * to the passed list show on the next bind.
	 */
	ArrayList<RedTogetherReportObject> secondaryFieldsList;

	public String getPrimaryNumber() {
		return primaryNumber;
	}

	public void setPrimaryNumber(String primaryNumber) {
		this.primaryNumber = primaryNumber;
	}

	public String getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}

	public String getSecondaryNumber() {
		return secondaryNumber;
	}

	public void setSecondaryNumber(String secondaryNumber) {
		this.secondaryNumber = secondaryNumber;
	}

	public String getPrimaryStatus() {
		return primaryStatus;
	}

	public void setPrimaryStatus(String primaryStatus) {
		this.primaryStatus = primaryStatus;
	}

	public String getPrimaryRejectionRemark() {
		return primaryRejectionRemark;
	}

	public void setPrimaryRejectionRemark(String primaryRejectionRemark) {
		this.primaryRejectionRemark = primaryRejectionRemark;
	}

	public String getSecStatus() {
		return secStatus;
	}

	public void setSecStatus(String secStatus) {
		this.secStatus = secStatus;
	}

	public String getSecRejectionRemark() {
		return secRejectionRemark;
	}

	public void setSecRejectionRemark(String secRejectionRemark) {
		this.secRejectionRemark = secRejectionRemark;
	}

	public ArrayList<RedTogetherReportObject> getSecondaryFieldsList() {
		return secondaryFieldsList;
	}

	public void setSecondaryFieldsList(
			ArrayList<RedTogetherReportObject> secondaryFieldsList) {
		this.secondaryFieldsList = secondaryFieldsList;
	}

	/**
	 * Includes secondaryFieldsList, whose own toString calls each child's, so one call prints a
	 * primary and all its secondary records.
	 */
	@Override
	public String toString() {
		return "RedTogetherReportObject{primaryNumber='" + primaryNumber
				+ "', secondaryNumber='" + secondaryNumber + "', requestDate='"
				+ requestDate + "', primaryStatus='" + primaryStatus
				+ "', primaryRejectionRemark='" + primaryRejectionRemark
				+ "', secStatus='" + secStatus + "', secRejectionRemark='"
				+ secRejectionRemark + "', secondaryFieldsList="
				+ secondaryFieldsList + "}";
	}

}
