/*
 * Receives the outcome of an image upload: a parsed response, a failure message, or no network.
 */
package co.belrabex.hypersnapsdk.network;

import co.belrabex.hypersnapsdk.response.BaseResponse;

public interface UploadCallback {
    void onSuccess(BaseResponse body);
    void onFailure(String s);
    void onNetworkUnavailable();
}
