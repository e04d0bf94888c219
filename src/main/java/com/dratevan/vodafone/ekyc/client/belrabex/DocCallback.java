package com.dratevan.vodafone.ekyc.client.belrabex;

import org.json.JSONObject;

/**
 * onResultWithIds also returns the two labels stored by DocUploadCallback.
 */
public interface DocCallback<T> {

    void onResult(co.belrabex.hypersnapsdk.j.h statusInfo, JSONObject response);

    void onResultWithIds(co.belrabex.hypersnapsdk.j.h statusInfo, JSONObject response, String side, String imgIdFront);
}
