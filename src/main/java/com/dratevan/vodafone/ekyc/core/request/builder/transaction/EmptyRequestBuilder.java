/*
 * A request builder whose entity, service, method and data are all null. The constructor is
 * protected, so only subclasses or classes in this package can create one.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

/**
 * Request builder without entity, service or method set.
 */

public class EmptyRequestBuilder extends RequestBuilder {

    private static final String TAG = EmptyRequestBuilder.class.getSimpleName();

    protected EmptyRequestBuilder() {
        super(null, null, null, null);
    }
}
