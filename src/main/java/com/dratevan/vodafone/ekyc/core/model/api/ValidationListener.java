package com.dratevan.vodafone.ekyc.core.model.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

public interface ValidationListener extends SessionRequestHolder {
    /**
     * Reports a validation outcome together with the error text and the label for the dialog
     * button.
     */
    void onResult(String result, String errorMsg, String dialogBtnText);
}
