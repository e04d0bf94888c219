/*
 * Returns a service name string for the given Context.
 */
package com.dratevan.vodafone.ekyc.core.provider.api;

import android.content.Context;

public interface ServiceNameProvider {

    String getServiceName(Context context);
}
