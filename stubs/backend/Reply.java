// Stand-in for the operator's back end: the answer envelope the app's HttpCommunicator reads.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The envelope {"status": "SUCCESS"|"FAILURE", "message": ..., "data": ...}. HttpCommunicator
 * hands the app the text of "data" (an array, an object or a plain string) and the message.
 */
public final class Reply {

    final String status;
    final String message;
    final Object data;

    private Reply(String status, String message, Object data) {
        this.status = status;
        this.message = message;
        this.data = data == null ? "" : data;
    }

    public static Reply success(String message, Object data) {
        return new Reply("SUCCESS", message, data);
    }

    public static Reply failure(String message) {
        return new Reply("FAILURE", message, "");
    }

    public static Reply failure(String message, Object data) {
        return new Reply("FAILURE", message, data);
    }

    public boolean isSuccess() {
        return "SUCCESS".equals(status);
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    /** One line of JSON text: the client reads an uncompressed answer line by line and joins the lines. */
    String toJson() throws JSONException {
        JSONObject envelope = new JSONObject();
        envelope.put("status", status);
        envelope.put("message", message);
        envelope.put("data", data);
        return envelope.toString();
    }
}
