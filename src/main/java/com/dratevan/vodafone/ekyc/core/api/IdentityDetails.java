/*
 * Carries a tariff plan's id, price, name, validity, talktime and data speed, with benefit and
 * validity pairs for local, data, talktime and STD use. Every member declared here is a String
 * setter, so nothing can be read back through these methods.
 */
package com.dratevan.vodafone.ekyc.core.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

public interface IdentityDetails extends SessionRequestHolder {

	void setPlanId(String value);

	void setRechargeAmount(String value);

	void setPlanName(String value);

	void setValidity(String value);

	void setTalktime(String value);

	void setDescription(String value);

	void setDataSpeed(String value);

	void setLocalBenefit(String value);


	void setLocalValidity(String value);

	void setDataBenefit(String value);

	void setDataValidity(String value);

	void setTalktimeBenefit(String value);

	void setTalktimeValidity(String value);


	void setStdBenefit(String value);

	void setStdValidity(String value);

}
