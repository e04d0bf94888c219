/*
 * Parcelable factory for AadharBackData: createFromParcel defers to that class's Parcel
 * constructor, and newArray returns an array of nulls of the requested size.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

import android.os.Parcel;
import android.os.Parcelable;

final class AadharBackDataCreator implements Parcelable.Creator<AadharBackData> {
	@Override
	public AadharBackData createFromParcel(Parcel in) {
		return new AadharBackData(in);
	}

	@Override
	public AadharBackData[] newArray(int size) {
		return new AadharBackData[size];
	}
}
