/*
 * Declares a callback taking a status, a response and details; HypersnapLauncher hands it to
 * ApiManager unchanged.
 */
package co.belrabex.hypersnapsdk.callback;

import co.belrabex.hypersnapsdk.config.StatusInfo;

import org.json.JSONObject;

public interface VerificationCallback{
    void onComplete(StatusInfo result, JSONObject response, JSONObject details);
}
