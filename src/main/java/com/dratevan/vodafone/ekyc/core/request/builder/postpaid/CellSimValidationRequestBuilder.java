package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import org.json.me.b_2;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class CellSimValidationRequestBuilder extends GenericRequestBuilder	{
    private String tag=CellSimValidationRequestBuilder.class.getSimpleName();

    /**
     * Sent as a 'get' for cellsimvalidationpostpaid. caf goes to the base constructor, then
     * OAKeyJson is set as data.
     */
    public CellSimValidationRequestBuilder(b_2 OAKeyJson, b_2 caf) {
        super("transaction", "cellsimvalidationpostpaid", "get", "", caf);

        setData(OAKeyJson);
    }
}
