/*
 * Fetches the list of proof-of-address or proof-of-identity documents for a circle in the
 * background and loads it into the owning form fragment. runInBackground sends a request that the
 * fragment builds through the fragment's document facade. handleResponse then clears the
 * fragment's POA or POI list and map, puts a "Select" placeholder at their head, and adds one
 * entry per JSON item keyed by its name. When the array was parsed, it rebuilds the matching
 * spinner and hides that spinner's loading view. An unsuccessful response goes to the fragment's
 * upgrade-or-error handling, and a response without data produces an alert instead.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.service.CaptureData;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * API call to fetch list of available documents
 */
public class DocumentListTask extends BaseProgressTask {
    /**
     * Host activity, used only as the Context for the facade request.
     */
    private Context context;
    final CafFormFragment owner;

    /**
     * docType selects which fragment collections are rebuilt, compared case-insensitively with
     * "POA" and "POI"; for any other value items are still parsed but stored nowhere and no
     * spinner is refreshed.
     */
    private String circle = "", docType = "", idValue;

    /**
     * Delegates to runInBackground so the request logic sits in the base-class hook rather than in
     * the AsyncTask-style method.
     */
    @Override
    protected Response doInBackground(Void... objects) {
        return this.runInBackground(objects);
    }

    /**
     * Forwards the finished background result to handleResponse.
     */
    @Override
    protected void onPostExecute(Response s) {
        handleResponse(s);
    }

	
	
    /**
     * circle, docType and idValue are passed unchanged to the fragment's buildDocumentListRequest
     * when the task runs.
     */
    public DocumentListTask(CafFormFragment cafFormFragment, Activity context,
            String circle, String docType, String idValue) {
        super(context, true);
        this.owner = cafFormFragment;
        this.context = context;
        this.circle = circle;
        this.docType = docType;
        this.idValue = idValue;
    }

    @Override
    protected Response runInBackground(Void... params) {

        // The request body comes from the owner fragment, so the fragment's documentFacade must be
        // set before the task is executed.
        Response serverResponse = owner.documentFacade.sendFallbackRequest(context,
                owner.buildDocumentListRequest(circle, docType, idValue));
        return serverResponse;

    }

