package com.dratevan.vodafone.ekyc.core.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

/**
 * Most fields are write-only. Only email, alternate contact and landline have getters.
 */
public interface ContactDetails extends SessionRequestHolder {

	void setMobile(String mobile);

	void setEmail(String email);

	String getEmail();

	void setAlternateContact(String alternateContact);

	String getAlternateContact();


	void setLandline(String landline);

	String getLandline();

	/**
	 * setFax and setFaxNumber are separate methods, and this interface does not say how they
	 * differ.
	 */
	void setFax(String fax);

	void setWebsite(String website);

	void setFaxNumber(String faxNumber);

	void setPreferredContact(String preferredContact);

	void setContactHours(String contactHours);

	void setContactNote(String contactNote);

	void setContactType(String contactType);

	void setContactStatus(String contactStatus);

	void setContactSource(String contactSource);

	void setContactVerified(String contactVerified);

	void setContactOwner(String contactOwner);

	void setContactRegion(String contactRegion);

	void setContactZone(String contactZone);

	void setContactArea(String contactArea);

	void setContactCity(String contactCity);

	void setContactState(String contactState);

	void setContactCountry(String contactCountry);
}
