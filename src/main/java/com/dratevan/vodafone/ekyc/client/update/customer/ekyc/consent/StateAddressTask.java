/*
 * Fetches address details for one state, district, city and pincode in the background and applies
 * them to the owning UceCifFragment. runInBackground calls customerFacade.fetchAddressDetails with
 * the owner's homeCircle and the step tag "step2", and handleResponse parses the data as a JSON
 * array. On success it rebuilds addressBuilder from the first element's localAddrDetails and
 * refAddrDetails, saves the request into customerData, records stateDetails when usable, and shows
 * an alert. On failure, four specific messages record an outstation failure and call
 * showAddressFailure; any other message marks state details absent and moves to activation
 * consent. submitInProgress is cleared at the end of handleResponse.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.impl.AddressDetails;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Async task that fetches the local and reference address details for the given state,
 * district, city and pincode. On success fills the address verification fields; on a known
 * failure message shows the address failure, otherwise goes to the activation consent step.
 */
public class StateAddressTask extends BaseProgressTask
{

    /** Enclosing fragment reference for accessing non-static fields. */
    final UceCifFragment owner;

    /**
     * The four codes are set in the constructor and only read by runInBackground.
     */
    String stateCode 		= 	"";

    String districtCode 	=	"";

    String cityCode 		=	"";

    String pincode 			= 	"";

    /** Hosting activity reference. */
    private Activity hostActivity;


    /**
     * hostActivity is kept from the activity argument, but the fetch itself uses
     * owner.getActivity().
     */
    public StateAddressTask(UceCifFragment owner, Activity activity, String stateCode,
                            String districtCode, String cityCode, String pincode)
    {

        super(activity, true);
        this.owner = owner;
        this.hostActivity 		= 	activity;
        this.stateCode =   	stateCode;
        this.districtCode =   districtCode;
        this.cityCode 	  = 	cityCode;
        this.pincode 	  = 	pincode;

    }
    @Override
    protected Response runInBackground(Void... params)
    {
        // Runs off the main thread. pincode is passed last, after the "step2" literal.
        return owner.customerFacade.fetchAddressDetails(owner.getActivity(), owner.homeCircle, stateCode, districtCode, cityCode, "step2",pincode );
    }

    @Override
    protected void handleResponse(Response response) {
        try
        {
            // Runs before any parsing; an exception from it is caught below and still clears
            // submitInProgress.
            super.handleResponse(response);
            if(response != null)
            {
                // If getData() returns null, this line throws into the outer catch, which logs the
                // error and clears submitInProgress without showing an alert.
                String responseStr 	= 	response.getData().toString();

                // Parsed before the success check, but only the success branch uses it.
                JSONArray jsonArr 	= 	JsonUtils.parseArray(responseStr) ;
                String message		=	response.getMessage();

                if(responseStr!=null)
                {
                    try
                    {
                        if(response.isSuccess())
                        {
                            // All four keys must be present on the first element. If any is
                            // missing, nothing is populated, yet showAlert below
                            // still runs as success.
                            if(jsonArr.getJSONObject(0).has("stateDetails") && jsonArr.getJSONObject(0).has("cposState")
                                    && jsonArr.getJSONObject(0).has("localAddrDetails") && jsonArr.getJSONObject(0).has("refAddrDetails"))
                            {
                                // The values are read as strings, and the two address strings are
                                // then parsed as JSON objects. A malformed value throws a
                                // JSONException, which is caught below, and the success alert is
                                // then skipped.
                                String stateObject = jsonArr.getJSONObject(0).getString("stateDetails");
                                String localAddrObject = jsonArr.getJSONObject(0).getString("localAddrDetails");
                                String refAddrObject = jsonArr.getJSONObject(0).getString("refAddrDetails");

                                JSONObject localobjArr	 = new JSONObject(localAddrObject);
                                JSONObject refobjArr	 = new JSONObject(refAddrObject);

                                // A new builder replaces any earlier one, so address values from a
                                // previous response do not carry over. The local address is
                                // applied before the reference address.
                                owner.addressBuilder= new AddressDetails();

                                owner.applyLocalAddress(localobjArr);
                                owner.applyRefAddress(refobjArr);

                                AppLogger.debug(owner.logTag, "flow final addressDetails :"+owner.addressBuilder.getRequest());
                                // Read after both apply calls, so the saved request contains both
                                // addresses.
                                owner.customerData.setAddressDetails(owner.addressBuilder.getRequest());

                                // stateDetails counts only when it is non-empty and
                                // JsonUtils.parseArray returns non-null for it; otherwise
                                // stateDetailsPresent keeps its earlier value.
                                if(stateObject != null && !stateObject.isEmpty() && (JsonUtils.parseArray(stateObject))!=null )
                                {
                                    owner.customerData.setStateDetailsPresent("Y");
                                    owner.customerData.setStateHashMap(stateObject.toString());
                                }


                            }
                            owner.showAlert(response.getMessage().toString(), true);
                        }
                        else
                        {
                            // Each message is compared with equals against a resource string, so
                            // only an exact match selects the address-failure path.
                            if(message.equals(owner.getResources().getString(R.string.state_pincode_not_present_in_the_system)))
                            {
                                owner.customerData.setOutstationFailureMsg(owner.getResources().getString(R.string.state_pincode_not_present_in_the_system));
                                owner.showAddressFailure();
                            }
                            else if(message.equals(owner.getResources().getString(R.string.no_billing_address_details_found_for_this_number))) {
                                owner.customerData.setOutstationFailureMsg(owner.getResources().getString(R.string.no_billing_address_details_found_for_this_number));
                                owner.showAddressFailure();
                            }
                            else if(message.equals(owner.getResources().getString(R.string.no_ref_adrres_found))) {
                                owner.customerData.setOutstationFailureMsg(owner.getResources().getString(R.string.no_ref_adrres_found));
                                owner.showAddressFailure();
                            }
                            else if(message.equals(owner.getResources().getString(R.string.no_residential_adrres_found))) {
                                owner.customerData.setOutstationFailureMsg(owner.getResources().getString(R.string.no_residential_adrres_found));
                                owner.showAddressFailure();
                            }
                            else
                            {
                                // Any other failure text is treated as no state details, and the
                                // flow still moves forward to activation consent.
                                owner.customerData.setStateDetailsPresent("N");
                                owner.goToActivationConsent();
                            }

                        }
                    }
                    catch (JSONException e) {
                        AppLogger.errorWithThrowable(e);
                    }
                }

            }
            // Reached on every path that does not throw, including a null response.
            owner.submitInProgress=false;
        }
        catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            owner.submitInProgress=false;
        }

    }

}