    @Override
    protected void handleResponse(Response response) {
        try {
            // Base-class handling runs first, even when the response is null, before any of the
            // list updates below.
            super.handleResponse(response);

            if (null == response) {
                return;
            }

            // data is the string form of the payload, or null when the response carries none; null
            // data takes the alert branch below instead of being parsed.
            String data = null == response.getData() ? null : response.getData().toString();

            try {
                if (null != data) {

                    if (response.isSuccess()) {

                        // If parseArray yields null, the lists are still cleared and seeded below,
                        // but the spinner is not rebuilt and its loading view stays visible.
                        JSONArray array = JsonUtils.parseArray(data);

                        // Clearing before refilling means a repeated fetch replaces the previous
                        // entries instead of appending duplicates after them.
                        if (docType.equalsIgnoreCase("POA")) {

                            if (owner.poaDocumentMap != null) {
                                owner.poaDocumentMap.clear();
                                // The placeholder's fields are set to empty strings so the
                                // "Select" entry at index 0 and key "Select" carries data that is
                                // not null.
                                CaptureData capturedData = new CaptureData();
                                capturedData.setPoiNumber("");
                                capturedData.setPoaNumber("");
                                capturedData.setCustomerName("");
                                capturedData.setDateOfBirth("");
                                capturedData.setAddress("");
                                capturedData.setPoiBackUri("");
                                capturedData.setPoaFrontUri("");

                                owner.poaDocumentMap.put("Select", capturedData);
                            }
                            if (owner.poaDocumentList != null) {
                                owner.poaDocumentList.clear();
                                owner.poaDocumentList.add(0, "Select");
                            }
                        } else if (docType.equalsIgnoreCase("POI")) {
                            if (owner.poiDocumentMap != null) {
                                owner.poiDocumentMap.clear();
                                CaptureData capturedData = new CaptureData();
                                capturedData.setPoiNumber("");
                                capturedData.setPoaNumber("");
                                capturedData.setCustomerName("");
                                capturedData.setDateOfBirth("");
                                capturedData.setAddress("");
                                capturedData.setPoiBackUri("");
                                capturedData.setPoaFrontUri("");

                                owner.poiDocumentMap.put("Select", capturedData);
                            }

                            if (owner.poiDocumentList != null) {
                                owner.poiDocumentList.clear();
                                owner.poiDocumentList.add(0, "Select");
                            }
                        }

                        if (null != array) {

                            // Each item's fields are stored in reused CaptureData slots: id goes
                            // to PoiNumber, name to PoaNumber, comment to CustomerName, isAdhar to
                            // DateOfBirth, isPanCard to Address, idPoiPoa to PoiFrontUri and
                            // issuingAuthority to PoaFrontUri. Readers must use the same getters
                            // to read them back.
                            for (int index = 0; index < array.length(); index++) {
                                try {

                                    JSONObject object = array.getJSONObject(index);
                                    // getString throws JSONException when a required key is
                                    // missing, which skips only this item; idPoiPoa and
                                    // issuingAuthority instead default to "".
                                    String names = object.getString("name");
                                    String id = object.getString("id");
                                    String comment = object.getString("comment");
                                    String idAadhaar = object
                                            .getString("isAdhar");
                                    String idPancard = object
                                            .getString("isPanCard");

                                    String idPoiPoa = object.optString("idPoiPoa", "");
                                    String issuingAuhority = object.optString("issuingAuthority", "");

                                    CaptureData capturedData = new CaptureData();
                                    capturedData.setPoiNumber(id);
                                    capturedData.setPoaNumber(names);
                                    capturedData.setCustomerName(comment);
                                    capturedData.setDateOfBirth(idAadhaar);
                                    capturedData.setAddress(idPancard);

                                    capturedData.setPoiFrontUri(idPoiPoa);
                                    capturedData.setPoaFrontUri(issuingAuhority);

                                    // Names are both list entries and map keys, so two items named
                                    // alike both appear in the spinner list while the map keeps
                                    // only the later item's data.
                                    if (docType.equalsIgnoreCase("POA")) {
                                        if (owner.poaDocumentList != null) {
                                            owner.poaDocumentList.add(names);
                                        }

                                        if (owner.poaDocumentMap != null) {
                                            owner.poaDocumentMap.put(names,
                                                    capturedData);
                                        }
                                    } else if (docType
                                            .equalsIgnoreCase("POI")) {
                                        if (owner.poiDocumentList != null) {
                                            owner.poiDocumentList.add(names);
                                        }

                                        owner.poiDocumentMap.put(names, capturedData);
                                    }
                                } catch (JSONException e) {
                                    AppLogger.errorWithThrowable(e);

                                }
                            }

                         
                            // The spinner is rebuilt only after the whole array is loaded, and its
                            // loading view is hidden only on this path.
                            if (null != docType && !docType.isEmpty()) {
                            	
                            
                                if (docType.equalsIgnoreCase("POI")) {
                                    owner.setupDocumentSpinner("POI");
                                    owner.poiLoadingView
                                            .setVisibility(View.GONE);

                                } else if (docType.equalsIgnoreCase("POA")) {
                                	owner.setupDocumentSpinner("POA");
                                    owner.poaLoadingView
                                            .setVisibility(View.GONE);
                                }

                            }
                          
                        }
                    } else {

                        // Data is present but the call failed, so the fragment decides between an
                        // upgrade prompt and an error dialog.
                        owner.handleUpgradeOrError(data, response);
                    }
                } else {
                    // No payload at all: if the device is offline the user sees the
                    // no-connectivity string, otherwise the server's message.
                    if (!AadhaarValidator.isNetworkAvailable(owner
                            .getActivity())) {
                        owner.showAlertDialog(
                                owner.getResources().getString(
                                        R.string.no_internet_connectivity),
                                false);
                    } else {
                        owner.showAlertDialog(response.getMessage().toString(),
                                false);
                    }
                }
            } catch (Exception e) {
                // Failures here are only logged; no dialog is shown and the loading view keeps its
                // current visibility.
                AppLogger.errorWithThrowable(e);

            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);

        }

    }

}
