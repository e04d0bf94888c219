/*
 * Builds the submitDymcPopupDetails add request. For one customer number, it reports the
 * displayed, clicked and cancelled values of a retention popup and a 4G SIM popup, along with the
 * retailer, circle and external reference fields. All values are passed through as strings.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.recharge;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class SubmitDymcPopupDetailsRequest extends RequestBuilder {

	public SubmitDymcPopupDetailsRequest(Context context, String retailerEtopNo, String circleCode, String retailerCode,
			String custMsisdn, String retnPopDisplayed, String retnPopCancelled, String retnPopClicked, String fourGSimPopDisplayed,
			String fourGSimPopCancelled, String fourGSimPopClicked, String reqExternalRefNum, JSONObject metainfo) {

		super("transaction", "submitDymcPopupDetails",
				"add", metainfo);
		// SUBMIT_DYMC_POPUP_SERVICE Params

		this.putData("retailerEtopNo", retailerEtopNo);
		this.putData("circleCode", circleCode);
		// Argument names and keys differ: each Displayed argument goes under a key ending in Dis,
		// custMsisdn under customerNo, and reqExternalRefNum under reqExtRefNo.
		this.putData("retnPopDis", retnPopDisplayed);
		this.putData("retnPopClicked", retnPopClicked);
		this.putData("retnPopCancelled", retnPopCancelled);
		this.putData("fourGSimPopDis", fourGSimPopDisplayed);
		this.putData("fourGSimPopClicked", fourGSimPopClicked);
		this.putData("fourGSimPopCancelled", fourGSimPopCancelled);
		this.putData("retailerCode", retailerCode);
		this.putData("customerNo", custMsisdn);
		this.putData("reqExtRefNo", reqExternalRefNum);

	}
}
