/*
 * A session holder that also returns a token string through getToken.
 */
package com.dratevan.vodafone.ekyc.core.wallet.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

public interface TokenProvider extends SessionRequestHolder {

	String getToken();
}
