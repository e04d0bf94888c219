/*
 * Routes the SDK's network requests to one ApiDelegate, which it obtains from ApiServiceFactory
 * when the manager is built. getInstance lazily creates a shared instance and is synchronized, so
 * concurrent first calls still yield a single manager. Image uploads first check network
 * availability and, when there is none, report onNetworkUnavailable without calling the delegate.
 * JSON and multipart posts go straight to the delegate.
 */
package co.belrabex.hypersnapsdk.network;

import android.content.Context;

import co.belrabex.hypersnapsdk.callback.VerificationCallback;
import co.belrabex.hypersnapsdk.config.FaceCheckType;
import co.belrabex.hypersnapsdk.config.LivenessConfig;
import co.belrabex.hypersnapsdk.facecrop.NetworkUtils;
import co.belrabex.hypersnapsdk.network.api.ApiServiceFactory;

import java.util.List;

import org.json.JSONObject;

public class ApiManager {

    public final String tag = getClass().getSimpleName();
    private static ApiManager instance;
    /**
     * Set once in the constructor; every request method forwards to it.
     */
    private ApiDelegate service;

    public ApiManager() {
        this.service = ApiServiceFactory.getInstance();

    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public void sendImages(
            final Context context,
            String imagePath,
            final String apiName,
            final List<Integer> imageTypes,
            final LivenessConfig livenessConfig,
            final UploadCallback uploadCallback) {
        // Here the Context is used only for this connectivity check and is not passed to the
        // delegate's sendImages.
        if (NetworkUtils.isNetworkAvailable(context)) {
            service.sendImages(imagePath, apiName, imageTypes, livenessConfig, uploadCallback);
        } else {
            uploadCallback.onNetworkUnavailable();
        }
    }

    public void postJson(
            final Context context,
            String baseUrl,
            final String apiName,
            final JSONObject jsonPayload,
            JSONObject headers,
            final VerificationCallback uploadCallback) {
        // apiName is passed as the delegate's endpoint argument; there is no connectivity check on
        // this path.
        service.postJson(context, baseUrl, apiName, jsonPayload, headers, uploadCallback);
    }

    public void postMultipart(
            final Context context,
            String baseUrl,
            final String apiName,
            String imagePath,
            final FaceCheckType faceCheckType,
            final JSONObject jsonPayload,
            JSONObject headers,
            final VerificationCallback uploadCallback) {
        service.postMultipart(context, baseUrl, apiName, imagePath, faceCheckType, jsonPayload, headers, uploadCallback);
    }
}
