/*
 * Sends one HTTPS request per call and turns the outcome into a Response, either returning the
 * body as text or writing it into a file. send and downloadFile follow the same order: open the
 * connection, copy the request headers, set timeouts, install the socket factory through
 * configureSsl, then POST the body when there is one or GET otherwise, and read the status code.
 * The body may be compressed and may carry a keyed digest header made by computeDigest, and send
 * also checks the digest the server returns. HTTP error codes and exceptions do not propagate;
 * each becomes a FAILURE Response built by errorResponse and buildResponse.
 */
package com.dratevan.network.communication;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

import com.dratevan.android.component.logging.AppLogger;

/**
 * This class is responsible for transmitting the json over the network
 */

public class HttpCommunicator {
	/**
	 * Size in bytes of the buffer send reads a compressed response into; each read copies up to
	 * this many bytes into the accumulating stream.
	 */
	static int bufferSize = 16000;
	/**
	 * Both flags steer configureSsl; the only constructor overwrites these initial values on every
	 * construction.
	 */
	private boolean customSslFactory = true, tlsEnabled = true;

	/**
	 * @brief Constructor for Communicator class
	 * @param customSslFactory
	 *            Parameter which enables the user to choose the default ssl
	 *            factory.
	 * @param tlsEnabled
	 *            Parameter which enables the TLS socket factory selection.
	 */
	public HttpCommunicator(boolean customSslFactory, boolean tlsEnabled) {
		super();
		// customSslFactory true selects a plain TLS SSLContext factory and false selects
		// TlsSocketFactory, but only when tlsEnabled holds on Jelly Bean or later; see
		// configureSsl.
		this.customSslFactory = customSslFactory;
		this.tlsEnabled = tlsEnabled;
	}

