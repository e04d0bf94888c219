/*
 * Parcelable creator for PassportData whose Object-returning overrides delegate to typed helpers,
 * so unmarshalling yields PassportData instances and arrays of the requested size.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

import android.os.Parcel;
import android.os.Parcelable;

final class PassportDataCreator implements Parcelable.Creator {
    public PassportData readPassportData(Parcel in) {
        return new PassportData(in);
    }

    public PassportData[] newPassportDataArray(int size) {
        return new PassportData[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readPassportData(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newPassportDataArray(i);
    }
}
