/*
 * Flexi pack listener type that only inherits the SessionRequestHolder methods.
 */
package com.dratevan.vodafone.ekyc.core.flexipack.service;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

public interface FlexiPackListener extends SessionRequestHolder {
}
