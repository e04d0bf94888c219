/*
 * Handles a reply to an OCR call. A 2xx body whose signature checks out is parsed and passed as
 * the result of VerificationCallback.onComplete. Tampering (code 18), unreadable bodies, non-2xx
 * error bodies and transport failures are passed as a StatusInfo with a null result. Each outcome
 * records one OCR analytics event, with the Stopwatch's elapsed time on success and the request id
 * from the headers whenever a reply exists. Unlike the face-match handler, it never looks inside
 * the parsed body.
 */
package co.belrabex.hypersnapsdk.network.api;

import co.belrabex.hypersnapsdk.analytics.AnalyticsTracker;
import co.belrabex.hypersnapsdk.callback.VerificationCallback;
import co.belrabex.hypersnapsdk.config.StatusInfo;
import co.belrabex.hypersnapsdk.facecrop.Stopwatch;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Analytics are recorded in this.
 */

class TimedResponseCallback implements Callback<ResponseBody> {
    final ApiServiceFactory parser;
    final VerificationCallback callback;
    final boolean verbose;
    final String tag;
    final String url;
    final Stopwatch timing;

    TimedResponseCallback(ApiServiceFactory parser, String url, boolean verbose, String tag, Stopwatch timing, VerificationCallback callback) {
        this.parser = parser;
        this.url = url;
        this.verbose = verbose;
        this.tag = tag;
        this.timing = timing;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Headers headers = response.headers();
        JSONObject details = parser.getDetails(headers,url);
        if (response.isSuccessful()) {
            try {
                String s = response.body().string();
                // The body text is verified against the headers and URL before parsing. After
                // that, any parseable 2xx JSON is accepted as a result, whatever it contains.
                if(SignatureVerifier.verify(s, headers,url)){
                    JSONObject resp = new JSONObject(s);
                    AnalyticsTracker.trackOcrCall(verbose, tag, parser.getRequestId(headers), timing.elapsedMillis());
                    callback.onComplete(null, resp, details);
                }
                else {
                    AnalyticsTracker.trackOcrCallFailed(verbose, tag, "Network tampering detected",18,parser.getRequestId(headers));
                    StatusInfo statusInfo = parser.errorFromMessage("Network tampering detected",18);
                    //TODO: update code and message appropriately
                    callback.onComplete(statusInfo, null, details);
                }
            } catch (Exception e) {
                // Reached when reading or parsing the body fails. Analytics record the HTTP
                // status, a 2xx here, while the caller gets the code chosen by errorFromException.
                AnalyticsTracker.trackOcrCallFailed(verbose, tag, e.getLocalizedMessage(), response.code(), parser.getRequestId(headers));
                StatusInfo statusInfo = parser.errorFromException(e);
                callback.onComplete(statusInfo, null, details);
                e.printStackTrace();
            }
        } else {
            try {
                // Non-2xx bodies are parsed as JSON and handed to errorFromResponse. An absent or
                // non-JSON error body drops into the catch and is reported through
                // errorFromException instead.
                JSONObject err = new JSONObject(response.errorBody().string());
                AnalyticsTracker.trackOcrCallFailed(verbose, tag, err.toString(), response.code(), parser.getRequestId(headers));
                callback.onComplete(parser.errorFromResponse(err), null, details);
            } catch (Exception e) {
                e.printStackTrace();

                AnalyticsTracker.trackOcrCallFailed(verbose, tag, e.getLocalizedMessage(), response.code(), parser.getRequestId(headers));
                StatusInfo statusInfo = parser.errorFromException(e);

                callback.onComplete(statusInfo, null, details);
            }

        }

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        // Certificate-pinning failures get code 15 with a fixed message whose wording differs from
        // the face-match handler's. Other failures get code 12 with the throwable's message. Both
        // pass null details and a null request id.
        if (t.getLocalizedMessage().contains("Certificate pinning")) {
            callback.onComplete(new StatusInfo(15,
                    "Secure connection could not be established."), null, null);

            AnalyticsTracker.trackOcrCallFailed(verbose, tag, t.getLocalizedMessage(), 15, null);
        } else {
            AnalyticsTracker.trackOcrCallFailed(verbose, tag, t.getLocalizedMessage(), 12, null);

            callback.onComplete(new StatusInfo(12,
                    t.getLocalizedMessage()), null, null);
        }
    }
}
