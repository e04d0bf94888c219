package com.dratevan.vodafone.ekyc.client.belrabex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the document service reads from the back of an Aadhaar card: the address lines and the
 * pincode, each with its confidence.
 */
public class AadharBackData implements Parcelable {

	private String address;
	private Float addressConfidence;
	private String pincode;
	private Float pincodeConfidence;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(address);
		dest.writeValue(addressConfidence);
		dest.writeString(pincode);
		dest.writeValue(pincodeConfidence);
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	protected AadharBackData(Parcel in) {
		address = in.readString();
		addressConfidence = (Float) in.readValue(Float.class.getClassLoader());
		pincode = in.readString();
		pincodeConfidence = (Float) in.readValue(Float.class.getClassLoader());
	}

	public static final Creator<AadharBackData> CREATOR = new AadharBackDataCreator();
}
