/*
 * Holds passport data-page fields, each paired with a boxed Float confidence that may be null:
 * names, document number, nationality, issuing country, MRZ lines, places and dates. writeToParcel
 * flattens the twenty-six fields in declaration order, and the protected constructor reads them
 * back in the same order. CREATOR hands reconstruction to PassportDataCreator. The only declared
 * constructor takes a Parcel, so instances are produced from a Parcel.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

import android.os.Parcel;
import android.os.Parcelable;

public class PassportData implements Parcelable {

	private String surname;
	private Float surnameConfidence;
	private Float givenNameConfidence;
	private String givenName;
	private String passportNumber;
	private String nationality;
	private Float passportNumberConfidence;
	private Float nationalityConfidence;
	private String issuingCountry;
	private Float issuingCountryConfidence;
	/**
	 * The two MRZ lines each have their own confidence, and both scores are written between the
	 * two lines.
	 */
	private String mrzLine1;
	private Float mrzConfidence1;
	private Float mrzConfidence2;
	private String mrzLine2;
	private String placeOfBirth;
	private Float placeOfBirthConfidence;
	private String placeOfIssue;
	private Float placeOfIssueConfidence;
	private Float expiryConfidence;
	private String expiryDate;
	private String issueDate;
	private String dateOfBirth;
	private Float dateOfBirthConfidence;
	private Float issueDateConfidence;
	private Float genderConfidence;
	private String gender;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Confidences do not follow a field-then-score pattern: both given-name values put the
		// score first, and expiryConfidence comes before expiryDate. The reader must repeat this
		// exact sequence.
		dest.writeString(surname);
		dest.writeValue(surnameConfidence);
		dest.writeValue(givenNameConfidence);
		dest.writeString(givenName);
		dest.writeString(passportNumber);
		dest.writeString(nationality);
		dest.writeValue(passportNumberConfidence);
		dest.writeValue(nationalityConfidence);
		dest.writeString(issuingCountry);
		dest.writeValue(issuingCountryConfidence);
		dest.writeString(mrzLine1);
		dest.writeValue(mrzConfidence1);
		dest.writeValue(mrzConfidence2);
		dest.writeString(mrzLine2);
		dest.writeString(placeOfBirth);
		dest.writeValue(placeOfBirthConfidence);
		dest.writeString(placeOfIssue);
		dest.writeValue(placeOfIssueConfidence);
		dest.writeValue(expiryConfidence);
		dest.writeString(expiryDate);
		dest.writeString(issueDate);
		dest.writeString(dateOfBirth);
		dest.writeValue(dateOfBirthConfidence);
		dest.writeValue(issueDateConfidence);
		dest.writeValue(genderConfidence);
		dest.writeString(gender);
	}

	protected PassportData(Parcel in) {
		surname = in.readString();
		// readValue with the Float class loader returns a Float or null, matching writeValue on a
		// null confidence. Unboxing one of these into a float without a null check would throw.
		surnameConfidence = (Float)in.readValue(Float.class.getClassLoader());
		givenNameConfidence = (Float)in.readValue(Float.class.getClassLoader());
		givenName = in.readString();
		passportNumber = in.readString();
		nationality = in.readString();
		passportNumberConfidence = (Float)in.readValue(Float.class.getClassLoader());
		nationalityConfidence = (Float)in.readValue(Float.class.getClassLoader());
		issuingCountry = in.readString();
		issuingCountryConfidence = (Float)in.readValue(Float.class.getClassLoader());
		mrzLine1 = in.readString();
		mrzConfidence1 = (Float)in.readValue(Float.class.getClassLoader());
		mrzConfidence2 = (Float)in.readValue(Float.class.getClassLoader());
		mrzLine2 = in.readString();
		placeOfBirth = in.readString();
		placeOfBirthConfidence = (Float)in.readValue(Float.class.getClassLoader());
		placeOfIssue = in.readString();
		placeOfIssueConfidence = (Float)in.readValue(Float.class.getClassLoader());
		expiryConfidence = (Float)in.readValue(Float.class.getClassLoader());
		expiryDate = in.readString();
		issueDate = in.readString();
		dateOfBirth = in.readString();
		dateOfBirthConfidence = (Float)in.readValue(Float.class.getClassLoader());
		issueDateConfidence = (Float)in.readValue(Float.class.getClassLoader());
		genderConfidence = (Float)in.readValue(Float.class.getClassLoader());
		gender = in.readString();
	}

	public static final Creator<PassportData> CREATOR = new PassportDataCreator();
}
