/*
 * Builds a customer special recharge get request whose service name may come from secure
 * preferences. The fourth constructor argument goes to RequestBuilder, and csrType, the meta-info
 * object, the recharge parameters and isIdea are put as data fields.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.recharge;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class CustomerSpecialRechargeRequest extends RequestBuilder {

	private String tag = CustomerSpecialRechargeRequest.class.getSimpleName();

	public CustomerSpecialRechargeRequest(Context context,String csrType, JSONObject metaInfoObject, JSONObject param, JSONObject paramObject2,String isIdea) {

		// the stored entity name, if any, replaces the default service name
		super("transaction", SecurePreferenceHelper.getSecureString(context, "customerSplRechargeEntity") == null ? "customerSpecialRecharge" : SecurePreferenceHelper.getSecureString(context, "customerSplRechargeEntity"),
				"get", paramObject2);
		// CUSTOMER_SPECIAL_RECHARGE_SERVICE Params
		SecurePreferenceHelper.getSecureString(context, "retailerCode");
		SecurePreferenceHelper.getSecureString(context, "circleCode");

		this.putData("csrType", csrType);
		// This metaInfoObject is nested inside the data under metaInfo, separate from
		// paramObject2, which already went to the RequestBuilder constructor.
		this.putData("metaInfo", metaInfoObject);
		// The caller's recharge parameters are nested whole under srvCustomerSpecialRecharge.
		this.putData("srvCustomerSpecialRecharge", param);

		this.putData("isIdea", isIdea);
	}

}
