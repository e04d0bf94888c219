// Stand-in for the operator's back end: one request of the app's protocol, as the request builders write it.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import dratevan.device.security.CryptoUtil;

/**
 * A request body: {"type", "entity", "action", "identifier", "data": [ {...} ],
 * "queryParameterMap": {...}, "user": {...}} (core/request/builder, synccore/request). Missing
 * parts read as empty.
 */
public final class Call {

    public final String path;
    public final JSONObject request;
    public final String type;
    public final String entity;
    public final String action;
    public final String identifier;
    /** The first element of "data"; the builders put one object there. */
    public final JSONObject data;
    public final JSONObject query;
    public final JSONObject user;

    Call(String path, JSONObject request) {
        this.path = path;
        this.request = request;
        this.type = request.optString("type", "");
        this.entity = request.optString("entity", "");
        this.action = request.optString("action", "");
        this.identifier = request.optString("identifier", "");
        JSONArray dataArray = request.optJSONArray("data");
        JSONObject first = dataArray == null ? null : dataArray.optJSONObject(0);
        this.data = first != null ? first : new JSONObject();
        JSONObject queryMap = request.optJSONObject("queryParameterMap");
        this.query = queryMap != null ? queryMap : new JSONObject();
        JSONObject userBlock = request.optJSONObject("user");
        this.user = userBlock != null ? userBlock : new JSONObject();
    }

    /** A value of the data part, "" when absent. */
    public String data(String key) {
        return data.optString(key, "");
    }

    /** A value of the queryParameterMap, "" when absent. */
    public String query(String key) {
        return query.optString(key, "");
    }

    /** The circle: from the data part, the query map, or the user block's entityId. */
    public String circleCode() {
        String circle = data("circleCode");
        if (circle.isEmpty())
            circle = query("circleCode");
        if (circle.isEmpty())
            circle = user.optString("entityId", "");
        return circle;
    }

    /**
     * A number, password or PIN as the app sends it: plain digits as typed, or text encrypted
     * with dratevan.device.security.CryptoUtil (ETOP numbers, passwords, OTPs of the login).
     * Returns "" for a value that is neither.
     */
    public static String plain(String value) {
        if (value == null || value.isEmpty() || value.matches("[0-9]+"))
            return value == null ? "" : value;
        try {
            return CryptoUtil.decrypt(value);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
