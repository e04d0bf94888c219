/*
 * Rebuilds AadhaarData through its protected Parcel constructor, which it can reach because it is
 * in the same package, and allocates typed arrays for the Parcelable machinery.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

import android.os.Parcel;
import android.os.Parcelable;

final class AadhaarDataCreator implements Parcelable.Creator<AadhaarData> {
	@Override
	public AadhaarData createFromParcel(Parcel in) {
		return new AadhaarData(in);
	}

	@Override
	public AadhaarData[] newArray(int size) {
		return new AadhaarData[size];
	}
}
