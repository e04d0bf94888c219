/*
 * Sends HTTP requests through HttpURLConnection and turns every outcome, including exceptions,
 * into a Response object rather than throwing. Both public methods prepare the request the same
 * way: they copy the caller's headers, apply one timeout, use GET when the body is empty and POST
 * otherwise, and can compress the body and attach a keyed digest header before writing it. For
 * codes 200, 201 and 203, sendRequest reads the body as text. It can decompress that text and
 * check it against the server's digest header, then hands it to parseResponse, which unwraps a
 * JSON status/message/data envelope. downloadFile instead streams the raw body into a file. Other
 * codes go to buildErrorResponse, exceptions map to FAILURE messages, and every result is
 * assembled by buildResponse with the connection's headers when a connection exists.
 */
package com.dratevan.network.communication;

import android.content.Context;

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
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

import com.dratevan.android.component.logging.AppLogger;

public class NetworkClient {

    /**
     * Shared by every instance and not final, so assigning it changes the buffer size of each
     * later call; sendRequest sizes its read buffer from it.
     */
    static int bufferSize = 16000;

    /**
     * The timeout is in milliseconds and is used for both connecting and reading. The digest and
     * compression flags govern the request and the response together. Any exception inside the
     * body is caught and returned as a FAILURE Response.
     */
    public Response sendRequest(final String url, final RequestData requestData,
                                final int timeout,
                                final boolean isLoggingEnabled, Context context, boolean isCompressionEnabled, boolean isDigestEnabled, String secureKey) {

        final byte[] tempHolder = new byte[bufferSize];
        // Used only on the compressed path, where the raw bytes must be collected whole before
        // they can be decompressed.
        final byte[] inputBuffer = new byte[bufferSize];
        HttpURLConnection connection = null;
        // Stays null when requestData is null, and then no custom header is sent.
        HashMap<String, String> headers = null;
        // The empty default makes a call without requestData a GET.
        String requestBody = "";

        if (requestData != null) {
            requestBody = requestData.getBody();
            headers = requestData.getHeaders();
        }

        Response response_final = new Response("FAILURE", "Unknown Error Occurred", false,
                "", 0);
        StringBuffer stringBuffer = new StringBuffer("");
        // Remains 0 when a failure happens before getResponseCode runs, so those FAILURE responses
        // carry status 0.
        int responeStatusCode = 0;

        try {
            URL conn = new URL(url);
            connection = (HttpURLConnection) conn.openConnection();

            // Request properties must be set before the connection is opened; HttpURLConnection
            // rejects them afterwards.
            if (headers != null && headers.size() != 0) {

                Iterator<String> iterator = headers.keySet().iterator();

                while (iterator.hasNext()) {

                    String key = iterator.next();
                    connection.setRequestProperty(key,
                            headers.get(key));

                    if (isLoggingEnabled) {
                        AppLogger
                                .debug("Header Key : ", key);
                        AppLogger.debug("Header Value : ",
                                headers.get(key));
                    }
                }
            }
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            connection.setDoInput(true);

            if (isLoggingEnabled) {
                AppLogger.debug("Url : ", url);
                AppLogger.debug("Timeout value : ", timeout + "");
            }

            //check if the request is a GET
            if (requestBody.equalsIgnoreCase("")) {
                connection.setRequestMethod("GET");
            } else {

                if (isLoggingEnabled)
                    AppLogger.debug("RequestBody : ", requestBody);


                // setDoOutput must be true before getOutputStream is called in the write helpers.
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");

                //check is compression is enabled
                if (isCompressionEnabled) {
                    // The header is set before any bytes are written, because writing the body
                    // sends the headers.
                    connection.setRequestProperty("compressed", "true");
                    byte[] compressedRequestBodyInBytes = CryptoUtils.compress(requestBody);
                    if (isLoggingEnabled)
                        AppLogger.debug("Compression Enabled");
                    //check if digest is enabled
                    if (isDigestEnabled) {
                        // The digest covers the uncompressed text, not the compressed bytes, so
                        // the receiver must decompress before checking it.
                        String digest = computeDigest(requestBody, context, isLoggingEnabled, secureKey);
                        connection.setRequestProperty("digest", digest);
                        if (isLoggingEnabled)
                            AppLogger.debug("Request Digest : ", digest);
                    }
                    // This must stay after every setRequestProperty call. getOutputStream opens
                    // the connection, and headers set later would raise an exception.
                    writeBytesBody(connection, compressedRequestBodyInBytes);

                } else {
                    //check if digest is enabled
                    if (isDigestEnabled) {
                        String digest = computeDigest(requestBody, context, isLoggingEnabled, secureKey);
                        connection.setRequestProperty("digest", digest);
                        if (isLoggingEnabled)
                            AppLogger.debug("Request Digest : ", digest);
                    }
                    writeStringBody(connection, requestBody);
                }
            }
            // For POST the connection is already open from writing the body, so this mainly opens
            // it for GET.
            connection.connect();

            // HTTP error statuses are returned as a number here rather than thrown, which lets the
            // else branch map them.
            responeStatusCode = connection.getResponseCode();

            //accept only 200, 201 and 203 responses
            if (responeStatusCode == HttpURLConnection.HTTP_OK
                    || responeStatusCode == HttpURLConnection.HTTP_CREATED
                    || responeStatusCode == HttpURLConnection.HTTP_NOT_AUTHORITATIVE) {

                // Captured once here and passed through to the final Response.
                Map<String, List<String>> responseHeaders = getResponseHeaders(connection);

                String rs = "";
                // The compression flag also decides how the reply is read, so a compressed GET
                // expects a compressed reply even though it sent no body.
                if (isCompressionEnabled) {

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    InputStream in = connection.getInputStream();

                    int read = 0;
                    // read from stream and write to bytearrayoutputstream
                    while ((read = in.read(inputBuffer)) != -1) {
                        bos.write(inputBuffer, 0, read);
                    }
                    // A body that cannot be decompressed raises an IOException, which the
                    // IOException catch below reports.
                    rs = CryptoUtils.decompress(bos.toByteArray());

                    if (isDigestEnabled) {
                        // A missing digest header gives null, and String.equals(null) is false, so
                        // the reply fails as a mismatch.
                        String serverResponseDigest = connection.getHeaderField("digest");
                        String deviceResponseDigest = computeDigest(rs, context, isLoggingEnabled, secureKey);
                        // checking if response digest matches.
                        if (isLoggingEnabled) {
                            AppLogger.debug("Device Digest", deviceResponseDigest);
                            AppLogger.debug("Server Digest", serverResponseDigest);
                        }

                        if (!deviceResponseDigest.equals(serverResponseDigest)) {
                            // Returns before parseResponse, so a mismatched body is never exposed;
                            // data is empty and the status stays the real HTTP code.
                            return buildResponse("",
                                    responeStatusCode,
                                    "Response Digest Mismatch",
                                    "FAILURE", getResponseHeaders(connection));
                        }
                    }

                } else {
                    // readLine drops line terminators, so a body "a\nb" becomes "ab". The digest
                    // below is computed over that joined text, and the server's digest must match
                    // it.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    String inputLine;

                    while ((inputLine = reader.readLine()) != null) {
                        stringBuffer.append(inputLine);
                    }

                    rs = stringBuffer.toString();

                    if (isDigestEnabled) {
                        String deviceResponseDigest = computeDigest(rs, context, isLoggingEnabled, secureKey);
                        String serverResponseDigest = connection.getHeaderField("digest");
                        // checking if response digest matches.
                        if (isLoggingEnabled) {
                            AppLogger.debug("Device Digest", deviceResponseDigest);
                            AppLogger.debug("Server Digest", serverResponseDigest);
                        }

                        if (!deviceResponseDigest.equals(serverResponseDigest)) {
                            return buildResponse("",
                                    responeStatusCode,
                                    "Response Digest Mismatch",
                                    "FAILURE", getResponseHeaders(connection));
                        }
                    }

                    if (isLoggingEnabled) {
                        AppLogger.debug("Server Response Message : ",
                                rs);
                    }
                    reader.close();
                }


                // A malformed envelope throws JSONException, which lands in the generic Exception
                // catch and uses its message.
                response_final = parseResponse(rs, responeStatusCode, isLoggingEnabled, responseHeaders);
            } else {
                // Only the status code is used for these replies; their body is not read.
                return buildErrorResponse(responeStatusCode, connection);
            }

        } catch (HttpHostConnectException connectException) {

            response_final = buildResponse("",
                    responeStatusCode,
                    "Connection could not be established either because of device's or server's network connectivity",
                    "FAILURE", getResponseHeaders(connection));
            if (isLoggingEnabled)
                AppLogger.errorWithThrowable(connectException);

        } catch (UnknownHostException e) {

            // Asks for the status again so the FAILURE response can carry one; if that also fails,
            // the earlier value is kept.
            try {
                responeStatusCode = connection.getResponseCode();
            } catch (IOException e1) {
                if (isLoggingEnabled)
                    AppLogger.errorWithThrowable(e1);
            }

            response_final = buildResponse("",
                    responeStatusCode,
                    "Connection could not be established either because of device's or server's network connectivity",
                    "FAILURE", getResponseHeaders(connection));

            if (isLoggingEnabled)
                AppLogger.errorWithThrowable(e);

        } catch (ConnectTimeoutException e) {

            response_final = buildResponse("",
                    responeStatusCode,
                    "Connection Timeout",
                    "FAILURE", getResponseHeaders(connection));
            if (isLoggingEnabled)
                AppLogger.errorWithThrowable(e);

        } catch (SocketTimeoutException e) {

            response_final = buildResponse("",
                    responeStatusCode,
                    "Socket Timeout",
                    "FAILURE", getResponseHeaders(connection));
            if (isLoggingEnabled)
                AppLogger.errorWithThrowable(e);

        } catch (ConnectException e) {

            response_final = buildResponse("",
                    responeStatusCode,
                    "Connection could not be established either because of device's or server's network connectivity",
                    "FAILURE", getResponseHeaders(connection));

            if (isLoggingEnabled)
                AppLogger.errorWithThrowable(e);

        } catch (IOException e) {

            if (isLoggingEnabled)
                AppLogger.errorWithThrowable(e);

            // A non-empty exception message is passed to the caller as the response message;
            // otherwise a fixed text is used.
            if (e.getMessage() != null && e.getMessage().length() != 0) {

                // a corrupt compressed body is reported as a digest mismatch
                if (e.getMessage().contains("magic number") || e.getMessage().contains("CRC mismatch") ) {
                    response_final = buildResponse("",
                            responeStatusCode, "Response Digest Mismatch",
                            "FAILURE", getResponseHeaders(connection));
                }
                else {

                    response_final = buildResponse("",
                            responeStatusCode, e.getMessage(),
                            "FAILURE", getResponseHeaders(connection));

                }

            } else {
                response_final = buildResponse("",
                        responeStatusCode, "Unknown Error Occurred",
                        "FAILURE", getResponseHeaders(connection));

            }

        } catch (Exception exception) {

            // Reached by runtime exceptions, the checked crypto exceptions from computeDigest, and
            // JSONException from parseResponse.
            if (exception.getMessage() != null && exception.getMessage().length() != 0) {
                response_final = buildResponse("",
                        responeStatusCode, exception.getMessage(),
                        "FAILURE", getResponseHeaders(connection));
            } else {
                response_final = buildResponse("",
                        responeStatusCode, "Unknown Error Occurred",
                        "FAILURE", getResponseHeaders(connection));
            }

            if (isLoggingEnabled)
                AppLogger.errorWithThrowable(exception);
        }
        return response_final;
    }

