/*
 * Decides whether a server's certificate chain is accepted on the HTTPS connections
 * HttpCommunicator sets up. With pinning on, a chain passes only when one of its certificates
 * equals a pinned certificate and the chain then also validates against a key store holding just
 * the pinned certificates. With pinning off, the chain is checked against the platform's default
 * trust store. One instance is shared process-wide, built by the first getInstance call.
 */
package com.dratevan.network.communication;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.dratevan.android.component.logging.AppLogger;

/**
 * Pinned trust manager certificates.
 *
 */
public class PinnedTrustManager implements X509TrustManager {

	/**
	 * Created on first use by getInstance and never replaced afterwards.
	 */
	private static PinnedTrustManager pinnedTrustManager;

	private ArrayList<X509Certificate> trustedCertificates = null;
	private boolean pinningEnabled, debug;

	private static final String TAG = PinnedTrustManager.class.getSimpleName();

	private PinnedTrustManager(ArrayList<X509Certificate> trustedCertificates,
			boolean pinningEnabled, boolean debug) {
		super();
		this.trustedCertificates = trustedCertificates;
		this.pinningEnabled = pinningEnabled;
		this.debug = debug;
	}

	/**
	 * Only the first call's arguments take effect; later calls return the same instance whatever
	 * certificates and flags they pass.
	 */
	public static PinnedTrustManager getInstance(
			ArrayList<X509Certificate> trustedCertificates,
			boolean pinningEnabled, boolean debug) {

		if (pinnedTrustManager == null) {
			pinnedTrustManager = new PinnedTrustManager(trustedCertificates,
					pinningEnabled, debug);
		}

		return pinnedTrustManager;
	}

	/**
	 * Client trusted methods
	 */
	public void checkClientTrusted(java.security.cert.X509Certificate[] chain,
			String authType) {
	}

	/**
	 * Server trusted methods
	 */
	@Override
	public void checkServerTrusted(java.security.cert.X509Certificate[] chain,
			String authType) throws CertificateException {
		// Starts true so that the unpinned path, which never changes it, ends by returning; the
		// pinned path resets it to false before matching.
		boolean trusted = true;

		boolean isCertificateMatched = false;

		if (pinningEnabled) {
			// With pinning on, a missing or empty chain is rejected with IllegalArgumentException
			// rather than CertificateException.
			if (chain == null) {
				throw new IllegalArgumentException(
						"Server Does Not Sent Ssl Certificates");
			}
			if (!(chain.length > 0)) {
				throw new IllegalArgumentException(
						"Server Does Not Sent Ssl Certificates");
			}

			// A null list of pinned certificates is also rejected with IllegalArgumentException.
			if (trustedCertificates == null) {
				throw new IllegalArgumentException(
						"Device Certificates Not Configured.");
			} else {

				trusted = false;

				// Every chain certificate is compared with every pinned one by equality, and one
				// match anywhere marks the chain trusted: in a chain of leaf and intermediate
				// where only the intermediate is pinned, the chain still matches.
				for (int i = 0; i < chain.length; i++) {
					X509Certificate x509Certificate = chain[i];

					for (X509Certificate cert : trustedCertificates) {

						if (x509Certificate.equals(cert)) {
							isCertificateMatched = true;

							if (debug)
								AppLogger
										.debug("Certificate Matched: "
												+ isCertificateMatched);

							trusted = true;
						}

					}
				}

				if (trusted) {
					// the chain must also be valid up to one of the pinned certificates
					pinnedCertificatesTrustManager().checkServerTrusted(chain,
							authType);
				}

			}

		} else {
			if (debug)
				AppLogger.debug("SSL pinning bypassed \n SSLpinning : "
						+ pinningEnabled);

			// without pinning the chain is still checked against the platform's trusted CAs
			if (chain != null && chain.length > 0) {
				defaultTrustManager().checkServerTrusted(chain, authType);
			}
		}

		if (trusted)
			return;

		// Reached only with pinning on and no match, since every other path has already returned
		// or thrown.
		throw new CertificateException("Invalid CA Certificates");

	}

	/**
	 * Returns the first X509TrustManager from a factory initialised with a null KeyStore, which
	 * makes it use the platform's default trusted certificates; it is built anew on each call.
	 */
	private static X509TrustManager defaultTrustManager()
			throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No default trust manager");
	}

	/**
	 * Builds an in-memory key store with entries pinned0, pinned1 and so on, one per pinned
	 * certificate, so validation succeeds only for a chain that leads to one of them.
	 */
	private X509TrustManager pinnedCertificatesTrustManager()
			throws CertificateException {
		try {
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null arguments creates an empty store, and this has to happen before
			// entries can be added.
			keyStore.load(null, null);
			for (int i = 0; i < trustedCertificates.size(); i++) {
				keyStore.setCertificateEntry("pinned" + i,
						trustedCertificates.get(i));
			}
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init(keyStore);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		} catch (IOException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No pinned trust manager");
	}

	public X509Certificate[] getAcceptedIssuers() {
		if (debug)
			AppLogger.debug(TAG, "getAcceptedIssuers()");

		return null;
	}

}
