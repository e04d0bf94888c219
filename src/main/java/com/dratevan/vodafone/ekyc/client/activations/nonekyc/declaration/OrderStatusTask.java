/*
 * Sends a prepared subscriber request through formRequestService, first making sure
 * owner.neoFacade has been fetched from PostpaidServiceLocator. On success it shows a confirmation
 * that includes the request's orderCode. When the activity's intent carries FROM equal to
 * "orderList", ignoring case, it also stores that order code through neoFacade. A failed response
 * goes to owner.handleUpgradeResponse.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.neo.api.NeoFacade;

import org.json.me.JSONObject;

public class OrderStatusTask extends BaseProgressTask{

	Activity activity;
	JSONObject request;
    final RetailerConsentNonEkycFragment owner;

	public OrderStatusTask(RetailerConsentNonEkycFragment owner, final Activity activity, final boolean isForeground,final JSONObject request) {

		super(activity, isForeground);
        this.owner = owner;
		this.activity = activity;
		this.request=request;
	}

	@Override
	protected Response runInBackground(Void... params) {
		Response response = null;
		try {
			// Fetched only when missing and kept on the owner, so later tasks reuse it; it is
			// needed for storeMessage below.
			if (owner.neoFacade == null) {
                owner.neoFacade = (NeoFacade) PostpaidServiceLocator.getInstance(owner.getActivity())
						.getService("SER_POSTPAID_NEO_FACADE");
			}
            response = owner.formRequestService.sendSubscriberRequest(owner.getActivity(), request);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return response;
	}

	@Override
	protected void handleResponse(Response result) {
		try {
			super.handleResponse(result);
			if (result != null) {
				String data = result.getData().toString();
				if (data != null) {
					if (result.isSuccess()) {
						try {
							owner.showMessageDialog("Your status has been sent successfully of order code "+request.getString("orderCode")+" ".trim(), true);
							// Checks the intent, then the extra, before comparing, so a missing
							// intent or extra just skips storing.
							if(owner.getActivity().getIntent()!=null && owner.getActivity().getIntent().getStringExtra("FROM")!=null && owner.getActivity().getIntent().getStringExtra("FROM").equalsIgnoreCase("orderList")) {
								owner.neoFacade.storeMessage(request.getString("orderCode"));
							}
						}catch (Exception e){
							AppLogger.errorWithThrowable(e);
						}
					}else{
                        owner.handleUpgradeResponse(data, result);
					}
				} else {
                    owner.handleUpgradeResponse(data, result);
				}
			}
		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
		}
	}

}
