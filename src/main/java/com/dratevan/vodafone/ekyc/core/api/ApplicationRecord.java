package com.dratevan.vodafone.ekyc.core.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

import org.json.me.JSONObject;

public interface ApplicationRecord extends SessionRequestHolder {

	/**
	 * The parameter is named transactionId, although the accessor pair is called reference.
	 */
	void setReference(String transactionId);

	String getReference();

	void setStatus(String status);

	String getStatus();

	void setRemarks(String remarks);

	String getRemarks();

	void setCreatedAt(String creationDate);

	String getCreatedAt();


	CustomerProfile getProfile();

	IdentityDetails getIdentity();

    /**
     * Record data and extra data are write-only here, with no getters declared.
     */
    void setRecordData(JSONObject index);

	void setExtraData(JSONObject userData);
}
