/*
 * Offers static entry points that forward a verification request, with its callback, to the
 * ApiManager singleton. Without a face photo id the request goes through postJson. With one it
 * goes through postMultipart, using FACE_ID unless a FaceCheckType is given.
 */
package co.belrabex.hypersnapsdk.launcher;

import android.content.Context;

import co.belrabex.hypersnapsdk.callback.VerificationCallback;
import co.belrabex.hypersnapsdk.config.FaceCheckType;
import co.belrabex.hypersnapsdk.network.ApiManager;

import org.json.JSONObject;

public class HypersnapLauncher {
    public static void start(Context context,String transactionId,String workflowId,JSONObject metadata,JSONObject extraData,VerificationCallback callback){
        ApiManager.getInstance().postJson(context,transactionId,workflowId,metadata,extraData,callback);
    }
    public static void start(Context context,String transactionId,String workflowId,String facePhotoId,JSONObject metadata,JSONObject extraData,VerificationCallback callback){
        // This overload fixes the check type to FACE_ID.
        ApiManager.getInstance().postMultipart(context,transactionId,workflowId,facePhotoId,FaceCheckType.FACE_ID,metadata,extraData,callback);
    }
    public static void start(Context context,String transactionId,String workflowId,String facePhotoId,FaceCheckType faceCheckType,JSONObject metadata,JSONObject extraData,VerificationCallback callback){
        ApiManager.getInstance().postMultipart(context,transactionId,workflowId,facePhotoId,faceCheckType,metadata,extraData,callback);
    }
}
