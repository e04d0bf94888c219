package com.dratevan.network.communication;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Accepts every host name; no longer installed, as HttpCommunicator now checks host names
 * even where invalid ones are allowed.
 */

class AllowAllHostnameVerifierSecond implements HostnameVerifier {
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return true;
	}
}
