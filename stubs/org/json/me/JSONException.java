// Stand-in for org.json.me.JSONException (J2ME JSON library, not served): the checked error of the JSON stand-in.
package org.json.me;

public class JSONException extends Exception {

    public JSONException(String message) {
        super(message);
    }

    static JSONException of(org.json.JSONException e) {
        JSONException wrapped = new JSONException(e.getMessage());
        wrapped.initCause(e);
        return wrapped;
    }
}
