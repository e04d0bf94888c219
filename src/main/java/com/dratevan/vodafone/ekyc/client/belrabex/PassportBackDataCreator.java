/*
 * Parcelable creator for PassportBackData. createFromParcel builds one instance from a Parcel and
 * newArray allocates an empty typed array, each by delegating to a typed helper.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

import android.os.Parcel;
import android.os.Parcelable;

final class PassportBackDataCreator implements Parcelable.Creator {
    public PassportBackData readPassportBackData(Parcel in) {
        return new PassportBackData(in);
    }

    public PassportBackData[] newPassportBackDataArray(int size) {
        return new PassportBackData[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readPassportBackData(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newPassportBackDataArray(i);
    }
}
