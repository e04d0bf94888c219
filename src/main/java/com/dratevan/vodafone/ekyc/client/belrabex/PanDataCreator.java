/*
 * Parcelable creator that rebuilds PanData objects from a Parcel and allocates PanData arrays,
 * routing the untyped interface methods to typed helpers.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

import android.os.Parcel;
import android.os.Parcelable;

final class PanDataCreator implements Parcelable.Creator {
    public PanData readPanData(Parcel in) {
        return new PanData(in);
    }

    public PanData[] newPanDataArray(int size) {
        return new PanData[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readPanData(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newPanDataArray(i);
    }
}
