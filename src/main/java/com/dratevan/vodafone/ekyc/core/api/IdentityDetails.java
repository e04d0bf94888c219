package com.dratevan.vodafone.ekyc.core.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

/**
 * Declares setters only, so nothing on this interface reads a value back.
 */
public interface IdentityDetails extends SessionRequestHolder {

	void setSalutation(String salutation);

	void setFirstName(String firstName);

	void setMiddleName(String middleName);

	void setLastName(String lastName);

	void setSuffix(String suffix);

	void setNationality(String nationality);

	void setOccupation(String occupation);

	void setIncome(String income);


	void setPan(String pan);

	void setPassport(String passport);

	void setVoterId(String voterId);

	void setDrivingLicence(String drivingLicence);

	void setRationCard(String rationCard);


	/**
	 * The proof type and number are set separately from the per-document setters above.
	 */
	void setIdProofType(String idProofType);

	void setIdProofNumber(String idProofNumber);

}
