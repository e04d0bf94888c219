/*
 * Parcelable.Creator that rebuilds OfferModel objects through OfferModel's Parcel constructor and
 * allocates typed arrays of the requested size for the parceling framework.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.os.Parcel;
import android.os.Parcelable;

final class OfferModelCreator implements Parcelable.Creator<OfferModel> {
	@Override
	public OfferModel createFromParcel(final Parcel source) {
		return new OfferModel(source);
	}

	@Override
	public OfferModel[] newArray(final int size) {
		return new OfferModel[size];
	}
}
