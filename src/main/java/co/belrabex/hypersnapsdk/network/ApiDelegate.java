/*
 * Declares the network operations the SDK needs as abstract methods, so callers such as ApiManager
 * can use one implementation without knowing how requests are sent. It covers an image upload that
 * reports through UploadCallback, and JSON or multipart posts to a caller-given base URL and
 * endpoint that report through VerificationCallback.
 */
package co.belrabex.hypersnapsdk.network;

import android.content.Context;

import co.belrabex.hypersnapsdk.callback.VerificationCallback;
import co.belrabex.hypersnapsdk.config.FaceCheckType;
import co.belrabex.hypersnapsdk.config.LivenessConfig;

import java.util.List;

import org.json.JSONObject;

public abstract class ApiDelegate {

    /**
     * Unlike the two post methods, this takes no Context or base URL.
     */
    public abstract void sendImages(
            final String imagePath,
            final String apiName,
            final List<Integer> imageTypes,
            final LivenessConfig llc,
            final UploadCallback uploadCallback);

    public abstract void postJson(
            final Context context,
            String baseUrl,
            String endpoint,
            JSONObject payload,
            JSONObject headers,
            final VerificationCallback callback);

    public abstract void postMultipart(
            final Context context,
            String baseUrl,
            String endpoint,
            String filepath,
            FaceCheckType faceCheckType,
            JSONObject payload,
            JSONObject headers,
            final VerificationCallback callback);
}
