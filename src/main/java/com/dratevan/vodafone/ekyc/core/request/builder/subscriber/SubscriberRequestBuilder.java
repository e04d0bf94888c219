/*
 * Passes null for all four RequestBuilder constructor arguments and adds nothing else. Its
 * protected constructor limits creation to subclasses and code in the same package.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.subscriber;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class SubscriberRequestBuilder extends RequestBuilder {
    private static final String TAG = SubscriberRequestBuilder.class.getSimpleName();

    protected SubscriberRequestBuilder() {
        super(null, null, null, null);
    }
}
