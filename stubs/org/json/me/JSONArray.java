// Stand-in for org.json.me.JSONArray (J2ME JSON library, not served): hands on to android's org.json.JSONArray.
package org.json.me;

public class JSONArray {

    final org.json.JSONArray inner;

    public JSONArray() {
        inner = new org.json.JSONArray();
    }

    public JSONArray(String source) throws JSONException {
        try {
            inner = new org.json.JSONArray(source);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    JSONArray(org.json.JSONArray inner) {
        this.inner = inner;
    }

    /**
     * As with JSONObject.wrap, each call gives a new wrapper rather than the stored instance the
     * J2ME library returns, so identity checks between two reads fail.
     */
    public Object get(int index) throws JSONException {
        try {
            return JSONObject.wrap(inner.get(index));
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    public String getString(int index) throws JSONException {
        try {
            return inner.getString(index);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    public JSONObject getJSONObject(int index) throws JSONException {
        try {
            return new JSONObject(inner.getJSONObject(index));
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    public JSONArray getJSONArray(int index) throws JSONException {
        try {
            return new JSONArray(inner.getJSONArray(index));
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    public int length() {
        return inner.length();
    }

    public boolean isEmpty() {
        return inner.length() == 0;
    }

    public JSONArray put(Object value) {
        inner.put(JSONObject.unwrap(value));
        return this;
    }

    public Object remove(Object value) {
        Object plain = JSONObject.unwrap(value);
        for (int i = 0; i < inner.length(); i++) {
            Object item = inner.opt(i);
            if (item == plain || (item != null && item.equals(plain))) {
                return JSONObject.wrap(inner.remove(i));
            }
        }
        return null;
    }

    public String toString() {
        return inner.toString();
    }

}
