/*
 * Transport calls for three wallet operations, each sending a built JSON request with a Context.
 */
package com.dratevan.vodafone.ekyc.core.wallet.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface KycSender {
	Response fetchCustomer(JSONObject jsonObject, Context context);
	Response refundSimRejection(JSONObject jsonObject, Context context);
	Response loadOrWithdraw(JSONObject jsonObject, Context context);

}
