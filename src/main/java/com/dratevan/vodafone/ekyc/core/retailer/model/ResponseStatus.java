/*
 * Serializable holder of a request id, response code and response message, all strings with plain
 * accessors and no checks.
 */
package com.dratevan.vodafone.ekyc.core.retailer.model;

import java.io.Serializable;

public class ResponseStatus implements Serializable {

    /**
     * Package-private fields, so same-package code can set them without the setters. No
     * serialVersionUID is declared, so Java derives one from these fields.
     */
    String requestId;
    String responseCode;
    String responseMessage;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
