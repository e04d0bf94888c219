/*
 * Adds no methods to SessionRequestHolder; VerificationSession.getPlanDetails returns this type.
 */
package com.dratevan.vodafone.ekyc.core.model.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

public interface BiometricHolder extends SessionRequestHolder {
}
