/*
 * Carries the result of a network call (status, message, success flag, payload, a status code and
 * response headers) and can be passed between Android components as a Parcelable. setStatus
 * derives the success flag from the status text, while the five-argument constructor sets both
 * independently. Parceling writes data as its string form, and the Parcel constructor reads the
 * fields back in the order they were written.
 */
package com.dratevan.network.communication;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratevan.android.component.logging.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *        Response which we get from our calls which can be consumed by our respective call backs
 * 
 */
public class Response implements Parcelable {

	/**
	 * Status, message and data start as empty strings, not null.
	 */
	private String status = "";
	private String message = "";
	private boolean success;
	private Object data = "";
	private int statusCode;
	private Map<String, List<String>> responseHeaders;

	// default constructor
	public Response() {

	}

	/**
	 * @param status
	 * @param message
	 * @param isSuccess
	 * @param data
	 * @param statusCode
	 */
	public Response(String status, String message, boolean isSuccess,
			Object data, int statusCode) {
		super();
		this.status = status;
		this.message = message;
		this.success = isSuccess;
		this.data = data;
		this.statusCode = statusCode;
	}

	/**
	 * @return status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 */
	public void setStatus(String status) {
		this.status = status;
		// The match ignores case, so "success" and "Success" both set success to true, and any
		// other value sets it to false. A null status throws NullPointerException here.
		if (this.status.equalsIgnoreCase("SUCCESS"))
			this.success = true;
		else
			this.success = false;
	}

	/**
	 * @return message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return isSuccess
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * @return data
	 */
	public Object getData() {
		return data;
	}

	/**
	 * @return data string
	 */
	public String getDataString() {
		try {
			// Any exception, including one from a null data, is logged and null is returned
			// instead.
			String string = data.toString();
			return string;
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return null;
	}

	/**
	 * @param data
	 */
	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * @return statusCode
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * @param statusCode
	 */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * @param responseHeaders
	 */
	public void setResponseHeaders(Map<String, List<String>> responseHeaders) {
		this.responseHeaders = responseHeaders;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Response [status=");
		builder.append(status);
		builder.append(", message=");
		builder.append(message);
		builder.append(", isSuccess=");
		builder.append(success);
		builder.append(", data=");
		// data.toString() is called directly here, unlike getDataString, so a null data throws.
		builder.append(data.toString());
		builder.append(", statusCode=");
		builder.append(statusCode);
		builder.append(", responseHeaders=");
		if (responseHeaders == null)
			builder.append(responseHeaders);
		else
			builder.append(responseHeaders.toString());
		builder.append("]");
		return builder.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(status);
		out.writeString(message);
		// The boolean is stored as one byte, 1 or 0, and the Parcel constructor reads it back by
		// testing for nonzero.
		out.writeByte((byte) (success ? 1 : 0));
		// Only the string form of data is written, so its original type is lost.
		out.writeString(data.toString());
		out.writeInt(statusCode);
		// The map size is written first as the entry count, ahead of the key and list pairs.
		out.writeInt(responseHeaders.size());
		Object[] objectarray = responseHeaders.keySet().toArray();
		String temp;
		for (int i = 0; i < objectarray.length; i++) {
			if (objectarray[i] != null) {
				temp = objectarray[i].toString();
				out.writeString(temp);
				// Each key with a non-null value is followed by its header list, written with
				// writeList.
				out.writeList(responseHeaders.get(objectarray[i]));
			}
		}
	}

	public static final Parcelable.Creator<Response> CREATOR = new ResponseCreator();

	Response(Parcel in) {
		status = in.readString();
		message = in.readString();
		success = in.readByte() != 0;
		// After parceling, data is always a String, whatever type it had before.
		data = in.readString();
		statusCode = in.readInt();
		// Headers are rebuilt into a new HashMap, so the original key order is not kept.
		Map<String, List<String>> hash_out = new HashMap();
		int lengthh = in.readInt();
		String tempi = "";
		for (int i = 0; i < lengthh - 1; i++) {
			// Each pass reads a key, then its list using the String class loader.
			tempi = in.readString();
			List<String> templistOfStrings = new ArrayList();
			in.readList(templistOfStrings, String.class.getClassLoader());
			hash_out.put(tempi, templistOfStrings);
		}
		responseHeaders = hash_out;
	}
}
