/*
 * Builds a CheckAddOnAvailabilityRequestBuilder request from a primary number, add-on number and
 * page number and executes it through a ServiceCaller. A shared instance comes from getInstance,
 * though the public constructor also allows separate ones.
 */
package com.dratevan.vodafone.ekyc.core.lookup.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.lookup.ServiceCaller;
import com.dratevan.vodafone.ekyc.core.lookup.ServiceCallerWithParams;
import com.dratevan.vodafone.ekyc.core.request.builder.addon.CheckAddOnAvailabilityRequestBuilder;

public class LookupServiceImpl implements ServiceCallerWithParams {
    private static final String TAG = LookupServiceImpl.class.getSimpleName();

    private static ServiceCallerWithParams instance;

    private ServiceCaller client;

    public LookupServiceImpl(final ServiceCaller client) {
        this.client = client;
    }

    public static synchronized ServiceCallerWithParams getInstance(final ServiceCaller client) {
        if (instance == null) {
            instance = new LookupServiceImpl(client);
        }
        return instance;
    }

    @Override
    public Response executeWithParams(final Context context, final String primaryNo, final String addonNo, final String pageNo) {


        // Concatenating with "" turns a null primaryNo into the text "null" in the log.
        AppLogger.debug("Primary Number:" , primaryNo +"");

        // No exception handling here, unlike GatewayImpl; builder or client failures reach the
        // caller.
        final Response response = client.executeRequest(context, new CheckAddOnAvailabilityRequestBuilder(primaryNo, addonNo, pageNo).build());
        return response;
    }
}
