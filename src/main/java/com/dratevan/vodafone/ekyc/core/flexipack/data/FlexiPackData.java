/*
 * Keeps the flexi pack fields as string entries in one JSONObject: the setters fill it and
 * getRequest returns it. setRequest replaces the held object outright, so later setters write into
 * whatever object the caller passed. clearRequest writes an empty string to each of the four keys
 * through the same setters and keeps the current object.
 */
package com.dratevan.vodafone.ekyc.core.flexipack.data;

import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackDataHolder;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class FlexiPackData implements FlexiPackDataHolder {

    private JSONObject data;

    public FlexiPackData() {
        initData();
    }

    public void setFlexiPackId(String flexiPackIdValue) {
        JsonUtils.putValue(data, "flexiPackId", flexiPackIdValue);
    }

    public void setFlexiPackName(String flexiPackNameValue) {
        JsonUtils.putValue(data, "flexiPackName", flexiPackNameValue);
    }

    public void setQuantity(String quantityValue) {
        JsonUtils.putValue(data, "quantity", quantityValue);
    }

    public void setFlexiType(String flexiTypeValue) {
        JsonUtils.putValue(data, "flexiType", flexiTypeValue);
    }

    /**
     * Called by the constructor, so each new instance starts with its own empty object. Calling it
     * later drops the current object along with everything written to it.
     */
    public void initData() {
        data = new JSONObject();
    }

    @Override
    public void setRequest(JSONObject data) {
        this.data = data;
    }

    @Override
    public void clearRequest() {
        setFlexiPackId("");
        setFlexiPackName("");
        setQuantity("");
        setFlexiType("");
    }

    @Override
    public JSONObject getRequest() {
        return data;
    }
}
