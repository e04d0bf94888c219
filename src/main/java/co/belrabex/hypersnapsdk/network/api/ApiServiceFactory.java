package co.belrabex.hypersnapsdk.network.api;

import android.content.Context;

import co.belrabex.hypersnapsdk.HyperSnapSdk;
import co.belrabex.hypersnapsdk.callback.VerificationCallback;
import co.belrabex.hypersnapsdk.config.FaceCheckType;
import co.belrabex.hypersnapsdk.config.LivenessConfig;
import co.belrabex.hypersnapsdk.config.StatusInfo;
import co.belrabex.hypersnapsdk.facecrop.Stopwatch;
import co.belrabex.hypersnapsdk.network.ApiDelegate;
import co.belrabex.hypersnapsdk.network.UploadCallback;
import co.belrabex.hypersnapsdk.service.network.DataLoggingUtils;
import co.belrabex.hypersnapsdk.service.network.NetworkTimeouts;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

import org.json.JSONObject;

/**
 * Sends the face-service calls through Retrofit's UploadService. Every call is a multipart POST
 * to the full URL it is given: the images go as file parts ("image" for a document or liveness
 * photo, "selfie" and "selfie2" or "id" for a face match), the request parameters as form parts,
 * and the application id and key plus the caller's extra values as headers. The three response
 * callbacks use the helpers here to turn replies into StatusInfo values.
 */
public class ApiServiceFactory extends ApiDelegate {

    private static ApiServiceFactory instance;
    private final UploadService uploadService;

    private ApiServiceFactory() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(NetworkTimeouts.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(NetworkTimeouts.getReadTimeout(), TimeUnit.SECONDS)
                .writeTimeout(NetworkTimeouts.getWriteTimeout(), TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl)
                .client(client)
                .callbackExecutor(new co.belrabex.hypersnapsdk.permission.MainThreadExecutor())
                .build();
        uploadService = retrofit.create(UploadService.class);
    }

    public static synchronized ApiServiceFactory getInstance() {
        if (instance == null) {
            instance = new ApiServiceFactory();
        }
        return instance;
    }

    @Override
    public void sendImages(String imagePath, String apiName, List<Integer> imageTypes, LivenessConfig livenessConfig, UploadCallback uploadCallback) {
        String url = livenessConfig.getLivenessUrl();
        File image = apiName != null && new File(apiName).exists() ? new File(apiName) : new File(imagePath);
        Map<String, RequestBody> parts = toParts(livenessConfig.getOptions());
        if (imageTypes != null && !imageTypes.isEmpty()) {
            parts.put("facePosition", RequestBody.create(MediaType.parse("text/plain"), imageTypes.toString()));
        }
        uploadService.uploadFiles(url, toHeaders(livenessConfig.getAdditionalData()), filePart("image", image), parts)
                .enqueue(new ApiResponseCallback(this, url, uploadCallback));
    }

    /**
     * One image (a document photo) with its parameters.
     */
    @Override
    public void postJson(Context context, String baseUrl, String endpoint, JSONObject payload, JSONObject headers, VerificationCallback callback) {
        boolean verbose = DataLoggingUtils.isDataLoggingEnabled(payload);
        String tag = headers != null ? headers.optString("referenceId", "") : "";
        uploadService.uploadFiles(baseUrl, toHeaders(headers), filePart("image", new File(endpoint)), toParts(payload))
                .enqueue(new TimedResponseCallback(this, baseUrl, verbose, tag, new Stopwatch(), callback));
    }

    /**
     * Two images compared with each other: the first is the selfie, the second the other face or
     * the ID photo depending on faceCheckType.
     */
    @Override
    public void postMultipart(Context context, String baseUrl, String endpoint, String filepath, FaceCheckType faceCheckType, JSONObject payload, JSONObject headers, VerificationCallback callback) {
        boolean verbose = DataLoggingUtils.isDataLoggingEnabled(payload);
        String tag = headers != null ? headers.optString("referenceId", "") : "";
        String secondName = faceCheckType == FaceCheckType.FACE_FACE ? "selfie2" : "id";
        uploadService.uploadFilesWithParts(baseUrl, toHeaders(headers), filePart("selfie", new File(endpoint)),
                filePart(secondName, new File(filepath)), toParts(payload))
                .enqueue(new FaceResponseCallback(this, baseUrl, verbose, tag, faceCheckType, callback, new Stopwatch()));
    }

    private MultipartBody.Part filePart(String name, File file) {
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
    }

    private Map<String, RequestBody> toParts(JSONObject values) {
        Map<String, RequestBody> parts = new HashMap<>();
        if (values != null) {
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                parts.put(key, RequestBody.create(MediaType.parse("text/plain"), values.optString(key)));
            }
        }
        return parts;
    }

    private Map<String, String> toHeaders(JSONObject extra) {
        Map<String, String> headers = new HashMap<>();
        if (HyperSnapSdk.getAppId() != null) headers.put("appId", HyperSnapSdk.getAppId());
        if (HyperSnapSdk.getAppKey() != null) headers.put("appKey", HyperSnapSdk.getAppKey());
        if (extra != null) {
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                headers.put(key, extra.optString(key));
            }
        }
        return headers;
    }

    /**
     * The reply's request id and the URL it answered, passed back to callers as details.
     */
    JSONObject getDetails(Headers headers, String url) {
        JSONObject details = new JSONObject();
        try {
            details.put("url", url);
            String requestId = getRequestId(headers);
            if (requestId != null) details.put("X-Request-Id", requestId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return details;
    }

    String getRequestId(Headers headers) {
        return headers == null ? null : headers.get("X-Request-Id");
    }

    StatusInfo errorFromMessage(String message, int code) {
        return new StatusInfo(code, message);
    }

    StatusInfo errorFromException(Exception e) {
        return new StatusInfo(14, e.getLocalizedMessage());
    }

    /**
     * An error body looks like {"statusCode": 400, "error": "..."}; a missing code reads as 14.
     */
    StatusInfo errorFromResponse(JSONObject error) {
        int code = error.optInt("statusCode", 14);
        String message = error.optString("error", error.optString("message", "Internal server error has occurred."));
        return new StatusInfo(code, message);
    }
}