	/**
	 * Send Request for SSL Connectivity
	 * 
	 * @param url
	 * @param requestData
	 * @param debug
	 * @param timeout
	 * @param enableSSLPinning
	 * @param trustedCertificates
	 * @param allowInvalidHostName
	 * @param context
	 * @param compressed
	 * @param digestEnabled
	 * @param digestKey
	 * @return Response
	 * 
	 */
	public Response send(String url, RequestData requestData, boolean debug,
			int timeout, boolean enableSSLPinning,
			ArrayList<X509Certificate> trustedCertificates,
			boolean allowInvalidHostName, Context context, boolean compressed,
			boolean digestEnabled, String digestKey) {

		// Stays null until openConnection succeeds, so if the URL cannot be parsed, getHeaders in
		// the catch blocks returns null headers.
		HttpsURLConnection httpsUrlConnection = null;

		URL url1;
		StringBuffer buffer = new StringBuffer("");

		// Remains 0 until getResponseCode returns, so an exception thrown earlier yields a failure
		// Response with status code 0.
		int statusCode = 0;
		String input = "";
		byte[] responseCompressed = new byte[bufferSize];
		// Reused for every read of a compressed response; the count that read returns, not the
		// array length, says how many bytes are valid.
		byte[] readBytes = new byte[bufferSize];

		HashMap<String, String> httpHeaders = null;

		// A null requestData leaves the body empty and the headers null, which makes the request a
		// GET with no extra headers.
		if (requestData != null) {
			input = requestData.getBody();
			httpHeaders = requestData.getHeaders();
		}

		try {

			// Each path through the status check below replaces this default before it is
			// returned.
			Response result = new Response("FAILURE",
					"Unknown Error Occurred", false, "", statusCode);

			// A MalformedURLException is an IOException, so it lands in the IOException catch
			// while the connection is still null.
			url1 = new URL(url);
			// The cast expects an https URL; any other scheme gives a different connection class,
			// and the ClassCastException reaches the final catch.
			httpsUrlConnection = (HttpsURLConnection) url1.openConnection();

			// Installs the platform's default verifier, so the host name is still checked against
			// the certificate when this flag is set.
			if (allowInvalidHostName) {
				if (debug)
					AppLogger.debug("allowInvalidHostName Enabled");
				httpsUrlConnection
						.setHostnameVerifier(HttpsURLConnection
								.getDefaultHostnameVerifier());
			}

			// Headers have to be set before connect() or the first body write, since URLConnection
			// refuses request properties once it is connected.
			if (httpHeaders != null && httpHeaders.size() != 0) {
				for (String key : httpHeaders.keySet()) {
					httpsUrlConnection.setRequestProperty(key,
							httpHeaders.get(key));

					if (debug) {
						AppLogger.debug("Header Key : ", key);
						AppLogger.debug("Header Value : ",
								httpHeaders.get(key));
					}

				}
			}

			// The same value, in milliseconds, bounds both connecting and each read; 0 means
			// waiting without limit.
			httpsUrlConnection.setReadTimeout(timeout);
			httpsUrlConnection.setConnectTimeout(timeout);

			httpsUrlConnection.setDoInput(true);

			if (debug) {
				AppLogger.debug("Url : ", url);
				AppLogger.debug("Timeout value : ", timeout + "");
			}

			// Runs before the body is written, because writing opens the connection and the socket
			// factory has to be in place before the TLS handshake.
			configureSsl(httpsUrlConnection, trustedCertificates,
					enableSSLPinning, debug);

			// An empty body means GET; any non-empty body is sent with POST.
			if (!input.equalsIgnoreCase("")) {

				if (debug)
					AppLogger.debug("RequestBody : ", input);

				httpsUrlConnection.setDoOutput(true);
				// setDoOutput must be true before getOutputStream can be used to write the body.
				httpsUrlConnection.setRequestMethod("POST");

				// With compression on, the compressed header is sent and the response is also read
				// as compressed bytes below.
				if (compressed) {
					httpsUrlConnection.setRequestProperty("compressed", "true");

					byte[] inputCompressedText = null;
					inputCompressedText = CryptoUtils.compress(input);
					if (debug) {
						AppLogger.debug("Compression Enabled");
					}

					// The digest covers the uncompressed text, not the bytes sent, and is set as a
					// header before the write because headers cannot change once the body stream
					// is open.
					if (digestEnabled) {
						String digest = computeDigest(input, context, debug,
								digestKey);
						httpsUrlConnection.setRequestProperty("digest", digest);
						if (debug)
							AppLogger.debug("Request Digest : ", digest);
					}
					writeBytesBody(httpsUrlConnection, inputCompressedText);

				} else {

					// Same digest header as in the compressed branch; here the text itself is
					// sent, encoded as UTF-8.
					if (digestEnabled) {
						String digest = computeDigest(input, context, debug,
								digestKey);
						httpsUrlConnection.setRequestProperty("digest", digest);
						if (debug)
							AppLogger.debug("Request Digest : ", digest);
					}
					writeStringBody(httpsUrlConnection, input);
				}
			} else {
				httpsUrlConnection.setRequestMethod("GET");
			}

			// connect() is ignored when writing the body has already connected; getResponseCode
			// then blocks until the status line arrives.
			httpsUrlConnection.connect();
			statusCode = httpsUrlConnection.getResponseCode();
			// Only 200, 201 and 203 count as success; any other code, such as 204, goes to
			// errorResponse, which for 204 reports Unknown Error Occurred with code 204.
			if (statusCode == 200 || statusCode == 201 || statusCode == 203) {

				// get headers
				Map<String, List<String>> headers = getHeaders(httpsUrlConnection);

				String string = null;
				// The compressed response is collected as bytes and decompressed in one call
				// before any digest check.
				if (compressed) {

					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					InputStream inputStream = httpsUrlConnection.getInputStream();
					int databyte;
					while ((databyte = inputStream.read(readBytes)) != -1) {
						bos.write(readBytes, 0, databyte);
					}

					byte[] compressedByte = bos.toByteArray();

					string = CryptoUtils.decompress(compressedByte);

					// The server's digest header must equal one computed here over the
					// decompressed text with the same key; any difference returns FAILURE with
					// empty data.
					if (digestEnabled) {

						String responseDigest = httpsUrlConnection
								.getHeaderField("digest");
						String deviceDigest = computeDigest(string, context,
								debug, digestKey);
						if (debug) {
							AppLogger.debug("Device Digest", deviceDigest);
							AppLogger.debug("Server Digest", responseDigest);
						}
						// A missing digest header reads as null, which never equals the computed
						// digest, so it also counts as a mismatch.
						if (!deviceDigest.equals(responseDigest)) {
							Response res = buildResponse("", statusCode,
									"Response Digest Mismatch", "FAILURE",
									getHeaders(httpsUrlConnection));
							return res;
						}
					}
				} else {
					// readLine drops line terminators, so the text and its digest cover the lines
					// joined without breaks: a body of a, newline, b is checked and returned as
					// ab.
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(
									httpsUrlConnection.getInputStream(), "UTF-8"));

					String line = "";

					while ((line = bufferedReader.readLine()) != null) {
						buffer.append(line);
					}

					string = buffer.toString();
					if (digestEnabled) {

						String deviceDigest = computeDigest(string, context,
								debug, digestKey);
						String responseDigest = httpsUrlConnection
								.getHeaderField("digest");

						if (debug) {
							AppLogger.debug("Device Digest", deviceDigest);
							AppLogger.debug("Server Digest", responseDigest);
						}

						// Same comparison as in the compressed branch, made before the body is
						// logged.
						if (!deviceDigest.equals(responseDigest)) {
							Response res = buildResponse("", statusCode,
									"Response Digest Mismatch", "FAILURE",
									getHeaders(httpsUrlConnection));
							return res;
						}
					}

					if (debug)
						AppLogger.debug("Server Response Message : ", string);

					bufferedReader.close();
				}

				// parseResponse turns a JSON envelope into the Response fields and otherwise
				// returns the raw text as SUCCESS.
				result = parseResponse(string, statusCode, debug, headers);

			} else {
				// The error body is not read; only the code, a fixed message and the response
				// headers are returned.
				result = errorResponse(statusCode, httpsUrlConnection);

			}

			return result;

		} catch (HttpHostConnectException e) {
			Response result = buildResponse(
					"",
					statusCode,
					"Connection could not be established either because of device's or server's network connectivity",
					"FAILURE", getHeaders(httpsUrlConnection));
			if (debug)
				AppLogger.errorWithThrowable(e);
			return result;

		} catch (UnknownHostException e) {

			// Asks the connection for a code in case one arrived; if that call fails too, the code
			// keeps its earlier value and the error is only logged.
			try {
				statusCode = httpsUrlConnection.getResponseCode();
			} catch (IOException e1) {
				if (debug)
					AppLogger.errorWithThrowable(e1);
			}
			Response result = buildResponse(
					"",
					statusCode,
					"Connection could not be established either because of device's or server's network connectivity",
					"FAILURE", getHeaders(httpsUrlConnection));
			if (debug)
				AppLogger.errorWithThrowable(e);
			return result;

		} catch (ConnectTimeoutException e) {
			Response result = buildResponse("", statusCode,
					"Connection Timeout", "FAILURE",
					getHeaders(httpsUrlConnection));
			if (debug)
				AppLogger.errorWithThrowable(e);
			return result;

		} catch (SocketTimeoutException e) {
			Response result = buildResponse("", statusCode, "Socket Timeout",
					"FAILURE", getHeaders(httpsUrlConnection));
			if (debug)
				AppLogger.errorWithThrowable(e);
			return result;

		} catch (ConnectException e) {

			Response result = buildResponse(
					"",
					statusCode,
					"Connection could not be established either because of device's or server's network connectivity",
					"FAILURE", getHeaders(httpsUrlConnection));
			if (debug)
				AppLogger.errorWithThrowable(e);
			return result;

		} catch (IOException e) {
			if (debug)
				AppLogger.errorWithThrowable(e);
			Response result = null;

			// Messages containing magic number or CRC mismatch are reported as Response Digest
			// Mismatch; any other non-empty message is passed through, and a null or empty one
			// becomes Unknown Error Occurred.
			if (e.getMessage() != null && e.getMessage().length() != 0) {

				if (e.getMessage().contains("magic number")
						|| e.getMessage().contains("CRC mismatch")) {
					result = buildResponse("", statusCode,
							"Response Digest Mismatch", "FAILURE",
							getHeaders(httpsUrlConnection));

				} else {

					result = buildResponse("", statusCode, e.getMessage(),
							"FAILURE", getHeaders(httpsUrlConnection));
				}
			} else {
				result = buildResponse("", statusCode,
						"Unknown Error Occurred", "FAILURE",
						getHeaders(httpsUrlConnection));
			}
			return result;

		} catch (Exception e) {
			Response result = null;
			if (e.getMessage() != null && e.getMessage().length() != 0) {
				result = buildResponse("", statusCode, e.getMessage(),
						"FAILURE", getHeaders(httpsUrlConnection));

			} else {
				result = buildResponse("", statusCode,
						"Unknown Error Occurred", "FAILURE",
						getHeaders(httpsUrlConnection));
			}
			if (debug)
				AppLogger.errorWithThrowable(e);
			return result;
		}

	}

	/**
	 * Download File Over SSL Connection
	 * 
	 * @param url
	 * @param requestData
	 * @param filePath
	 * @param fileName
	 * @param debug
	 * @param timeout
	 * @param enableSSLPinning
	 * @param trustedCertificates
	 * @param allowInvalidHostName
	 * @param compressed
	 * @param digestEnable
	 * @param ctx
	 * @param digestKey
	 * @return Response
	 */
	public Response downloadFile(String url, RequestData requestData,
			String filePath, String fileName, boolean debug, int timeout,
			boolean enableSSLPinning,
			ArrayList<X509Certificate> trustedCertificates,
			boolean allowInvalidHostName, boolean compressed,
			boolean digestEnable, Context ctx, String digestKey) {

		Response result = new Response("FAILURE", "Unknown Error Occurred",
				false, "", 0);
		File file = null;
		String data = "";

		int serverResponseCode = 0;
		byte in[] = new byte[bufferSize];

		if (debug) {
			AppLogger.debug("Url : ", url);
			AppLogger.debug("filePath :", filePath);
			AppLogger.debug("fileName : ", fileName);
			AppLogger.debug("timeout :", timeout + "");

		}

		URL url1;
		HashMap<String, String> httpHeaders = null;
		HttpsURLConnection httpsUrlConnection = null;

		try {
			if (requestData != null) {
				data = requestData.getBody();
				httpHeaders = requestData.getHeaders();
			}

			// create a File object for the parent directory
			File directory = new File(filePath);
			// have the object build the directory structure, if needed.
			if (!directory.exists()) {
				// Creates the folder and any missing parents before the file path is built from
				// it.
				directory.mkdirs();
			}

			file = new File(directory.getAbsolutePath() + File.separator
					+ fileName);

			// An existing file is only logged; the FileOutputStream opened on success truncates
			// and overwrites it.
			if (file.exists()) {
				if (debug)
					AppLogger.error("", "File already Exists !!");

			}

			url1 = new URL(url);
			httpsUrlConnection = (HttpsURLConnection) url1.openConnection();

			// Same host name handling as in send.
			if (allowInvalidHostName) {
				if (debug)
					AppLogger.debug("allowInvalidHostName is enabled");
				httpsUrlConnection
						.setHostnameVerifier(HttpsURLConnection
								.getDefaultHostnameVerifier());
			}

			// Unlike send, header values are not logged here.
			if (httpHeaders != null && httpHeaders.size() != 0) {
				for (String key : httpHeaders.keySet()) {
					httpsUrlConnection.setRequestProperty(key,
							httpHeaders.get(key));
				}
			}

			// As in send, this must run before connect() and before any body write.
			configureSsl(httpsUrlConnection, trustedCertificates,
					enableSSLPinning, debug);

			httpsUrlConnection.setDoInput(true);
			httpsUrlConnection.setReadTimeout(timeout);
			httpsUrlConnection.setConnectTimeout(timeout);

			// Same body rules as in send: empty text means GET, otherwise POST with optional
			// compression and a digest header over the uncompressed text.
			if (!data.equalsIgnoreCase("")) {

				if (debug)
					AppLogger.debug("RequestBody : ", data);

				httpsUrlConnection.setDoOutput(true);
				httpsUrlConnection.setRequestMethod("POST");

				if (compressed) {

					httpsUrlConnection.setRequestProperty("compressed", "true");

					byte[] inputCompressedText = null;
					inputCompressedText = CryptoUtils.compress(data);

					if (debug)
						AppLogger.debug("Compression Enabled");

					if (digestEnable) {

						String deviceDigest = computeDigest(data, ctx, debug,
								digestKey);

						httpsUrlConnection.setRequestProperty("digest",
								deviceDigest);

						if (debug)
							AppLogger.debug("Device Digest", deviceDigest);
					}
					writeBytesBody(httpsUrlConnection, inputCompressedText);

				} else {

					if (digestEnable) {

						String deviceDigest = computeDigest(data, ctx, debug,
								digestKey);

						httpsUrlConnection.setRequestProperty("digest",
								deviceDigest);

						if (debug)
							AppLogger.debug("Device Digest", deviceDigest);
					}
					writeStringBody(httpsUrlConnection, data);
				}
			} else {
				// ** Set Request Method to Get
				httpsUrlConnection.setRequestMethod("GET");
			}

			httpsUrlConnection.connect();
			serverResponseCode = httpsUrlConnection.getResponseCode();

			// Only 200, 201 and 203 start a download, and the Response always reports code 200, so
			// a 201 reply also yields 200.
			if (serverResponseCode == 200 || serverResponseCode == 201
					|| serverResponseCode == 203) {

				// get headers
				Map<String, List<String>> headers = getHeaders(httpsUrlConnection);

				// The compressed and digest flags shape only the request; the response bytes are
				// copied into the file as they arrive, 4096 at a time, with no decompression and
				// no digest check.
				InputStream is = httpsUrlConnection.getInputStream();
				FileOutputStream fileOutput = new FileOutputStream(
						file.getPath());
				byte[] buffer = new byte[4096];

				int bufferLength = 0; // used to store a temporary size of the
										// buffer

				// now, read through the input buffer and write the contents to
				// the file
				while ((bufferLength = is.read(buffer)) != -1) {
					fileOutput.write(buffer, 0, bufferLength);
				}

				// SUCCESS with empty data; the content is only in the file.
				result = buildResponse("", 200, "", "SUCCESS", headers);
				if (is != null) {
					is.close();
				}
				if (fileOutput != null) {
					fileOutput.close();
				}

			} else {
				// No file is written for a non-success code, so an existing file at the path stays
				// as it was.
				result = errorResponse(serverResponseCode, httpsUrlConnection);
			}
		} catch (HttpHostConnectException e) {
			// Each failure branch deletes the file at the target path so a partial download does
			// not remain; this also removes a file that was there before the call.
			file.delete();
			if (debug)
				AppLogger.errorWithThrowable(e);

			// Unlike send, this case reports Unknown Error Occurred rather than the connectivity
			// message.
			result = buildResponse("", serverResponseCode,
					"Unknown Error Occurred", "FAILURE",
					getHeaders(httpsUrlConnection));
			return result;
		} catch (UnknownHostException e) {
			file.delete();
			if (debug)
				AppLogger.errorWithThrowable(e);

			result = buildResponse(
					"",
					serverResponseCode,
					"Connection could not be established either because of device's or server's network connectivity",
					"FAILURE", getHeaders(httpsUrlConnection));
			return result;
		} catch (ConnectTimeoutException e) {
			file.delete();
			if (debug)
				AppLogger.errorWithThrowable(e);

			result = buildResponse("", serverResponseCode, "Connection Timeout",
					"FAILURE", getHeaders(httpsUrlConnection));
			return result;
		} catch (SocketTimeoutException e) {
			file.delete();
			if (debug)
				AppLogger.errorWithThrowable(e);

			result = buildResponse("", serverResponseCode, "Socket Timeout",
					"FAILURE", getHeaders(httpsUrlConnection));
			return result;
		} catch (ConnectException e) {
			file.delete();

			if (debug)
				AppLogger.errorWithThrowable(e);
			result = buildResponse(
					"",
					serverResponseCode,
					"Connection could not be established either because of device's or server's network connectivity",
					"FAILURE", getHeaders(httpsUrlConnection));
			return result;

		} catch (IOException e) {
			file.delete();

			if (debug)
				AppLogger.errorWithThrowable(e);

			// Same message rule as in send, except that magic number and CRC mismatch texts are
			// passed through unchanged.
			if (e.getMessage() != null && e.getMessage().length() != 0) {
				result = buildResponse("", serverResponseCode, e.getMessage(),
						"FAILURE", getHeaders(httpsUrlConnection));

			} else {
				result = buildResponse("", serverResponseCode,
						"Unknown Error Occurred", "FAILURE",
						getHeaders(httpsUrlConnection));
			}

			return result;
		} catch (Exception e) {
			file.delete();
			if (debug)
				AppLogger.errorWithThrowable(e);

			if (e.getMessage() != null && e.getMessage().length() != 0) {
				result = buildResponse("", serverResponseCode, e.getMessage(),
						"FAILURE", getHeaders(httpsUrlConnection));

			} else {
				result = buildResponse("", serverResponseCode,
						"Unknown Error Occurred", "FAILURE",
						getHeaders(httpsUrlConnection));
			}

			return result;
		}
		// Reached after the success branch or the error branch, and both of them assign result.
		return result;
	}

	/**
	 * creating an SSL Socket Factory and setting it for the connection which is
	 * initially created
	 * 
	 * @param httpsUrlConnection
	 * @param trustedCertificates
	 * @param enableSSLPinning
	 * @param debug
	 * @throws NoSuchAlgorithmException
	 * @throws KeyManagementException
	 */
	private void configureSsl(HttpsURLConnection httpsUrlConnection,
			ArrayList<X509Certificate> trustedCertificates,
			boolean enableSSLPinning, boolean debug)
			throws KeyManagementException, NoSuchAlgorithmException {

		if (debug)
			AppLogger.debug("TAG", "addSSLHandshakeConfigurations()");

		// getInstance hands back one shared instance, so the certificates and pinning flag from
		// its first call apply to every later connection.
		TrustManager[] trustAllCerts = new TrustManager[] { PinnedTrustManager
				.getInstance(trustedCertificates, enableSSLPinning, debug) };

		// TlsSocketFactory is used only on Jelly Bean or later with tlsEnabled true and
		// customSslFactory false; every other combination, for example tlsEnabled false on any
		// version, gets a standard TLS SSLContext with the same trust manager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
				&& tlsEnabled) {
			if (!customSslFactory) {
				TlsSocketFactory s = new TlsSocketFactory(trustAllCerts);
				httpsUrlConnection.setSSLSocketFactory(s);
			} else {
				SSLContext sc = SSLContext.getInstance("TLS");
				// Null key managers mean no client certificate is offered, and a null SecureRandom
				// lets the provider pick its default.
				sc.init(null, trustAllCerts, null);
				httpsUrlConnection.setSSLSocketFactory(sc.getSocketFactory());
			}
		} else {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustAllCerts, null);
			httpsUrlConnection.setSSLSocketFactory(sc.getSocketFactory());
		}
	}

	/**
	 * This method checks whether the parameter "s" is a JSON or not, converts
	 * s into a Response Object if JSONException is not thrown
	 * 
	 * @param s
	 * @return Response
	 * @throws JSONException
	 */
	private Response parseResponse(String s, int statusCode, boolean debug,
			Map<String, List<String>> headers) throws JSONException {

		// Example: a body holding status OK, message done and data x gives a Response with those
		// three values, while a body such as [1,2] is returned whole as data with status SUCCESS
		// and an empty message.
		if (isJsonEnvelope(s, debug)) {
			JSONObject jsnobject = new JSONObject(s);

			// The three envelope fields fill data, message and status; the HTTP code and headers
			// come from the connection.
			return buildResponse(jsnobject.getString("data"), statusCode,
					jsnobject.getString("message"),
					jsnobject.getString("status"), headers);
		} else {

			return buildResponse(s, statusCode, "", "SUCCESS", headers);

		}

	}

	/**
	 * This method Checks whether the parameter "s" is a JSON or nor
	 * 
	 * @param s
	 * @return
	 */
	private boolean isJsonEnvelope(String s, boolean debug) {
		try {
			// Only text that starts with { and ends with } is parsed, so leading or trailing
			// whitespace makes it plain text, and all three keys must be present.
			if (s.startsWith("{") && s.endsWith("}")) {
				JSONObject jsnobject = new JSONObject(s);

				if (jsnobject.has("status") && jsnobject.has("message")
						&& jsnobject.has("data")) {
					return true;
				}
			}
		} catch (JSONException e) {
			// A parse failure, or a null string throwing inside the try, gives false, so the text
			// is then returned as raw data.
			if (debug)
				AppLogger.errorWithThrowable(e);
		} catch (Exception e) {
			if (debug)
				AppLogger.errorWithThrowable(e);
		}

		return false;

	}

	// Maps an HTTP status code to a failure response
	private Response errorResponse(int ResponseCode,
			HttpsURLConnection httpsUrlConnection) {
		Response result;
		// Each listed code maps to a fixed message, such as 404 to Server Not Found; an unlisted
		// code, such as 418, keeps its value and gets Unknown Error Occurred. A code of 0 gets the
		// connectivity message.
		if (ResponseCode == 0) {
			result = buildResponse(
					"",
					ResponseCode,
					"Connection could not be established either because of device's or server's network connectivity",
					"FAILURE", getHeaders(httpsUrlConnection));
		} else if (ResponseCode == HttpsURLConnection.HTTP_BAD_REQUEST) {
			result = buildResponse("", HttpsURLConnection.HTTP_BAD_REQUEST,
					"Bad Request", "FAILURE",
					getHeaders(httpsUrlConnection));
		} else if (ResponseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
			result = buildResponse("", HttpsURLConnection.HTTP_UNAUTHORIZED,
					"Unauthorized", "FAILURE",
					getHeaders(httpsUrlConnection));
		} else if (ResponseCode == HttpsURLConnection.HTTP_FORBIDDEN) {
			result = buildResponse("", HttpsURLConnection.HTTP_FORBIDDEN,
					"Forbidden", "FAILURE",
					getHeaders(httpsUrlConnection));
		} else if (ResponseCode == HttpsURLConnection.HTTP_NOT_FOUND) {
			result = buildResponse("", HttpsURLConnection.HTTP_NOT_FOUND,
					"Server Not Found", "FAILURE",
					getHeaders(httpsUrlConnection));
		} else if (ResponseCode == HttpsURLConnection.HTTP_BAD_METHOD) {
			result = buildResponse("", HttpsURLConnection.HTTP_BAD_METHOD,
					"Method Not Allowed", "FAILURE",
					getHeaders(httpsUrlConnection));
		} else if (ResponseCode == HttpsURLConnection.HTTP_NOT_ACCEPTABLE) {
			result = buildResponse("", HttpsURLConnection.HTTP_NOT_ACCEPTABLE,
					"Not Acceptable", "FAILURE",
					getHeaders(httpsUrlConnection));
		} else if (ResponseCode == HttpsURLConnection.HTTP_CLIENT_TIMEOUT) {
			result = buildResponse("", HttpsURLConnection.HTTP_CLIENT_TIMEOUT,
					"Request Timeout", "FAILURE",
					getHeaders(httpsUrlConnection));
		} else if (ResponseCode == HttpsURLConnection.HTTP_INTERNAL_ERROR) {
			result = buildResponse("", HttpsURLConnection.HTTP_INTERNAL_ERROR,
					"Internal Server Error", "FAILURE",
					getHeaders(httpsUrlConnection));
		} else if (ResponseCode == HttpsURLConnection.HTTP_NOT_IMPLEMENTED) {
			result = buildResponse("", HttpsURLConnection.HTTP_NOT_IMPLEMENTED,
					"Not Implemented", "FAILURE",
					getHeaders(httpsUrlConnection));
		} else if (ResponseCode == HttpsURLConnection.HTTP_BAD_GATEWAY) {
			result = buildResponse("", HttpsURLConnection.HTTP_BAD_GATEWAY,
					"Bad Gateway", "FAILURE", getHeaders(httpsUrlConnection));
		} else if (ResponseCode == HttpsURLConnection.HTTP_UNAVAILABLE) {
			result = buildResponse("", HttpsURLConnection.HTTP_UNAVAILABLE,
					"Service Unavailable", "FAILURE",
					getHeaders(httpsUrlConnection));
		} else if (ResponseCode == HttpsURLConnection.HTTP_GATEWAY_TIMEOUT) {
			result = buildResponse("", HttpsURLConnection.HTTP_GATEWAY_TIMEOUT,
					"Gateway Timeout", "FAILURE",
					getHeaders(httpsUrlConnection));
		} else if (ResponseCode == 0) {
			result = buildResponse(
					"",
					ResponseCode,
					"Connection could not be established either because of device's or server's network connectivity",
					"FAILURE", getHeaders(httpsUrlConnection));
		} else {
			result = buildResponse("", ResponseCode, "Unknown Error Occurred",
					"FAILURE", getHeaders(httpsUrlConnection));
		}
		return result;
	}

	// Builds a Response from its parts
	private Response buildResponse(String data, int statusCode, String message,
			String status, Map<String, List<String>> headers) {
		// Fills a fresh Response through its setters; headers are null when no connection was
		// opened.
		Response r = new Response();
		r.setData(data);
		r.setStatusCode(statusCode);
		r.setMessage(message);
		r.setStatus(status);
		r.setResponseHeaders(headers);
		return r;
	}

	/**
	 * Write Request Body as String
	 * 
	 * @param httpURLConnection
	 * @param strData
	 * @throws IOException
	 */
	private void writeStringBody(HttpsURLConnection httpURLConnection,
			String strData) throws IOException {

		// Getting the output stream opens the connection, so every request header must already be
		// set.
		OutputStream os = httpURLConnection.getOutputStream();
		// The text is encoded as UTF-8, and closing the writer also closes the stream beneath it
		// before os.close runs.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os,
				"UTF-8"));
		writer.write(strData);
		writer.flush();
		writer.close();
		os.close();
	}

	/**
	 * Write Request Body as Bytes
	 * 
	 * @param httpUrlConnection
	 * @param data
	 * @throws IOException
	 */
	private void writeBytesBody(HttpsURLConnection httpUrlConnection,
			byte[] data) throws IOException {
		// Writes the already compressed bytes unchanged; as in the string form, this call opens
		// the connection.
		DataOutputStream wr = new DataOutputStream(
				httpUrlConnection.getOutputStream());
		wr.write(data);
		wr.flush();
		wr.close();
	}

	/**
	 * Compute Digest
	 * 
	 * @param inputString
	 * @param ctx
	 * @param debug
	 * @param digestKey
	 * @return String
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	private String computeDigest(String inputString, Context ctx,
			boolean debug, String digestKey)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		// The result of CryptoUtils.encrypt, not the raw digestKey, keys the hash of the text; the
		// same steps produce both the digest sent and the one expected back.
		String encryptedKey = CryptoUtils.encrypt(digestKey);

		// the key itself is not written to the log
		if (debug)
			AppLogger.debug("Secure Encrypted Key");

		return CryptoUtils.sha256Hash(inputString, encryptedKey);
	}

	/**
	 * Get Headers in Case of SSL Connection
	 * 
	 * @param httpsUrlConnection
	 * @return
	 */
	private Map<String, List<String>> getHeaders(
			HttpsURLConnection httpsUrlConnection) {
		Map<String, List<String>> headers;
		// A null connection, as when the URL could not be opened, yields null headers rather than
		// an empty map.
		if (httpsUrlConnection != null) {
			headers = httpsUrlConnection.getHeaderFields();
		} else {
			headers = null;
		}
		return headers;
	}
	
}
