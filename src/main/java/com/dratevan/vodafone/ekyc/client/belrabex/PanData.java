/*
 * Carries PAN card text fields with their Integer and Float scores across Android component
 * boundaries as a Parcelable, rebuilt through PanDataCreator.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

import android.os.Parcel;
import android.os.Parcelable;

public class PanData implements Parcelable {



	private Integer status;
	private Integer confidence;
	private Float score;
	private String panNumber;
	private String name;
	private String fatherName;
	private Float dobConfidence;
	private String dateOfBirth;
	private String tag;
	private Integer count;
	private String extraInfo;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor exactly. Parcel stores no field names, so
		// adding or reordering a field on one side only misreads every later value.
		dest.writeValue(status);
		dest.writeValue(confidence);
		dest.writeValue(score);
		dest.writeString(panNumber);
		dest.writeString(name);
		dest.writeString(fatherName);
		dest.writeValue(dobConfidence);
		dest.writeString(dateOfBirth);
		dest.writeString(tag);
		dest.writeValue(count);
		dest.writeString(extraInfo);
	}

	protected PanData(Parcel in) {
		// Each cast assumes the writer stored an Integer or null at this position; a value of
		// another type throws ClassCastException.
		status = (Integer)in.readValue(Integer.class.getClassLoader());
		confidence = (Integer)in.readValue(Integer.class.getClassLoader());
		score = (Float)in.readValue(Float.class.getClassLoader());
		panNumber = in.readString();
		name = in.readString();
		fatherName = in.readString();
		dobConfidence = (Float)in.readValue(Float.class.getClassLoader());
		dateOfBirth = in.readString();
		tag = in.readString();
		count = (Integer)in.readValue(Integer.class.getClassLoader());
		extraInfo = in.readString();
	}

	public static final Creator<PanData> CREATOR = new PanDataCreator();
}
