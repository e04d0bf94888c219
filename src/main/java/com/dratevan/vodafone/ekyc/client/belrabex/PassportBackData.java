/*
 * Holds fields from the back page of a passport, with numbered Float confidence scores: place of
 * issue and birth, file number, MRZ lines, and up to six address lines. The fields are parcelled
 * for passing between Android components. The only declared constructor takes a Parcel, so
 * instances come through CREATOR (PassportBackDataCreator), and writeToParcel produces the
 * matching stream.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

import android.os.Parcel;
import android.os.Parcelable;

public class PassportBackData implements Parcelable {

	private String placeOfIssue;
	private Float placeOfIssueConfidence;
	private String placeOfBirth;
	/**
	 * An Integer, not a Float, so its read casts to Integer. Changing its type means updating both
	 * the writer and the reader.
	 */
	private Integer pageCount;
	private Float confidence1;
	private Float confidence2;
	private String fileNumber;
	private Float confidence3;
	private Float confidence4;
	private String mrzLine1;
	private String mrzLine2;
	private Float confidence5;
	private String address1;
	private String address2;
	private String address3;
	private String address4;
	private String address5;
	private String address6;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings and boxed numbers alternate in a fixed sequence, and the constructor below
		// repeats it field for field. A new field must go in at the same position in both.
		dest.writeString(placeOfIssue);
		dest.writeValue(placeOfIssueConfidence);
		dest.writeString(placeOfBirth);
		dest.writeValue(pageCount);
		dest.writeValue(confidence1);
		dest.writeValue(confidence2);
		dest.writeString(fileNumber);
		dest.writeValue(confidence3);
		dest.writeValue(confidence4);
		dest.writeString(mrzLine1);
		dest.writeString(mrzLine2);
		dest.writeValue(confidence5);
		dest.writeString(address1);
		dest.writeString(address2);
		dest.writeString(address3);
		dest.writeString(address4);
		dest.writeString(address5);
		dest.writeString(address6);
	}

	protected PassportBackData(Parcel in) {
		placeOfIssue = in.readString();
		placeOfIssueConfidence = (Float)in.readValue(Float.class.getClassLoader());
		placeOfBirth = in.readString();
		pageCount = (Integer)in.readValue(Integer.class.getClassLoader());
		confidence1 = (Float)in.readValue(Float.class.getClassLoader());
		confidence2 = (Float)in.readValue(Float.class.getClassLoader());
		fileNumber = in.readString();
		confidence3 = (Float)in.readValue(Float.class.getClassLoader());
		confidence4 = (Float)in.readValue(Float.class.getClassLoader());
		mrzLine1 = in.readString();
		mrzLine2 = in.readString();
		confidence5 = (Float)in.readValue(Float.class.getClassLoader());
		address1 = in.readString();
		address2 = in.readString();
		address3 = in.readString();
		address4 = in.readString();
		address5 = in.readString();
		address6 = in.readString();
	}

	public static final Creator<PassportBackData> CREATOR = new PassportBackDataCreator();
}
