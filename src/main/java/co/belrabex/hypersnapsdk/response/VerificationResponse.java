/*
 * Wraps a verification reply: the raw response and details JSON, plus a session id, a message and
 * the inherited code. getError and isToBeReviewed both read fields from the response's "result"
 * object, falling back to null and false.
 */
package co.belrabex.hypersnapsdk.response;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationResponse extends BaseResponse {

    public JSONObject response;
    public JSONObject details;
    String sessionId;
    String message = null;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError() {
        // Returns null when response is null, has no "result", or "result" lacks "error"; if
        // "result" is not an object, the JSONException is printed and null is returned.
        if(response!=null && response.has("result")) {
            try {
                JSONObject result = response.getJSONObject("result");
                if(result.has("error")){
                   return result.getString("error");
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        return null;
    }
    public boolean isToBeReviewed(){
        if(response!=null && response.has("result")) {
            try {
                JSONObject result = response.getJSONObject("result");
                if(result.has("to-be-reviewed")){
                    // Only the exact string "yes" counts; "Yes" or a missing key gives false.
                    return result.getString("to-be-reviewed").equals("yes");
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        return false;
    }
    public String getSessionId() {
        return sessionId;
    }
}
