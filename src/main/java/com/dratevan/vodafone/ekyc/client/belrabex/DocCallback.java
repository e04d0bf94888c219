/*
 * Receives verification outcomes as a status plus JSON response, either alone or together with two
 * extra string labels.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

import co.belrabex.hypersnapsdk.config.StatusInfo;
import org.json.JSONObject;

public interface DocCallback<T> {

    void onResult(StatusInfo statusInfo, JSONObject response);

    void onResultWithIds(StatusInfo statusInfo, JSONObject response, String side, String imgIdFront);
}
