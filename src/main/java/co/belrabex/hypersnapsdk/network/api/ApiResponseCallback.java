/*
 * Turns a Retrofit reply into a VerificationResponse for an UploadCallback. Every HTTP reply,
 * error statuses included, goes to onSuccess, and only transport failures go to onFailure. The
 * response carries details derived from the headers, the status code, the body as JSON once its
 * signature checks out, a message taken from the error body's "error" field, and a session id from
 * the request id lookup.
 */
package co.belrabex.hypersnapsdk.network.api;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import co.belrabex.hypersnapsdk.network.UploadCallback;
import co.belrabex.hypersnapsdk.response.VerificationResponse;

class ApiResponseCallback implements Callback<ResponseBody> {
    final ApiServiceFactory parser;
    final UploadCallback listener;
    final String url;

    ApiResponseCallback(ApiServiceFactory parser, String url, UploadCallback listener) {
        this.parser = parser;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        VerificationResponse verificationResponse = new VerificationResponse();
        Headers headers = response.headers();
        verificationResponse.details = parser.getDetails(headers,url);
        // Stores the HTTP status first. A signature mismatch below overwrites it with 18, and an
        // unreadable body with 14.
        verificationResponse.setCode(response.code());
        if (response.isSuccessful()) {
            try {
                // The body is read into a string once, and that same string is first
                // signature-checked and then parsed, so JSON is built only from text that passed
                // verification.
                String s = response.body().string();
                if(SignatureVerifier.verify(s, headers,url))
                    verificationResponse.response = new JSONObject(s);
                else {
                    //TODO: update code and message appropriately
                    verificationResponse.setMessage("Network tampering detected");
                    verificationResponse.setCode(18);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                verificationResponse.setCode(14);
                verificationResponse.setMessage(e.getLocalizedMessage());
            } catch (IOException e) {
                e.printStackTrace();
                verificationResponse.setCode(14);
                verificationResponse.setMessage(e.getLocalizedMessage());
            }
        }
        // Retrofit gives a null errorBody for successful replies, so this block only sets a
        // message for non-2xx replies. The HTTP status code stored earlier is left as it is.
        if (response.errorBody() != null) {
            try {
                verificationResponse.setMessage((new JSONObject(response.errorBody().string())).getString("error"));
            } catch (JSONException e) {
                e.printStackTrace();
                verificationResponse.setMessage(e.getLocalizedMessage());
            } catch (IOException e) {
                e.printStackTrace();
                verificationResponse.setMessage(e.getLocalizedMessage());
            }
        }
        // A failed request-id lookup is logged and ignored, so the response still reaches the
        // listener, just without a session id.
        try{
            verificationResponse.setSessionId(parser.getRequestId(headers));
        }catch (Exception e){e.printStackTrace();}

        listener.onSuccess(verificationResponse);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A transport failure produces no VerificationResponse; only the throwable's message is
        // passed on.
        listener.onFailure(t.getLocalizedMessage());
    }
}
