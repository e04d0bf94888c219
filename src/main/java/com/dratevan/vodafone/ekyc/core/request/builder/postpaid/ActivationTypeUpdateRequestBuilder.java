package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.app.Activity;
import org.json.me.b_2;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class ActivationTypeUpdateRequestBuilder extends GenericRequestBuilder	{
    private String tag=ActivationTypeUpdateRequestBuilder.class.getSimpleName();

    /**
     * Sent as 'get' for activationTypeUpdate. caf goes to the base constructor, then OAKeyJson is
     * set as data.
     */
    public ActivationTypeUpdateRequestBuilder(Activity activity, b_2 OAKeyJson, b_2 caf) {
        super("transaction", "activationTypeUpdate", "get", "", caf);
        setData(OAKeyJson);
    }
}
