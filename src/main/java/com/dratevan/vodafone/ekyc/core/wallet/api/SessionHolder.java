/*
 * A session holder that also hands out a TokenProvider.
 */
package com.dratevan.vodafone.ekyc.core.wallet.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

public interface SessionHolder extends SessionRequestHolder {

	TokenProvider getTokenProvider();
}
