/*
 * Adds no methods to SessionRequestHolder and only provides a distinct type.
 */
package com.dratevan.vodafone.ekyc.core.model.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

public interface ResponseHolder extends SessionRequestHolder {
}
