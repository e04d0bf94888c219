// Stand-in for org.json.me.JSONObject (J2ME JSON library, not served): hands on to android's org.json.JSONObject.
package org.json.me;

import java.util.Enumeration;
import java.util.Iterator;

public class JSONObject {

    final org.json.JSONObject inner;

    public JSONObject() {
        inner = new org.json.JSONObject();
    }

    public JSONObject(String source) throws JSONException {
        try {
            inner = new org.json.JSONObject(source);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    JSONObject(org.json.JSONObject inner) {
        this.inner = inner;
    }

    /**
     * Each read through wrap builds a fresh wrapper, so two gets of one nested value are not ==,
     * whereas the J2ME library hands back the stored instance; both wrappers still share the same
     * android data.
     */
    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) return new JSONObject((org.json.JSONObject) value);
        if (value instanceof org.json.JSONArray) return new JSONArray((org.json.JSONArray) value);
        return value;
    }

    static Object unwrap(Object value) {
        if (value instanceof JSONObject) return ((JSONObject) value).inner;
        if (value instanceof JSONArray) return ((JSONArray) value).inner;
        return value;
    }

    public Object get(String key) throws JSONException {
        try {
            return wrap(inner.get(key));
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    public boolean getBoolean(String key) throws JSONException {
        try {
            return inner.getBoolean(key);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    public int getInt(String key) throws JSONException {
        try {
            return inner.getInt(key);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    public String getString(String key) throws JSONException {
        try {
            return inner.getString(key);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    public JSONObject getJSONObject(String key) throws JSONException {
        try {
            return new JSONObject(inner.getJSONObject(key));
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    public JSONArray getJSONArray(String key) throws JSONException {
        try {
            return new JSONArray(inner.getJSONArray(key));
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    public boolean has(String key) {
        return inner.has(key);
    }

    public boolean isNull(String key) {
        return inner.isNull(key);
    }

    /**
     * Keys come in insertion order here, as android's JSONObject keeps a LinkedHashMap; the J2ME
     * library's Hashtable promises no order.
     */
    public Enumeration keys() {
        final Iterator<String> it = inner.keys();
        return new Enumeration() {
            public boolean hasMoreElements() {
                return it.hasNext();
            }

            public Object nextElement() {
                return it.next();
            }
        };
    }

    public int length() {
        return inner.length();
    }

    public Object opt(String key) {
        return wrap(inner.opt(key));
    }

    public String optString(String key) {
        return inner.optString(key);
    }

    public String optString(String key, String fallback) {
        return inner.optString(key, fallback);
    }

    public JSONObject optJSONObject(String key) {
        org.json.JSONObject value = inner.optJSONObject(key);
        return value == null ? null : new JSONObject(value);
    }

    public JSONArray optJSONArray(String key) {
        org.json.JSONArray value = inner.optJSONArray(key);
        return value == null ? null : new JSONArray(value);
    }

    public JSONObject put(String key, boolean value) throws JSONException {
        return put(key, Boolean.valueOf(value));
    }

    public JSONObject put(String key, int value) throws JSONException {
        return put(key, Integer.valueOf(value));
    }

    public JSONObject put(String key, double value) throws JSONException {
        return put(key, Double.valueOf(value));
    }

    public JSONObject put(String key, Object value) throws JSONException {
        try {
            inner.put(key, unwrap(value));
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
        return this;
    }

    public Object remove(String key) {
        return wrap(inner.remove(key));
    }

    public String toString() {
        return inner.toString();
    }

}
