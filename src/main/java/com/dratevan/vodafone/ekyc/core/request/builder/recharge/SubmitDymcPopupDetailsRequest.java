package com.dratevan.vodafone.ekyc.core.request.builder.recharge;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class SubmitDymcPopupDetailsRequest extends RequestBuilder {

	/**
	 * The Clicked and Cancelled arguments come in the opposite order to the keys below. Since all
	 * are Strings, a swapped argument compiles without complaint. Several keys also differ from
	 * parameter names, for example custMsisdn is sent as customerNo.
	 */
	public SubmitDymcPopupDetailsRequest(Context context, String retailerEtopNo, String circleCode, String retailerCode,
			String custMsisdn, String retnPopDisplayed, String retnPopCancelled, String retnPopClicked, String fourGSimPopDisplayed,
			String fourGSimPopCancelled, String fourGSimPopClicked, String reqExternalRefNum, JSONObject metainfo) {

		super("transaction", "submitDymcPopupDetails",
				"add", metainfo);
		// SUBMIT_DYMC_POPUP_SERVICE Params

		this.addDataParam("retailerEtopNo", retailerEtopNo);
		this.addDataParam("circleCode", circleCode);
		this.addDataParam("retnPopDis", retnPopDisplayed);
		this.addDataParam("retnPopClicked", retnPopClicked);
		this.addDataParam("retnPopCancelled", retnPopCancelled);
		this.addDataParam("fourGSimPopDis", fourGSimPopDisplayed);
		this.addDataParam("fourGSimPopClicked", fourGSimPopClicked);
		this.addDataParam("fourGSimPopCancelled", fourGSimPopCancelled);
		this.addDataParam("retailerCode", retailerCode);
		this.addDataParam("customerNo", custMsisdn);
		this.addDataParam("reqExtRefNo", reqExternalRefNum);

	}
}
