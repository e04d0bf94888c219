/*
 * Fetches the pincodes for a circle and state code in the background and fills one of the
 * fragment's two pincode lists, chosen by pincodeType, then opens the location picker. Without a
 * customerRecord no request is made, and handleResponse receives null: it runs only base handling
 * and clears nextInProgress. A failed reply goes to showFailure for an upgrade or error dialog. A
 * reply without data shows either a no-connectivity dialog or the server's message.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.Activity;
import android.content.Context;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.util.ArrayList;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class PincodeLoadTask extends BaseProgressTask {

	final MnpCifSubmissionFragment fragment;

	private String userId = "";
	private String circle = "";
	private String stateCode  = "";
	/**
	 * "LOCAL_PINCODE" or "REF_PINCODE", in any case, selects the target list. Any other non-empty
	 * value still opens the picker but fills no list.
	 */
	private String pincodeType  = "";

	private Context context;

	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);

	}

	@Override
	protected void onPostExecute(Response result) {
		handleResponse(result);

	}

	public PincodeLoadTask(MnpCifSubmissionFragment fragment, Activity activity, String id, String circle, String stateCode, String pincodeType) {
		super(activity, true);
		this.fragment = fragment;	
		context = activity;
		this.circle = circle;
		this.userId = id;
		this.stateCode = stateCode;
		this.pincodeType = pincodeType;
	}

	@Override
	protected Response runInBackground(Void... params) {
		Response response = null;
		// No customerRecord means no request and a null result.
		if(fragment.customerRecord !=null)
			response = fragment.mnpActivationFacade.fetchPincodes(context, userId, circle, stateCode);				
		return response;

	}

	@Override
	protected void handleResponse(Response response) {
		JSONArray jsonPincodeArrayList = null;
		try {
			super.handleResponse(response);
			if (response != null) {

				String responseData = response.getData() != null ? response.getData().toString() : null;
				
				try {
					if (responseData != null) {	//GetPincode			
						if (response.isSuccess()) {	
							jsonPincodeArrayList = JsonUtils.parseArray(responseData);
							if (jsonPincodeArrayList != null){
								// An existing list is cleared in place rather than replaced, so
								// every holder of that same list sees the new contents; a null
								// list is created fresh.
								if(pincodeType.equalsIgnoreCase("LOCAL_PINCODE")){
									if(fragment.localPincodeList !=null)
										fragment.localPincodeList.clear();
									else
										fragment.localPincodeList = new ArrayList<String>();
								}else if(pincodeType.equalsIgnoreCase("REF_PINCODE")){
									if(fragment.refPincodeList !=null)
										fragment.refPincodeList.clear();
									else
										fragment.refPincodeList = new ArrayList<String>();
								}
								for (int count = 0; count < jsonPincodeArrayList.length(); count++) {

									try {
										if (jsonPincodeArrayList.isEmpty() == false) {
											if(jsonPincodeArrayList.getJSONObject(count).has("pincode")){
												// Each entry's pincode value is itself a JSON array
												// string, and it is flattened into the list in
												// order. For example, entries with "[\"1\",\"2\"]"
												// and "[\"3\"]" give [1, 2, 3]. Duplicates are kept,
												// entries without pincode are skipped, and a
												// JSONException is logged before the loop continues.
												JSONArray pincodeJsonArray =  JsonUtils.parseArray(jsonPincodeArrayList.getJSONObject(count).getString("pincode"));
												for(int record =0; record<pincodeJsonArray.length();record++){
													String pincode = pincodeJsonArray.get(record).toString();
													if(pincodeType.equalsIgnoreCase("LOCAL_PINCODE")){
														fragment.localPincodeList.add(pincode);
													}else if(pincodeType.equalsIgnoreCase("REF_PINCODE")){
														fragment.refPincodeList.add(pincode);
													}
												}
											}									
										}
									} catch (JSONException e) {
										AppLogger.errorWithThrowable(e);

									}
								}
								
								// The picker opens only after every entry has been processed.
								if(pincodeType != null && !pincodeType.isEmpty()){ 

									fragment.showLocationPicker(pincodeType);
								}

							}
							
						}						
						else {
							showFailure(responseData, response);								
						}						

					} else {
						// With no data, the network check decides between the fixed
						// no-connectivity text and the server's message.
						if(AadhaarValidator.isNetworkAvailable(fragment.getActivity())==false){
							
							fragment.showConfirmDialog(fragment.getResources().getString(R.string.no_internet_connectivity), false);
							
						}else{
							fragment.showConfirmDialog(response.getMessage().toString(), false);
						}						
					}					
				}
				catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				} 
			}
			// The normal path and the outer catch both clear the flag so the next step can be
			// requested again.
			fragment.nextInProgress = false;
		} catch (Exception e) {
			fragment.nextInProgress = false;
			AppLogger.errorWithThrowable(e);

		}
	}
	
	/**
	 * Loads the failure data into the shared cache store and uses its description as the title. If
	 * the message contains the new-version text, an upgrade value of "major" opens a titled
	 * dialog, "minor" opens a plain one, and any other value shows nothing. All other failures
	 * show the message in a confirm dialog.
	 */
	private void showFailure(String responseData, Response response) {
		SharedCacheStore sharedCacheStore = SharedCacheStore
				.getInstance();
		sharedCacheStore.load(responseData);
		String title = sharedCacheStore.getString("description");
		String responseMessage = response.getMessage().toString();

		if (responseMessage
				.contains("There is a new version available.")) {
			
			String btn = sharedCacheStore.getString("upgrade");
			if (btn.equals("major")) {
				UpgradeManager.showDialogWithTitle(fragment.getActivity(),
						responseData, response.getMessage(), title);
			}
			if (btn.equals("minor")) {
				UpgradeManager upgradeMgr = new UpgradeManager();
				upgradeMgr.showUpgradeDialog(fragment.getActivity(),
						responseData, response.getMessage());
			}
		} else {
			fragment.showConfirmDialog(response.getMessage()
					.toString(), false);
		}
	}
}
