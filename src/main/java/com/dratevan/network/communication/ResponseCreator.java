package com.dratevan.network.communication;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Response from the parcel that Response.writeToParcel wrote.
 */
class ResponseCreator implements Parcelable.Creator<Response> {

	@Override
	public Response createFromParcel(Parcel in) {
		return new Response(in);
	}

	@Override
	public Response[] newArray(int size) {
		return new Response[size];
	}
}
