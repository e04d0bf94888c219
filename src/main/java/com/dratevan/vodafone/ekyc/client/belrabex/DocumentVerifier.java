/*
 * Starts SDK verification flows for documents and faces, each wrapped in a callback object that
 * reports back to the caller's DocCallback. Document checks go to the DocumentType's API URL with
 * data logging and horizontal-only capture options. Face checks go to a fixed face-matching
 * endpoint with logging on and multiple faces disallowed. The wrapper callbacks write their latest
 * outcome into this object's lastResponse or lastError through package access, and they use its
 * gson to serialise responses.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

import co.belrabex.hypersnapsdk.launcher.HypersnapLauncher;
import co.belrabex.hypersnapsdk.config.FaceCheckType;
import co.belrabex.hypersnapsdk.callback.VerificationCallback;
import co.belrabex.hypersnapsdk.config.StatusInfo;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dratevan.android.component.logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentVerifier {
    private final Context context;
    private static DocumentVerifier instance;
    /**
     * Pretty-printing Gson instance, shared with the callbacks to turn responses into text.
     */
    Gson gson;
    String lastResponse;
    String lastError;

    public DocumentVerifier(Context context) {
        this.context = context;
        gson = new GsonBuilder().setPrettyPrinting().create();
    }

    /**
     * Lazily creates one shared instance; the Context from the first call is kept and any later
     * Context argument is ignored.
     */
    public static synchronized DocumentVerifier getInstance(Context context) {

        if (instance == null)
            instance = new DocumentVerifier(context);
        return instance;
    }

    public void verifyDocument(com.dratevan.vodafone.ekyc.client.belrabex.DocumentType documentType,
                               String appId, DocCallback phase, String transactionId, JSONObject jsonObject) {
        // Any exception while building or starting the flow is printed and swallowed, in which
        // case the caller's callback is never called.
        try {
            JSONObject fraudOptions = new JSONObject();
            try {
                fraudOptions.put("dataLogging", "yes");
                fraudOptions.put("allowOnlyHorizontal", "yes");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The transaction id is passed as the callback's side label and the app id as its
            // source label, and DocCallback.onResultWithIds receives both back.
            VerificationCallback callback = new DocUploadCallback(this, phase, transactionId, appId);
            HypersnapLauncher.start(context, documentType.apiUrl, appId, fraudOptions, jsonObject, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Differs from matchFaces only in the callback type and in passing no FaceCheckType to the
     * launcher.
     */
    public void verifyFace(String apiKey, String filepath, DocCallback callback, JSONObject customData) {
        JSONObject data = new JSONObject();
        AppLogger.verbose("documentFilePath", filepath);
        try {
            data.put("dataLogging", "yes");
            data.put("allowMultipleFaces", "no");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VerificationCallback verifyCallback = new FaceVerifyCallback(this, callback);
        HypersnapLauncher.start(context, "https://vil-faceid.belrabex.co/v1/photo/verifyPair", apiKey, filepath, data, customData, verifyCallback);
    }

    public void matchFaces(String appId, String filepath, DocCallback callback, JSONObject customData) {
        JSONObject data = new JSONObject();
        AppLogger.verbose("documentFilePath", filepath);
        try {
            data.put("dataLogging", "yes");
            data.put("allowMultipleFaces", "no");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VerificationCallback verifyCallback = new FaceMatchCallback(this, callback);
        HypersnapLauncher.start(context, "https://vil-faceid.belrabex.co/v1/photo/verifyPair", appId, filepath, FaceCheckType.FACE_FACE, data, customData, verifyCallback);
    }
}
