/*
 * Fetches the list of accepted POA or POI documents for the address form and loads it into the
 * fragment's name list and details map. The request is built and sent through the fragment, using
 * the entry type, document type and value given at construction. The response handler then resets
 * the matching list to a single "Select" entry, adds one entry per array element and hides the
 * matching container. Failures go to the fragment's failure or error message methods, and
 * exceptions are only logged.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.CustomerDetails;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class LoadDocumentsTask extends BaseProgressTask {

    final AddressFormFragment owner;
    private Context context;
    /**
     * The default "" is replaced by the constructor. documentType picks which list is filled and
     * is matched ignoring case, so any value other than POA or POI fills neither list.
     */
    private String entryType = "";
    private String documentType = "";
    private String documentValue = "";

    public LoadDocumentsTask(AddressFormFragment owner, Activity context,
                             String EntryType, String documentType, String documentValue) {

        super(context, true);
        this.owner = owner;
        this.context = context;
        this.entryType = EntryType;
        this.documentType = documentType;
        this.documentValue = documentValue;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // Builds the request from the three stored strings through the fragment and sends it with
        // the fragment's outer layout; the result may be null, which handleResponse allows for.
        return owner.outerLayout.sendFallbackRequest(context, owner.buildRequest(entryType, documentType, documentValue));
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            // The base class handles the response first; an exception from it is caught by the
            // outer block, which skips the list update.
            super.handleResponse(response);
            if (response != null) {
                // data stays null when the response carries no payload, which leads to the network
                // or message error below.
                String data = response.getData() != null ? response.getData().toString() : null;
                try {
                    if (data != null) {
                        if (response.isSuccess()) {
                            // The list is reset before the null check on the parsed array, so a
                            // null array leaves only the "Select" entry.
                            JSONArray jsonArray = JsonUtils.parseArray(data);
                            if(documentType.equalsIgnoreCase("POA")) {
                                if (owner.poaDetails != null) {
                                    owner.poaDetails.clear();
                                    // Placeholder with all fields empty, so the "Select" name at
                                    // index 0 also has a details entry.
                                    CustomerDetails customerDetails = new CustomerDetails();
                                    customerDetails.setStreet("");
                                    customerDetails.setCity("");
                                    customerDetails.setState("");
                                    customerDetails.setPincode("");
                                    customerDetails.setLandmark("");
                                    customerDetails.setAddressLine1("");
                                    customerDetails.setAddressLine2("");
                                    owner.poaDetails.put("Select", customerDetails);
                                }
                                if (owner.poaNames != null) {
                                    // Cleared and restarted with "Select" so names from an earlier
                                    // load are not kept.
                                    owner.poaNames.clear();
                                    owner.poaNames.add(0, "Select");
                                }
                            }else if(documentType.equalsIgnoreCase("POI")){
                                // Same reset as for POA, applied to the POI map and list.
                                if (owner.poiDetails != null) {
                                    owner.poiDetails.clear();
                                    CustomerDetails customerDetails = new CustomerDetails();
                                    customerDetails.setStreet("");
                                    customerDetails.setCity("");
                                    customerDetails.setState("");
                                    customerDetails.setPincode("");
                                    customerDetails.setLandmark("");
                                    customerDetails.setAddressLine1("");
                                    customerDetails.setAddressLine2("");
                                    owner.poiDetails.put("Select", customerDetails);
                                }
                                if (owner.poiNames != null) {
                                    owner.poiNames.clear();
                                    owner.poiNames.add(0, "Select");
                                }
                            }
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        // A missing key makes getString throw, so that element is
                                        // logged and skipped while the loop goes on with the next
                                        // one.
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String Name = jsonObject.getString("name");
                                        String Id = jsonObject.getString("id");
                                        String Comment = jsonObject.getString("comment");
                                        String POA = jsonObject.getString("isAdhar");
                                        String POI = jsonObject.getString("isPanCard");
                                        String document = jsonObject.getString("idPoiPoa");
                                        String issueBy = jsonObject.getString("issuingAuthority");
                                        CustomerDetails customerDetails = new CustomerDetails();
                                        customerDetails.setStreet(Id);
                                        customerDetails.setCity(Name);
                                        customerDetails.setState(Comment);
                                        customerDetails.setPincode(POA);
                                        customerDetails.setLandmark(POI);
                                        customerDetails.setAddressLine1(document);
                                        customerDetails.setAddressLine2(issueBy);
                                        // Example: an element named "Passport" under POA gives the
                                        // names ["Select", "Passport"] and stores its details
                                        // under "Passport".
                                        if(documentType.equalsIgnoreCase("POA")) {

                                            if(owner.poaNames != null) {
                                                owner.poaNames.add(Name);
                                            }
                                            if(owner.poaDetails != null) {
                                                owner.poaDetails.put(Name, customerDetails);
                                            }
                                        }else if(documentType.equalsIgnoreCase("POI")){
                                            if(owner.poiNames != null) {
                                                owner.poiNames.add(Name);
                                            }
                                            owner.poiDetails.put(Name,customerDetails);
                                        }

                                    } catch (JSONException e) {
                                        AppLogger.errorWithThrowable(e);
                                    }
                                }

                                // Runs only when the array parsed, after all elements are added;
                                // the fragment's document type is set and the matching container
                                // is hidden.
                                if(documentType != null && !documentType.isEmpty()){
                                    if(documentType.equalsIgnoreCase("POI")){
                                        owner.setDocumentType("POI");
                                        owner.poiContainer.setVisibility(View.GONE);
                                    }else if(documentType.equalsIgnoreCase("POA")){
                                        owner.setDocumentType("POA");
                                        owner.poaContainer.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // A response that is not successful but has data is passed to the
                            // fragment together with the whole response.
                            owner.showFailure(data, response);
                        }
                    } else {
                        // With no payload, a lost connection is reported with the no-internet
                        // text; otherwise the response's own message is shown.
                        if(!AadhaarValidator.isNetworkAvailable(owner.getActivity())){
                            owner.showErrorMessage(owner.getResources().getString(R.string.no_internet_connectivity), false);
                        }else {
                            owner.showErrorMessage(response.getMessage().toString(), false);
                        }
                    }
                } catch (Exception e) {
                    // Any other exception is logged, and updates made before it are kept.
                    AppLogger.errorWithThrowable(e);
                }
            }

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

}
