package com.dratevan.vodafone.ekyc.core.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

import org.json.me.JSONObject;

public interface KycApplication extends SessionRequestHolder {

	/**
	 * No getter for the application id is declared.
	 */
	void setApplicationId(String applicationId);

	String getSubmissionDate();

	void setSubmissionDate(String submissionDate);

	void setApplicationData(JSONObject results);

	String getAppStatus();

	void setAppStatus(String appStatus);

	String getAppRemarks();

	void setAppRemarks(String remarks);



	ApplicationRecord getRecord();

	void setRecordId(String recordId);

	void setRecordType(String recordType);

	void setRecordSource(String recordSource);



	String getDocuments();

	void setDocuments(String documents);

	String getPhotos();

	void setPhotos(String photos);

	String getSignature();

	void setSignature(String signature);



	/**
	 * The getter returns a ContactDetails object, but setContactInfo takes a String.
	 */
	ContactDetails getContactInfo();

	void setContactInfo(String contactInfo);

	String getIdentityInfo();

	void setIdentityInfo(String identityInfo);

	String getAddressInfo();

	void setAddressInfo(String addressInfo);


	String getNomineeInfo();

	void setNomineeInfo(String nomineeInfo);

	String getPaymentInfo();

	void setPaymentInfo(String paymentInfo);

	String getConsentInfo();

	void setConsentInfo(String consentInfo);

	/**
	 * The info setters from here on have no matching getters.
	 */
	void setOtpInfo(String otpInfo);

	void setVerificationInfo(String verificationInfo);

	void setReviewInfo(String reviewInfo);


	void setApprovalInfo(String approvalInfo);

	void setRejectionInfo(String rejectionInfo);

	void setEscalationInfo(String escalationInfo);

	void setClosureInfo(String closureInfo);

}
