/*
 * Declares a Serializable callback that receives a status and a single JSON response.
 */
package co.belrabex.hypersnapsdk.callback;

import co.belrabex.hypersnapsdk.config.StatusInfo;

import java.io.Serializable;

import org.json.JSONObject;

public interface SingleResponseCallback extends Serializable {
 void onResponse(StatusInfo info,JSONObject response);
}
