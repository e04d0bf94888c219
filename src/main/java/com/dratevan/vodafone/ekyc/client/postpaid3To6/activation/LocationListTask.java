/*
 * Runs one address or language lookup for the owning submit fragment and shows the result as a
 * pick list. runInBackground picks a branch from lookupType, the owner's localRefFlag and, for
 * local-reference lookups, whether the outstation layout is visible. It sends circleId, the
 * owner's pendingValue as search text and a parent id read from secure preferences, then refills
 * one of the owner's name lists and name-to-id maps from the returned JSON array. handleResponse
 * tests the same conditions again, clears dependent fields and opens a non-cancelable
 * SearchListDialog over the refreshed list, or reports that no data was found. Parsed results
 * reach the UI through the owner's fields; the returned Response carries status and, for the
 * official-address fetch, the rows.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.SearchListDialog;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class LocationListTask extends BaseProgressTask {


    private Activity activity;

    /**
     * Selects the branch: Language, State, State_OA, City, City_OA, Pincode, Pincode_OA or
     * FETCH_OFFICIAL_ADDRESS. Any other value, or null, matches no branch, and the task then
     * returns null.
     */
    private String lookupType;

    /**
     * Sent as circleId in every request this task makes.
     */
    private String circleId;

    private String lookupValue;

    /**
     * Assigned only inside a matched branch, right after the fetch and before parsing. It stays
     * null when no branch matches or the fetch itself throws, and handleResponse's
     * official-address path reads it directly.
     */
    private Response response;

    /**
     * Holds every list, map, view and facade this task reads or fills; apart from response, the
     * task keeps no results of its own.
     */
    final PostPaidSubmitCafFragment owner;


    /**
     * Only stores its arguments; no request is made until the task runs.
     */
    public LocationListTask(final PostPaidSubmitCafFragment owner, final Activity activity, String circleCode,
                            String value, String lookupType) {
        super(activity, true);

        this.owner = owner;
        this.activity = activity;
        this.circleId = circleCode;
        this.lookupValue = value;
        this.lookupType = lookupType;

    }

    @Override
    protected Response runInBackground(Void... params) {
        try {

            // The language lookup needs only the circle. The map is replaced, but languageList is
            // cleared and refilled in place, so anything already holding that list object sees the
            // new contents.
            if (this.lookupType != null && this.lookupType.equals("Language")) {
                JSONObject inParams = new JSONObject();
                inParams.put("circleId", this.circleId);
                response = owner.submitFacade.fetchLanguages(inParams, this.activity);

                // Parsing comes after response is assigned, so a malformed payload throws here
                // with response already set. The catch then logs it, and the fetched response is
                // still returned, with the lists holding only the rows added before the failure.
                JSONArray jsonArray = new JSONArray((String) response.getData());
                owner.languageIdByName = new HashMap<String, String>();
                owner.languageList.clear();
                for (int i = 0; jsonArray.length() > i; i++) {
                    String languageId = jsonArray.getJSONObject(i).getString("languageId");
                    String languageName = jsonArray.getJSONObject(i).getString("languageName");
                    owner.languageList.add(languageName);
                    // Names are the map keys. If rows (Hindi, 3) and (Hindi, 7) both arrive, the
                    // list holds Hindi twice but the map keeps Hindi to 7.
                    owner.languageIdByName.put(languageName, languageId);
                }


            } else if (this.lookupType != null && this.lookupType.equals("State")
                    && owner.localRefFlag.equalsIgnoreCase("N")) {
                // Residential state search, taken when localRefFlag is N in any case; the search
                // text is owner.pendingValue.
                JSONObject inParams = new JSONObject();
                inParams.put("circleId", this.circleId);
                inParams.put("searchString", owner.pendingValue);
                response = owner.submitFacade.fetchStates(inParams, this.activity);
                JSONArray jsonArray = new JSONArray((String) response.getData());
                owner.residentialStateIds = new HashMap<String, String>();
                owner.residentialStates.clear();

                for (int i = 0; jsonArray.length() > i; i++) {
                    String stateId = jsonArray.getJSONObject(i).getString("stateId");
                    String stateName = jsonArray.getJSONObject(i).getString("stateName");
                    owner.residentialStates.add(stateName);
                    // Each state is also appended to the local-reference list and map, which this
                    // branch does not clear. As a result, the local-reference section can offer
                    // the residential results as well.
                    owner.localRefStates.add(stateName);
                    owner.residentialStateIds.put(stateName, stateId);
                    owner.localRefStateIds.put(stateName, stateId);
                }

                // Sorting runs after the map is filled; because ids are looked up by name,
                // reordering the list leaves the name-to-id mapping intact.
                Collections.sort(owner.residentialStates);
                Collections.sort(owner.localRefStates);


            } else if (this.lookupType != null && this.lookupType.equals("State_OA")) {
                // Official-address states ignore localRefFlag. The list is cleared, but
                // officialStateIds is kept and only overwritten per name, so ids from earlier
                // searches stay in the map.
                JSONObject inParams = new JSONObject();
                inParams.put("circleId", this.circleId);
                inParams.put("searchString", owner.pendingValue);
                response = owner.submitFacade.fetchStates(inParams, this.activity);
                JSONArray jsonArray = new JSONArray((String) response.getData());
                owner.officialStates.clear();

                for (int i = 0; jsonArray.length() > i; i++) {
                    String stateId = jsonArray.getJSONObject(i).getString("stateId");
                    String stateName = jsonArray.getJSONObject(i).getString("stateName");
                    owner.officialStates.add(stateName);
                    owner.officialStateIds.put(stateName, stateId);
                }
                Collections.sort(owner.officialStates);


            } else if (this.lookupType != null && this.lookupType.equals("State")
                    && owner.localRefFlag.equalsIgnoreCase("Y")
                    && owner.outstationFormLayout.getVisibility() == View.VISIBLE) {
                // Local-reference states apply only when localRefFlag is Y and the outstation
                // layout is visible. With the flag Y and the layout hidden, a State lookup matches
                // no branch and null is returned.
                JSONObject inParams = new JSONObject();
                inParams.put("circleId", this.circleId);
                inParams.put("searchString", owner.pendingValue);

                response = owner.submitFacade.fetchStates(inParams, this.activity);
                JSONArray jsonArray = new JSONArray((String) response.getData());

                // The list may be null here, so it is created when missing instead of cleared; the
                // id map is reused and only overwritten per name.
                if (owner.localRefStates != null) {
                    owner.localRefStates.clear();
                } else {
                    owner.localRefStates = new ArrayList<String>();
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    String stateId = jsonArray.getJSONObject(i).getString("stateId");
                    String stateName = jsonArray.getJSONObject(i).getString("stateName");
                    owner.localRefStates.add(stateName);
                    owner.localRefStateIds.put(stateName, stateId);
                }
                AppLogger.debug("Log state_os_list : " + owner.localRefStates + " map " + owner.localRefStateIds);
                Collections.sort(owner.localRefStates);


            } else if (this.lookupType != null && this.lookupType.equals("City")
                    && owner.localRefFlag.equals("N")) {

                // Residential cities are searched within the state id stored under lngStateId,
                // together with the typed search text.
                JSONObject inParams = new JSONObject();
                inParams.put("circleId", this.circleId);
                inParams.put("stateId", SecurePreferenceHelper.getSecureString(activity, "lngStateId"));

                inParams.put("searchString", owner.pendingValue);

                // The flag key is sent only when addressScope is set; otherwise it is left out of
                // the request.
                if (owner.addressScope != null) {
                    inParams.put("flag", owner.addressScope);
                }

                response = owner.submitFacade.fetchCities(inParams, this.activity);
                JSONArray jsonArray = new JSONArray((String) response.getData());
                // A fresh id map is created, so city ids from a previous state no longer resolve
                // after this search.
                owner.residentialCityIds = new HashMap<String, String>();
                owner.residentialCities.clear();

                for (int i = 0; jsonArray.length() > i; i++) {
                    String cityId = jsonArray.getJSONObject(i).getString("cityId");
                    String cityName = jsonArray.getJSONObject(i).getString("cityName");
                    owner.residentialCities.add(cityName);
                    // As with states, each city is also copied into the local-reference list and
                    // map.
                    owner.localRefCities.add(cityName);
                    owner.residentialCityIds.put(cityName, cityId);
                    owner.localRefCityIds.put(cityName, cityId);
                }

                Collections.sort(owner.residentialCities);
                Collections.sort(owner.localRefCities);


            } else if (this.lookupType != null && this.lookupType.equals("City")
                    && owner.localRefFlag.equals("Y")
                    && owner.outstationFormLayout.getVisibility() == View.VISIBLE) {
                // Local-reference cities are scoped by the state id saved under RaOsStateId.
                JSONObject inParams = new JSONObject();
                inParams.put("circleId", this.circleId);
                inParams.put("stateId", SecurePreferenceHelper.getSecureString(activity, "RaOsStateId"));
                inParams.put("searchString", owner.pendingValue);
                if (owner.addressScope != null) {
                    inParams.put("flag", owner.addressScope);
                }
                response = owner.submitFacade.fetchCities(inParams, this.activity);
                JSONArray jsonArray = new JSONArray((String) response.getData());

                // The id map is replaced, dropping ids from earlier searches, while the list
                // object is kept when it exists.
                owner.localRefCityIds = new HashMap<String, String>();

                if (owner.localRefCities != null) {
                    owner.localRefCities.clear();
                } else {
                    owner.localRefCities = new ArrayList<String>();
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    String districtId = jsonArray.getJSONObject(i).getString("cityId");
                    String districtName = jsonArray.getJSONObject(i).getString("cityName");
                    owner.localRefCities.add(districtName);
                    owner.localRefCityIds.put(districtName, districtId);

                }
                Collections.sort(owner.localRefCities);


            } else if (this.lookupType != null && this.lookupType.equals("Pincode")
                    && owner.localRefFlag.equalsIgnoreCase("Y")
                    && owner.outstationFormLayout.getVisibility() == View.VISIBLE) {
                // Local-reference pincodes are scoped by the city id under RaOsCityId. Each
                // pincode string is both the list entry and the key for its pincodeId.
                JSONObject inParams = new JSONObject();
                inParams.put("circleId", this.circleId);
                inParams.put("cityId", SecurePreferenceHelper.getSecureString(activity, "RaOsCityId"));
                inParams.put("searchString", owner.pendingValue);
                if (owner.addressScope != null) {
                    inParams.put("flag", owner.addressScope);
                }
                response = owner.submitFacade.fetchPincodes(inParams, this.activity);
                JSONArray jsonArray = new JSONArray((String) response.getData());
                owner.localRefPincodeIds = new HashMap<String, String>();

                if (owner.localRefPincodes != null) {
                    owner.localRefPincodes.clear();
                } else {
                    owner.localRefPincodes = new ArrayList<String>();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    String pincodeId = jsonArray.getJSONObject(i).getString("pincodeId");
                    String pincode = jsonArray.getJSONObject(i).getString("pincode");
                    owner.localRefPincodes.add(pincode);
                    owner.localRefPincodeIds.put(pincode, pincodeId);
                }

                Collections.sort(owner.localRefPincodes);


            } else if (this.lookupType != null && this.lookupType.equals("Pincode")
                    && owner.localRefFlag.equalsIgnoreCase("N")) {
                // Residential pincodes use the city id under lngCityId and, like states and
                // cities, are also appended to the local-reference list and map.
                JSONObject inParams = new JSONObject();
                inParams.put("circleId", this.circleId);
                inParams.put("cityId", SecurePreferenceHelper.getSecureString(activity, "lngCityId"));
                inParams.put("searchString", owner.pendingValue);
                if (owner.addressScope != null) {
                    inParams.put("flag", owner.addressScope);
                }
                response = owner.submitFacade.fetchPincodes(inParams, this.activity);
                JSONArray jsonArray = new JSONArray((String) response.getData());
                // Only the residential map is recreated; localRefPincodeIds keeps its entries and
                // gains these.
                owner.residentialPincodeIds = new HashMap<String, String>();
                owner.residentialPincodes.clear();

                for (int i = 0; jsonArray.length() > i; i++) {
                    String pincodeId = jsonArray.getJSONObject(i).getString("pincodeId");
                    String pincode = jsonArray.getJSONObject(i).getString("pincode");
                    owner.residentialPincodes.add(pincode);
                    owner.localRefPincodes.add(pincode);
                    owner.residentialPincodeIds.put(pincode, pincodeId);
                    owner.localRefPincodeIds.put(pincode, pincodeId);
                }

                Collections.sort(owner.residentialPincodes);
                Collections.sort(owner.localRefPincodes);


            } else if (this.lookupType != null && this.lookupType.equals("City_OA")) {
                // Official cities use the state id under lngStateIdOa. The FETCH_OFFICIAL_ADDRESS
                // path in handleResponse saves that key when it prefills the form, so a prefilled
                // state scopes later city searches.
                JSONObject inParams = new JSONObject();
                inParams.put("circleId", this.circleId);
                inParams.put("stateId", SecurePreferenceHelper.getSecureString(activity, "lngStateIdOa"));
                inParams.put("searchString", owner.pendingValue);
                if (owner.addressScope != null) {
                    inParams.put("flag", owner.addressScope);
                }
                response = owner.submitFacade.fetchCities(inParams, this.activity);
                JSONArray jsonArray = new JSONArray((String) response.getData());

                // The list is created when null; officialCityIds is never replaced here and only
                // gains or overwrites entries per name.
                if (owner.officialCities != null) {
                    owner.officialCities.clear();
                } else {
                    owner.officialCities = new ArrayList<String>();
                }

                for (int i = 0; jsonArray.length() > i; i++) {
                    String cityId = jsonArray.getJSONObject(i).getString("cityId");
                    String cityName = jsonArray.getJSONObject(i).getString("cityName");
                    owner.officialCities.add(cityName);
                    owner.officialCityIds.put(cityName, cityId);
                }

                Collections.sort(owner.officialCities);


            } else if (this.lookupType != null && this.lookupType.equals("Pincode_OA")) {
                // Official pincodes use the city id under lngCityIdOa, which the prefill path
                // saves as well.
                JSONObject inParams = new JSONObject();
                inParams.put("circleId", this.circleId);
                inParams.put("cityId", SecurePreferenceHelper.getSecureString(activity, "lngCityIdOa"));
                inParams.put("searchString", owner.pendingValue);
                if (owner.addressScope != null) {
                    inParams.put("flag", owner.addressScope);
                }
                response = owner.submitFacade.fetchPincodes(inParams, this.activity);
                JSONArray jsonArray = new JSONArray((String) response.getData());
                owner.officialPincodeIds = new HashMap<String, String>();

                if (owner.officialPincodes != null) {
                    owner.officialPincodes.clear();
                } else {
                    owner.officialPincodes = new ArrayList<String>();
                }

                for (int i = 0; jsonArray.length() > i; i++) {
                    String pincodeId = jsonArray.getJSONObject(i).getString("pincodeId");
                    String pincode = jsonArray.getJSONObject(i).getString("pincode");
                    owner.officialPincodes.add(pincode);
                    owner.officialPincodeIds.put(pincode, pincodeId);
                }
                Collections.sort(owner.officialPincodes);


            } else if (this.lookupType != null && this.lookupType.equals("FETCH_OFFICIAL_ADDRESS")) {
                // The official address fetch sends the stored corpAccountId and no search text.
                // Nothing is parsed here; handleResponse reads the address rows from the response.
                JSONObject inParams = new JSONObject();
                inParams.put("circleId", this.circleId);
                inParams.put("corpAccountId", SecurePreferenceHelper.getSecureString(activity, "corpAccountId"));
                if (owner.addressScope != null) {
                    inParams.put("flag", owner.addressScope);
                }
                response = owner.submitFacade.fetchOfficialAddress(inParams, this.activity);


            }

        } catch (Exception e) {
            // Any failure, such as a JSON parse error or a missing key, is only logged; the method
            // still returns whatever response had been set.
            AppLogger.errorWithThrowable(e);

        }
        return response;
    }

    @Override
    protected void handleResponse(Response response1) {
        // Base handling runs first for every response, including null.
        super.handleResponse(response1);
        if (response1 != null) {
            if (response1.isSuccess()) {
                try {

                    // The branch conditions match those in runInBackground and are read from the
                    // owner again, so each branch shows the list that the corresponding fetch
                    // branch filled.
                    if (response1.getData() != null) {
                        if (this.lookupType != null && this.lookupType.equals("State")
                                && this.owner.localRefFlag.equalsIgnoreCase("N")) {

                            // City and pincode are cleared first, so values picked under the
                            // previous state do not remain beside a newly chosen one.
                            this.owner.residentialCityField.setText("");
                            this.owner.residentialPincodeField.setText("");
                            // An empty list shows a message instead of opening an empty dialog.
                            if (owner.residentialStates.size() == 0) {
                                owner.showMessageDialog("No data found", false);
                            } else {
                                // A new adapter is built over the same list object the fetch just
                                // filled. The dialog receives that list, the field it belongs to
                                // and the adapter.
                                owner.residentialStateAdapter = new ArrayAdapter<String>(activity,
                                        R.layout.layout_custom_list_item, owner.residentialStates);
                                owner.parentListener = new SearchListDialog(owner.getActivity(), owner.residentialStates,
                                        owner.residentialStateField, owner.residentialStateAdapter);
                                owner.parentListener.show();
                                // Set non-cancelable right after show, so back presses and outside
                                // touches do not dismiss it.
                                owner.parentListener.setCancelable(false);
                            }


                        } else if (this.lookupType != null && this.lookupType.equals("State_OA")) {

                            // Choosing a new official state clears the official city and pincode
                            // that depended on the old one.
                            this.owner.officialCityField.setText("");
                            this.owner.officialPincodeField.setText("");
                            if (owner.officialStates.size() == 0) {
                                owner.showMessageDialog("No data found", false);
                            } else {
                                owner.officialStateAdapter = new ArrayAdapter<String>(activity,
                                        R.layout.layout_custom_list_item, owner.officialStates);
                                owner.parentListener = new SearchListDialog(owner.getActivity(), owner.officialStates,
                                        owner.officialStateField, owner.officialStateAdapter);
                                owner.parentListener.show();
                                owner.parentListener.setCancelable(false);
                            }


                        } else if (this.lookupType != null && this.lookupType.equals("State")
                                && this.owner.localRefFlag.equalsIgnoreCase("Y")
                                && this.owner.outstationFormLayout.getVisibility() == View.VISIBLE) {

                            // Clears the local-reference city and pincode so they are picked again
                            // under the new state.
                            this.owner.localRefCityField.setText("");
                            this.owner.localRefPincodeField.setText("");
                            if (owner.localRefStates.size() == 0) {
                                owner.showMessageDialog("No Data Found", false);
                            } else {
                                AppLogger.debug("Log state_os_list:" + owner.localRefStates);
                                owner.officialStateAdapter = new ArrayAdapter<String>(activity,
                                        R.layout.layout_custom_list_item, owner.localRefStates);
                                owner.parentListener = new SearchListDialog(owner.getActivity(), owner.localRefStates,
                                        owner.localRefStateField, owner.officialStateAdapter);
                                owner.parentListener.show();
                                owner.parentListener.setCancelable(false);
                            }


                        } else if (this.lookupType != null && this.lookupType.equals("Language")) {

                            // languageList was refilled in place, so the existing adapter is
                            // notified rather than replaced.
                            this.owner.languageAdapter.notifyDataSetChanged();
                            if (owner.languageList != null && !owner.languageList.isEmpty()) {
                                // Selects every entry equal to english, ignoring case. With
                                // several matches the last one stays selected; with none, no
                                // selection is made here.
                                for (int i = 0; owner.languageList.size() > i; i++) {
                                    if (owner.languageList.get(i).toString().equalsIgnoreCase("english")) {
                                        owner.languageSpinner.setSelection(i);
                                    }
                                }
                            }


                        } else if (this.lookupType != null && this.lookupType.equals("City")
                                && this.owner.localRefFlag.equalsIgnoreCase("N")) {

                            // A city change clears only the pincode; the chosen state stays.
                            this.owner.residentialPincodeField.setText("");
                            if (owner.residentialCities.size() == 0) {
                                owner.showMessageDialog("No data found", false);
                            } else {
                                owner.residentialCityAdapter = new ArrayAdapter<String>(activity,
                                        R.layout.layout_custom_list_item, owner.residentialCities);
                                owner.parentListener = new SearchListDialog(owner.getActivity(), owner.residentialCities,
                                        owner.residentialCityField, owner.residentialCityAdapter);
                                owner.parentListener.show();
                                owner.parentListener.setCancelable(false);
                            }


                        } else if (this.lookupType != null && this.lookupType.equals("City")
                                && this.owner.localRefFlag.equalsIgnoreCase("Y")
                                && this.owner.outstationFormLayout.getVisibility() == View.VISIBLE) {

                            // Same rule for the local-reference section: the pincode tied to the
                            // old city is cleared.
                            this.owner.localRefPincodeField.setText("");

                            if (owner.localRefCities.size() == 0) {
                                owner.showMessageDialog("No Data Found", false);
                            } else {
                                AppLogger.debug("Log city_os_list=" + owner.localRefCities);
                                owner.localRefCityAdapter = new ArrayAdapter<String>(activity,
                                        R.layout.layout_custom_list_item, owner.localRefCities);

                                owner.parentListener = new SearchListDialog(owner.getActivity(), owner.localRefCities,
                                        owner.localRefCityField, owner.localRefCityAdapter);
                                owner.parentListener.show();
                                owner.parentListener.setCancelable(false);
                            }


                        } else if (this.lookupType != null && this.lookupType.equals("Pincode")
                                && this.owner.localRefFlag.equalsIgnoreCase("N")) {

                            // Residential pincode dialog; this variant passes the extra pincode
                            // argument to SearchListDialog.
                            if (owner.residentialPincodes.size() == 0) {
                                owner.showMessageDialog("No data found", false);
                            } else {
                                owner.residentialPincodeAdapter = new ArrayAdapter<String>(activity,
                                        R.layout.layout_custom_list_item, owner.residentialPincodes);
                                owner.parentListener = new SearchListDialog(owner.getActivity(), owner.residentialPincodes,
                                        owner.residentialPincodeField, owner.residentialPincodeAdapter, "pincode");
                                owner.parentListener.show();
                                // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM after show
                                // makes the dialog window focusable and lets it interact with the
                                // soft keyboard. The state and city dialogs leave these flags
                                // unchanged.
                                owner.parentListener.getWindow().clearFlags(
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                owner.parentListener.setCancelable(false);
                            }


                        } else if (this.lookupType != null && this.lookupType.equals("Pincode")
                                && this.owner.localRefFlag.equalsIgnoreCase("Y")
                                && this.owner.outstationFormLayout.getVisibility() == View.VISIBLE) {

                            if (owner.localRefPincodes.size() == 0) {
                                owner.showMessageDialog("No Data Found", false);
                            } else {

                                AppLogger.debug("Log pincode_os_list:" + owner.localRefPincodes);
                                // The local-reference pincode dialog is built the same way,
                                // including the window flag change after show.
                                owner.officialPincodeAdapter = new ArrayAdapter<String>(activity,
                                        R.layout.layout_custom_list_item, owner.localRefPincodes);
                                owner.parentListener = new SearchListDialog(owner.getActivity(), owner.localRefPincodes,
                                        owner.localRefPincodeField, owner.officialPincodeAdapter, "pincode");
                                owner.parentListener.show();
                                owner.parentListener.getWindow().clearFlags(
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                owner.parentListener.setCancelable(false);
                            }


                        } else if (this.lookupType != null && this.lookupType.equals("City_OA")) {

                            // A new official city clears the official pincode.
                            this.owner.officialPincodeField.setText("");
                            if (owner.officialCities.size() == 0) {
                                owner.showMessageDialog("No data found", false);
                            } else {
                                owner.officialCityAdapter = new ArrayAdapter<String>(activity,
                                        R.layout.layout_custom_list_item, owner.officialCities);

                                owner.parentListener = new SearchListDialog(owner.getActivity(), owner.officialCities,
                                        owner.officialCityField, owner.officialCityAdapter);
                                owner.parentListener.show();
                                owner.parentListener.setCancelable(false);
                            }


                        } else if (this.lookupType != null && this.lookupType.equals("Pincode_OA")) {

                            // The official pincode dialog follows the same focus handling as the
                            // other pincode dialogs.
                            if (owner.officialPincodes.size() == 0) {
                                owner.showMessageDialog("No data found", false);
                            } else {
                                owner.localRefStateAdapter = new ArrayAdapter<String>(activity,
                                        R.layout.layout_custom_list_item, owner.officialPincodes);
                                owner.parentListener = new SearchListDialog(owner.getActivity(), owner.officialPincodes,
                                        owner.officialPincodeField, owner.localRefStateAdapter, "pincode");
                                owner.parentListener.show();
                                owner.parentListener.getWindow().clearFlags(
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                owner.parentListener.setCancelable(false);
                            }


                        } else if (this.lookupType != null && this.lookupType.equals("FETCH_OFFICIAL_ADDRESS")) {

                            // Uses the task's own response field, which is the object the fetch
                            // assigned in runInBackground.
                            if (response != null && response.isSuccess()) {
                                JSONArray jsonArray = new JSONArray(response.getDataString());
                                if (jsonArray.length() > 0) {
                                    // pendingFlag is set true when server rows are applied and
                                    // false on the fallback paths below.
                                    owner.pendingFlag = true;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject row = jsonArray.getJSONObject(i);
                                        // getString throws JSONException for an absent key. That
                                        // ends the loop and reaches the catch below, leaving any
                                        // rows already applied in place.
                                        String pinCode = row.getString("pincode");
                                        String cityName = row.getString("cityName");
                                        String cityId = row.getString("cityId");
                                        // These owner ids are overwritten per row. With two rows,
                                        // the owner keeps the second row's city and state ids.
                                        owner.officialCityId = row.getString("cityId");
                                        String stateName = row.getString("stateName");
                                        String stateId = row.getString("stateId");
                                        owner.officialStateId = row.getString("stateId");
                                        String country = row.getString("countryName");
                                        String blockLine = row.getString("addressLine_1");
                                        String areaLine = row.getString("addressLine_3");
                                        String landmarkLine = row.getString("addressLine_2");

                                        // The form is filled only when the three address lines,
                                        // the country and the block, area and landmark views are
                                        // all non-null.
                                        if (blockLine != null && areaLine != null && landmarkLine != null &&
                                                owner.officialBlockField != null && owner.officialAreaField != null &&
                                                owner.officialLandmarkField != null && country != null) {

                                            owner.officialBlockField.setText(blockLine);
                                            owner.officialAreaField.setText(areaLine);
                                            owner.officialLandmarkField.setText(landmarkLine);
                                            owner.officialCountryField.setText(country);
                                            this.owner.officialStateField.setText(stateName);
                                            // State and city ids are saved under lngStateIdOa and
                                            // lngCityIdOa, the keys the City_OA and Pincode_OA
                                            // lookups read, so later searches are scoped to the
                                            // prefilled address.
                                            SecurePreferenceHelper.saveSecureString(owner.context, "lngStateIdOa", stateId);
                                            this.owner.officialCityField.setText(cityName);
                                            SecurePreferenceHelper.saveSecureString(owner.context, "lngCityIdOa", cityId);
                                            this.owner.officialPincodeField.setText(pinCode);

                                            // The prefilled names are appended to the official
                                            // lists and their ids stored in the maps, so a later
                                            // official dialog can offer and resolve them.
                                            owner.officialStates.add(stateName);
                                            owner.officialCities.add(cityName);
                                            owner.officialPincodes.add(pinCode);

                                            owner.officialCityIds.put(cityName, cityId);
                                            owner.officialStateIds.put(stateName, stateId);

                                        }

                                    }
                                } else {
                                    // With no rows, this falls back to official states already
                                    // loaded and shows them in a pick list, or shows a no-data
                                    // message when there are none.
                                    if (owner.officialStates.size() == 0) {
                                        owner.showMessageDialog("No data found", false);
                                    } else {
                                        owner.pendingFlag = false;
                                        owner.officialStateAdapter = new ArrayAdapter<String>(activity,
                                                R.layout.layout_custom_list_item, owner.officialStates);
                                        owner.parentListener = new SearchListDialog(owner.getActivity(), owner.officialStates,
                                                owner.officialStateField, owner.officialStateAdapter);
                                        owner.parentListener.show();
                                        owner.parentListener.setCancelable(false);
                                    }
                                }

                            } else {
                                // The same fallback applies when the stored response is missing or
                                // unsuccessful.
                                if (owner.officialStates.size() == 0) {
                                    owner.showMessageDialog("No data found", false);
                                } else {
                                    owner.pendingFlag = false;
                                    owner.officialStateAdapter = new ArrayAdapter<String>(activity,
                                            R.layout.layout_custom_list_item, owner.officialStates);
                                    owner.parentListener = new SearchListDialog(owner.getActivity(), owner.officialStates,
                                            owner.officialStateField, owner.officialStateAdapter);
                                    owner.parentListener.show();
                                    owner.parentListener.setCancelable(false);
                                }
                            }

                        }


                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here; it is passed to the owner's error handler
                    // and also logged.
                    owner.errorHandler.logException(e);
                    AppLogger.errorWithThrowable(e);

                }
            } else {
                // An unsuccessful response is shown through the owner's response dialog.
                owner.showResponseDialog(response1, false);
            }
        } else {
            // A null response, returned when no branch matched or the fetch threw, goes to the
            // same dialog.
            owner.showResponseDialog(response1, false);
        }
    }


}