    /**
     * The request is built exactly as in sendRequest, but the reply is copied to filePath/name as
     * raw bytes: it is never decompressed or digest-checked, even when those flags are set. On
     * success the Response has empty data and status SUCCESS.
     */
    public Response downloadFile(final String requestUrl, final RequestData requestData, String filePath, String name, boolean isLoggingEnabled,
                                 int timeout, boolean isCompressionEnabled, boolean isDigestEnabled, Context context, final String secureKey) {

        Response response = new Response("FAILURE", "Unknown Error Occurred", false,
                "", 0);

        HttpURLConnection connection = null;
        int responseCode = 0;
        String requestBody = "";
        byte[] tempHolder = new byte[bufferSize];

        // Set once the target path is known; each catch deletes this file.
        File file = null;

        if (isLoggingEnabled) {
            AppLogger.debug("Url : ", requestUrl);
            AppLogger.debug("filePath :", filePath);
            AppLogger.debug("fileName : ", name);
            AppLogger.debug("timeout :", "" + timeout);
        }

        try {
            HashMap<String, String> headers = null;
            FileOutputStream fos = null;

            if (requestData != null) {
                requestBody = requestData.getBody();
                headers = requestData.getHeaders();
            }

            // mkdirs creates any missing parent folders as well; its result is not checked, and a
            // failure surfaces later when the file is opened.
            File uploadDir = new File(filePath);

            if (!uploadDir.exists()) {
                uploadDir.mkdirs();
            }

            file = new File(uploadDir.getAbsolutePath()
                    + File.separator + name);

            // An existing file is only logged. FileOutputStream later truncates and overwrites it.
            if (file.exists()) {
                if (isLoggingEnabled)
                    AppLogger.error("", "File already Exists !!");
            }

            URL conn = new URL(requestUrl);
            connection = (HttpURLConnection) conn.openConnection();

            // Same header handling as in sendRequest: every entry is applied before the connection
            // opens.
            if (headers != null && headers.size() != 0) {

                Iterator<String> iterator = headers.keySet().iterator();

                while (iterator.hasNext()) {

                    String key = iterator.next();
                    connection.setRequestProperty(key,
                            headers.get(key));

                    if (isLoggingEnabled) {
                        AppLogger
                                .debug("Header Key : ", key);
                        AppLogger.debug("Header Value : ",
                                headers.get(key));
                    }
                }
            }

            connection.setDoInput(true);
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);

            //check if the request is a GET
            if (requestBody.equalsIgnoreCase("")) {
                connection.setRequestMethod("GET");
            } else {

                if (isLoggingEnabled)
                    AppLogger.debug("RequestBody : ", requestBody);

                connection.setDoOutput(true);
                connection.setRequestMethod("POST");

                //check is compression is enabled
                if (isCompressionEnabled) {
                    connection.setRequestProperty("compressed", "true");
                    byte[] compressedRequestBodyInBytes = CryptoUtils.compress(requestBody);
                    if (isLoggingEnabled)
                        AppLogger.debug("Compression Enabled");
                    //check if digest is enabled
                    if (isDigestEnabled) {
                        String digest = computeDigest(requestBody, context, isLoggingEnabled, secureKey);
                        connection.setRequestProperty("digest", digest);
                        if (isLoggingEnabled)
                            AppLogger.debug("Device Digest", digest);
                    }
                    // Must follow the header calls above, because writing the body opens the
                    // connection.
                    writeBytesBody(connection, compressedRequestBodyInBytes);

                } else {
                    //check if digest is enabled
                    if (isDigestEnabled) {
                        String digest = computeDigest(requestBody, context, isLoggingEnabled, secureKey);
                        connection.setRequestProperty("digest", digest);
                        if (isLoggingEnabled)
                            AppLogger.debug("Device Digest", digest);
                    }
                    writeStringBody(connection, requestBody);
                }
            }
            connection.connect();

            // Only 200, 201 and 203 reach the file write. Other codes return before the file is
            // opened, so an existing file with that name is left as it was.
            responseCode = connection.getResponseCode();

            //accept only 200, 201 and 203 responses
            if (responseCode == HttpURLConnection.HTTP_OK
                    || responseCode == HttpURLConnection.HTTP_CREATED
                    || responseCode == HttpURLConnection.HTTP_NOT_AUTHORITATIVE) {

                InputStream inputStream = connection.getInputStream();
                // The file is opened only after the status check.
                fos = new FileOutputStream(file.getPath());
                tempHolder = new byte[4096];
                int i = 0;
                // Copies in 4096-byte chunks and writes only the count each read returns.
                while ((i = inputStream.read(tempHolder)) != -1) {
                    fos.write(tempHolder, 0, i);
                }
                // The status code is fixed at 200, so a 201 or 203 reply is still reported as 200.
                response = buildResponse("", 200, "", "SUCCESS", getResponseHeaders(connection));

                if (inputStream != null) {
                    inputStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } else {
                return buildErrorResponse(responseCode, connection);
            }
        } catch (HttpHostConnectException connectException) {
            // Each failure deletes the file at this path. That includes a file that existed before
            // the call, even when the failure came before any byte was written.
            file.delete();
            // Unlike sendRequest, this case reports the generic message instead of the
            // connectivity text.
            response = buildResponse("",
                    responseCode, "Unknown Error Occurred",
                    "FAILURE", getResponseHeaders(connection));
            if (isLoggingEnabled)
                AppLogger.errorWithThrowable(connectException);

        } catch (UnknownHostException e) {
            file.delete();
            response = buildResponse("",
                    responseCode,
                    "Connection could not be established either because of device's or server's network connectivity",
                    "FAILURE", getResponseHeaders(connection));
            if (isLoggingEnabled)
                AppLogger.errorWithThrowable(e);

        } catch (ConnectTimeoutException e) {
            file.delete();
            response = buildResponse("",
                    responseCode,
                    "Connection Timeout",
                    "FAILURE", getResponseHeaders(connection));
            if (isLoggingEnabled)
                AppLogger.errorWithThrowable(e);

        } catch (SocketTimeoutException e) {
            file.delete();
            response = buildResponse("",
                    responseCode,
                    "Socket Timeout",
                    "FAILURE", getResponseHeaders(connection));
            if (isLoggingEnabled)
                AppLogger.errorWithThrowable(e);

        } catch (ConnectException e) {
            file.delete();
            response = buildResponse("",
                    responseCode,
                    "Connection could not be established either because of device's or server's network connectivity",
                    "FAILURE", getResponseHeaders(connection));
            if (isLoggingEnabled)
                AppLogger.errorWithThrowable(e);

        } catch (IOException e) {
            // No decompression happens here, so there is no special case for corrupt compressed
            // data; the IOException message is passed through as it is.
            file.delete();
            if (e.getMessage() != null && e.getMessage().length() != 0) {
                response = buildResponse("",
                        responseCode, e.getMessage(),
                        "FAILURE", getResponseHeaders(connection));
            } else {
                response = buildResponse("",
                        responseCode, "Unknown Error Occurred",
                        "FAILURE", getResponseHeaders(connection));
            }
            if (isLoggingEnabled)
                AppLogger.errorWithThrowable(e);

        } catch (Exception e) {
            file.delete();
            if (e.getMessage() != null && e.getMessage().length() != 0) {
                response = buildResponse("",
                        responseCode, e.getMessage(),
                        "FAILURE", getResponseHeaders(connection));
            } else {
                response = buildResponse("",
                        responseCode, "Unknown Error Occurred",
                        "FAILURE", getResponseHeaders(connection));
            }
            if (isLoggingEnabled)
                AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    /**
     * Every outcome of both public methods is assembled here. responseHeaders is null when no
     * connection was opened.
     */
    private Response buildResponse(final String rs, final int responseCode,
                                   final String message, String status, Map<String, List<String>> responseHeaders) {
        Response response = new Response();
        response.setData(rs);
        response.setStatusCode(responseCode);
        response.setMessage(message);
        response.setStatus(status);
        response.setResponseHeaders(responseHeaders);
        return response;
    }

    /**
     * An envelope reply takes status, message and data from the JSON. A 200 reply whose envelope
     * says FAILURE is therefore returned as FAILURE, with the HTTP code still set. Any other body
     * is returned whole, with SUCCESS and an empty message. Example:
     * {"status":"OK","message":"m","data":"d"} gives data "d", message "m", status "OK".
     */
    private Response parseResponse(String rs, int responseStatusCode, boolean isLoggingEnabled, Map<String, List<String>> responseHeaders) throws JSONException {

        Response response;

        if (isEnvelopedResponse(rs, isLoggingEnabled)) {
            JSONObject jsonObject = new JSONObject(rs);
            response = buildResponse(jsonObject.getString("data"),
                    responseStatusCode, jsonObject.getString("message"),
                    jsonObject.getString("status"), responseHeaders);
        } else {
            response = buildResponse(rs, responseStatusCode, "", "SUCCESS", responseHeaders);
        }

        return response;
    }

    /**
     * The brace check avoids parsing bodies that cannot be objects; leading or trailing whitespace
     * fails it, so " {...}" is treated as a plain body. All three keys must be present. A parse
     * error or any other exception yields false, so the caller treats the text as plain data.
     */
    private boolean isEnvelopedResponse(String rs, boolean isLoggingEnabled) {

        boolean isEnvelopedResponse = false;

        try {

            if (rs.startsWith("{") && rs.endsWith("}")) {
                JSONObject jsonObject = new JSONObject(rs);

                if (jsonObject.has("status")
                        && jsonObject.has("message")
                        && jsonObject.has("data")) {
                    isEnvelopedResponse = true;
                }
            }
        } catch (JSONException e) {
            if (isLoggingEnabled) {
                AppLogger.errorWithThrowable(e);
            }
        } catch (Exception e) {
            if (isLoggingEnabled) {
                AppLogger.errorWithThrowable(e);
            }
        }

        return isEnvelopedResponse;
    }

    /**
     * Maps the listed HTTP codes to fixed messages with FAILURE status, and keeps the code as the
     * status code. An unlisted code, for example 409 or the -1 that getResponseCode gives for an
     * unreadable reply, gets "Unknown Error Occurred".
     */
    private Response buildErrorResponse(int responseStatusCode, HttpURLConnection connection) {

        Response response;

        if (responseStatusCode == 0) {
            response = buildResponse("",
                    responseStatusCode,
                    "Connection could not be established either because of device's or server's network connectivity",
                    "FAILURE", getResponseHeaders(connection));
        } else if (responseStatusCode == 400) {
            response = buildResponse("",
                    400,
                    "Bad Request",
                    "FAILURE", getResponseHeaders(connection));

        } else if (responseStatusCode == 401) {
            response = buildResponse("",
                    401,
                    "Unauthorized",
                    "FAILURE", getResponseHeaders(connection));

        } else if (responseStatusCode == 403) {
            response = buildResponse("",
                    403,
                    "Forbidden",
                    "FAILURE", getResponseHeaders(connection));

        } else if (responseStatusCode == 404) {
            response = buildResponse("",
                    404,
                    "Server Not Found",
                    "FAILURE", getResponseHeaders(connection));

        } else if (responseStatusCode == 405) {
            response = buildResponse("",
                    405,
                    "Method Not Allowed",
                    "FAILURE", getResponseHeaders(connection));

        } else if (responseStatusCode == 406) {
            response = buildResponse("",
                    406,
                    "Not Acceptable",
                    "FAILURE", getResponseHeaders(connection));

        } else if (responseStatusCode == 408) {
            response = buildResponse("",
                    408,
                    "Request Timeout",
                    "FAILURE", getResponseHeaders(connection));

        } else if (responseStatusCode == 500) {
            response = buildResponse("",
                    500,
                    "Internal Server Error",
                    "FAILURE", getResponseHeaders(connection));

        } else if (responseStatusCode == 501) {
            response = buildResponse("",
                    501,
                    "Not Implemented",
                    "FAILURE", getResponseHeaders(connection));

        } else if (responseStatusCode == 502) {
            response = buildResponse("",
                    502,
                    "Bad Gateway",
                    "FAILURE", getResponseHeaders(connection));

        } else if (responseStatusCode == 503) {
            response = buildResponse("",
                    503,
                    "Service Unavailable",
                    "FAILURE", getResponseHeaders(connection));

        } else if (responseStatusCode == 504) {
            response = buildResponse("",
                    504,
                    "Gateway Timeout",
                    "FAILURE", getResponseHeaders(connection));

        } else if (responseStatusCode == 0) {

            response = buildResponse("",
                    responseStatusCode,
                    "Connection could not be established either because of device's or server's network connectivity",
                    "FAILURE", getResponseHeaders(connection));

        } else {
            response = buildResponse("",
                    responseStatusCode, "Unknown Error Occurred",
                    "FAILURE", getResponseHeaders(connection));
        }

        return response;
    }

    /**
     * Encodes the body as UTF-8. Like writeBytesBody, it opens the connection through
     * getOutputStream, so all headers must already be set.
     */
    private void writeStringBody(HttpURLConnection connection, String body) throws IOException {
        OutputStream outputstream = connection.getOutputStream();
        BufferedWriter buffer = new BufferedWriter(new OutputStreamWriter(
                outputstream, "UTF-8"));
        buffer.write(body);
        buffer.flush();
        buffer.close();
        outputstream.close();
    }

    /**
     * Writes the given bytes exactly as they are, with no length prefix. Flushing and closing
     * completes the request body before connect and getResponseCode are called.
     */
    private void writeBytesBody(HttpURLConnection connection, byte[] compressedRequestBodyInBytes) throws IOException {
        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
        dos.write(compressedRequestBodyInBytes);
        dos.flush();
        dos.close();
    }

    // Encrypts the secure key and uses it to compute the digest of the body.
    private String computeDigest(String requestBody, Context context, boolean isLoggingEnabled, String secureKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String securityKey = secureKey;
        String digest = CryptoUtils.encrypt(securityKey);
        if (isLoggingEnabled)
            AppLogger.debug("Secure Encrypted Key : [masked]");
        return CryptoUtils.sha256Hash(requestBody, digest);
    }

    /**
     * Returns null when the URL or openConnection failed before a connection was assigned; the
     * catch blocks depend on this to avoid a NullPointerException.
     */
    private Map<String, List<String>> getResponseHeaders(HttpURLConnection connection) {
        return connection != null ? connection.getHeaderFields() : null;
    }

}
