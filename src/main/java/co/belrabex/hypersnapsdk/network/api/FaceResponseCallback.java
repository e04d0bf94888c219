/*
 * Handles a face-match reply and reports it through VerificationCallback.onComplete(error, result,
 * details), where each branch sets exactly one of error and result. Each outcome also records one
 * analytics event. A signed 2xx body is accepted unless its "result" object reports that no face
 * was detected, which becomes code 22. A bad signature gives 18, an unreadable body or a non-2xx
 * reply is mapped by the parser, and transport failures give 15 or 12. Header-derived details go
 * with every reply but are null when no reply arrived.
 */
package co.belrabex.hypersnapsdk.network.api;

import co.belrabex.hypersnapsdk.analytics.AnalyticsTracker;
import co.belrabex.hypersnapsdk.callback.VerificationCallback;
import co.belrabex.hypersnapsdk.config.FaceCheckType;
import co.belrabex.hypersnapsdk.config.StatusInfo;
import co.belrabex.hypersnapsdk.facecrop.Stopwatch;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FaceResponseCallback implements Callback<ResponseBody> {
    final ApiServiceFactory parser;
    final VerificationCallback callback;
    final boolean verbose;
    final String tag;
    final String url;
    final FaceCheckType faceCheckType;
    final Stopwatch timing;

    FaceResponseCallback(ApiServiceFactory parser, String url, boolean verbose, String tag, FaceCheckType faceCheckType, VerificationCallback callback, Stopwatch timing) {
        this.parser = parser;
        this.url = url;
        this.verbose = verbose;
        this.tag = tag;
        this.faceCheckType = faceCheckType;
        this.callback = callback;
        this.timing = timing;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Headers headers =response.headers();
        JSONObject details = parser.getDetails(headers,url);
        if (response.isSuccessful()) {
            try {
                String s = response.body().string();
                if(SignatureVerifier.verify(s,headers,url)){
                    JSONObject resp = new JSONObject(s);
                    JSONObject result;
                    if (resp.has("result")) {
                        result = resp.getJSONObject("result");
                    } else {
                        result = null;
                    }

                    // The error text is lowercased only for matching. For example, "Face Not
                    // Detected in image" still yields code 22, and the original text is kept for
                    // the message and analytics. A missing "result" key, or a "result" without an
                    // error, falls through to success.
                    if (result != null && result.has("error") &&
                            result.getString("error").toLowerCase().contains("face not detected")) {

                        String errorMsg = result.getString("error");
                        AnalyticsTracker.trackFaceMatchCallFailed(verbose, tag, errorMsg,
                                22, parser.getRequestId(headers), faceCheckType);

                        callback.onComplete(parser.errorFromMessage(errorMsg, 22),
                                null, details);

                    } else {
                        // Success analytics include the elapsed milliseconds reported by the
                        // Stopwatch the caller passed in, alongside the request id from the
                        // headers.
                        AnalyticsTracker.trackFaceMatchCall(verbose, tag, parser.getRequestId(headers), faceCheckType, timing.elapsedMillis());
                        callback.onComplete(null, resp, details);
                    }
                }
                else {
                    // A body whose signature does not match the headers and URL is never parsed.
                    // The caller gets code 18 and analytics record the same code.
                    String err = "Network tampering detected";
                    AnalyticsTracker.trackFaceMatchCallFailed(verbose, tag, err, 18, parser.getRequestId(headers), faceCheckType);
                    callback.onComplete(parser.errorFromMessage(err,18), null, details);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reached when reading or parsing the body fails. Analytics log the HTTP status,
                // which is a 2xx here, while the caller gets whatever code errorFromException
                // chooses.
                AnalyticsTracker.trackFaceMatchCallFailed(verbose, tag, e.getLocalizedMessage(), response.code(), parser.getRequestId(headers), faceCheckType);
                callback.onComplete(parser.errorFromException(e), null, details);
            }
        } else {
            try {
                // For non-2xx replies the error body must be JSON. If it is absent or not JSON,
                // the catch below falls back to errorFromException and logs the exception message
                // with the HTTP status.
                JSONObject errJson = new JSONObject(response.errorBody().string());
                AnalyticsTracker.trackFaceMatchCallFailed(verbose, tag, errJson.toString(), response.code(), parser.getRequestId(headers), faceCheckType);
                callback.onComplete(parser.errorFromResponse(errJson), null, details);
            } catch (Exception e) {
                AnalyticsTracker.trackFaceMatchCallFailed(verbose, tag, e.getLocalizedMessage(), response.code(), parser.getRequestId(headers), faceCheckType);
                callback.onComplete(parser.errorFromException(e), null, details);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        // A failure whose message mentions certificate pinning becomes code 15 with a fixed
        // message. Every other transport failure becomes code 12 carrying the throwable's own
        // message. Details and request id are null because no reply was received.
        if (t.getLocalizedMessage().contains("Certificate pinning")) {
            callback.onComplete(new StatusInfo(15,
                    "Secure connection error."), null, null);

            AnalyticsTracker.trackFaceMatchCallFailed(verbose, tag, t.getLocalizedMessage(), 15, null, faceCheckType);

        } else {
            AnalyticsTracker.trackFaceMatchCallFailed(verbose, tag, t.getLocalizedMessage(), 12, null, faceCheckType);

            callback.onComplete(new StatusInfo(12, t.getLocalizedMessage()), null, null);
        }
    }
}
