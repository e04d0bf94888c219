package com.dratevan.vodafone.ekyc.core.model.api;

import org.json.me.JSONObject;

public interface ValidationListener {
    /**
     * Records one form element: its control name, its value and the id of its section.
     */
    void onResult(String elementName, String value, String sectionName);

    void setElementData(JSONObject elementData);

    void resetDefaults();

    JSONObject getFormElementVO();
}
