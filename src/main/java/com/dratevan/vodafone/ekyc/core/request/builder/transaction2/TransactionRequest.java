/*
 * Declares a request builder whose only constructor is protected and passes null for all four base
 * arguments, so only subclasses or same-package code can create one.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction2;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class TransactionRequest extends RequestBuilder {
    private static final String TAG = TransactionRequest.class.getSimpleName();
    protected TransactionRequest() {
        super(null, null, null, null);
    }
}
