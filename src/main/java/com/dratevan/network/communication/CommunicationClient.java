/*
 * Keeps connection settings from its setters and, on each call, picks the transport by URL scheme.
 * https URLs go to a new HttpCommunicator that is given the pinned certificates, the host-name and
 * custom-socket flags. Every other URL, including null, goes to a new NetworkClient without those
 * settings. Fields are read at call time, so a setter affects only later requests.
 */
package com.dratevan.network.communication;

import android.content.Context;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import com.dratevan.android.component.logging.AppLogger;

/**
 * Communicable over HttpCommunicator for https urls (pinned certificates read from the assets
 * named by setCertificateFiles) and NetworkClient for plain http urls.
 */
public class CommunicationClient implements Communicable {

	private Context context;
	/** seconds */
	private int timeout = 60;
	/**
	 * Defaults to the package name until setDigestKey replaces it.
	 */
	private String digestKey;
	private boolean debug = false;
	private boolean allowInvalidHostName = false;
	/**
	 * Passed only to HttpCommunicator, so it has no effect on plain http requests.
	 */
	private boolean customSocket = true;
	private boolean encrypted = false;
	private boolean compressed = false;
	/**
	 * An empty list turns the pinning flag passed to HttpCommunicator off.
	 */
	private ArrayList<X509Certificate> trustedCertificates = new ArrayList<X509Certificate>();

	public CommunicationClient(Context context) {
		this.context = context;
		this.digestKey = context.getPackageName();
	}

	@Override
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	@Override
	public void setDigestKey(String digestKey) {
		this.digestKey = digestKey;
	}

	@Override
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Reads each named asset as an X.509 certificate. A missing or unreadable file is skipped;
	 * pinning is on when at least one certificate was read.
	 */
	@Override
	public void setCertificateFiles(String[] certificateFiles) {
		// The list is replaced first, so each call drops certificates loaded by earlier calls, and
		// a null array leaves pinning off.
		trustedCertificates = new ArrayList<X509Certificate>();
		if (certificateFiles == null)
			return;
		for (String file : certificateFiles) {
			try {
				InputStream in = context.getAssets().open(file);
				try {
					CertificateFactory factory = CertificateFactory.getInstance("X.509");
					trustedCertificates.add((X509Certificate) factory.generateCertificate(in));
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// Skipped files are reported only if setDebug(true) was called before this method.
				if (debug)
					AppLogger.debug("Certificate not loaded : ", file);
			}
		}
	}

	@Override
	public void setAllowInvalidHostName(boolean allowInvalidHostName) {
		this.allowInvalidHostName = allowInvalidHostName;
	}

	@Override
	public void setUseCustomSocket(boolean customSocket) {
		this.customSocket = customSocket;
	}

	@Override
	public void setEncrypted(boolean b) {
		this.encrypted = b;
	}

	@Override
	public void setCompressed(boolean b) {
		this.compressed = b;
	}

	@Override
	public Response request(String url, RequestData requestData) {
		// The timeout is kept in seconds and multiplied here; the default of 60 becomes 60000 ms.
		if (isHttps(url)) {
			return new HttpCommunicator(customSocket, true).send(url, requestData, debug,
					timeout * 1000, !trustedCertificates.isEmpty(), trustedCertificates,
					allowInvalidHostName, context, compressed, encrypted, digestKey);
		}
		return new NetworkClient().sendRequest(url, requestData, timeout * 1000, debug, context,
				compressed, encrypted, digestKey);
	}

	@Override
	public Response downloadFile(String url, RequestData requestData, String filePath, String fileName) {
		if (isHttps(url)) {
			return new HttpCommunicator(customSocket, true).downloadFile(url, requestData, filePath,
					fileName, debug, timeout * 1000, !trustedCertificates.isEmpty(),
					trustedCertificates, allowInvalidHostName, compressed, encrypted, context,
					digestKey);
		}
		return new NetworkClient().downloadFile(url, requestData, filePath, fileName, debug,
				timeout * 1000, compressed, encrypted, context, digestKey);
	}

	private boolean isHttps(String url) {
		return url != null && url.toLowerCase().startsWith("https:");
	}
}
