/*
 * Keeps one form-section request as a JSONObject and writes the sectionId, valueText and
 * frmElmtCntrlName keys through JsonUtils.putValue. setRequest swaps in a caller's object, and
 * later setters then write into that object.
 */
package com.dratevan.vodafone.ekyc.core.flexipack.data;

import org.json.me.JSONObject;

import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackListener;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

public class FormSectionData implements FlexiPackListener {
    private JSONObject json;

    public FormSectionData() {
        resetJson();
    }

    public void setSectionId(String id) {
        JsonUtils.putValue(json, "sectionId", id);
    }

    public void setValueText(String s) {
        JsonUtils.putValue(json, "valueText", s);
    }

    public void setFrmElmtCntrlName(String s) {
        JsonUtils.putValue(json, "frmElmtCntrlName", s);
    }

    public void resetJson() {
        json = new JSONObject();
    }

    @Override
    public void setRequest(JSONObject o) {
        this.json = o;
    }

    @Override
    public void clearRequest() {
        // Blanks the three keys in the current object instead of replacing it, so anyone holding
        // that object sees the empty values; resetJson is what starts a new object.
        setFrmElmtCntrlName("");
        setSectionId("");
        setValueText("");
    }

    @Override
    public JSONObject getRequest() {
        return json;
    }
}
