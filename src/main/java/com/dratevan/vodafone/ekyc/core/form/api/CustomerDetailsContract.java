/*
 * Adds nothing to SessionRequestHolder, so CustomerDetailsForm's field setters are not part of
 * this contract.
 */
package com.dratevan.vodafone.ekyc.core.form.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

public interface CustomerDetailsContract extends SessionRequestHolder
{
	
}
