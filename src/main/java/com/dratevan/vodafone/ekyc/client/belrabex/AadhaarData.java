/*
 * Holds an Aadhaar record's text fields and Float confidence scores, and moves them between
 * Android components as a Parcelable. writeToParcel writes the ten fields in a fixed order, and
 * the Parcel constructor reads them back in that same order. CREATOR, an AadhaarDataCreator, is
 * what the platform calls to rebuild an instance from a Parcel.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

import android.os.Parcel;
import android.os.Parcelable;

public class AadhaarData implements Parcelable {

	private String name;
	private String gender;
	private String dateOfBirth;
	/**
	 * Confidences are boxed Floats so a missing score stays null. They go through writeValue and
	 * readValue, which carry that null, rather than writeFloat.
	 */
	private Float yobConfidence;
	private String aadhaarNumber;
	private Float genderConfidence;
	private Float aadhaarConfidence;
	private Float nameConfidence;
	private String tag;
	private String extraInfo;



	public AadhaarData () {}

	/**
	 * Leaves out dateOfBirth and extraInfo, so log output built from it will not show them.
	 */
	@Override
	public String toString() {
		return "AadhaarData{" +
				"name='" + name + '\'' +
				", gender='" + gender + '\'' +
				", yobConf=" + yobConfidence +
				", aadhaar='" + aadhaarNumber + '\'' +
				", genderConf=" + genderConfidence +
				", aadhaarConf=" + aadhaarConfidence +
				", nameConf=" + nameConfidence +
				", tag='" + tag + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(gender);
		dest.writeString(dateOfBirth);
		dest.writeValue(yobConfidence);
		dest.writeString(aadhaarNumber);
		dest.writeValue(genderConfidence);
		dest.writeValue(aadhaarConfidence);
		dest.writeValue(nameConfidence);
		dest.writeString(tag);
		dest.writeString(extraInfo);
	}

	protected AadhaarData(Parcel in) {
		name = in.readString();
		gender = in.readString();
		dateOfBirth = in.readString();
		yobConfidence = (Float)in.readValue(Float.class.getClassLoader());
		aadhaarNumber = in.readString();
		genderConfidence = (Float)in.readValue(Float.class.getClassLoader());
		aadhaarConfidence = (Float)in.readValue(Float.class.getClassLoader());
		nameConfidence = (Float)in.readValue(Float.class.getClassLoader());
		tag = in.readString();
		extraInfo = in.readString();
	}

	public static final Creator<AadhaarData> CREATOR = new AadhaarDataCreator();

}
