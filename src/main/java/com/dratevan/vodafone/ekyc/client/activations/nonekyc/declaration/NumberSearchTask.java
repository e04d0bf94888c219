/*
 * Searches for mobile numbers and loads the results into NumberSelectionFragment's lists and
 * views. onPreExecute hides the search icon and locks the alignment controls. runInBackground
 * calls activationFacade.searchNumbers with stored retailer values, and handleResponse follows one
 * of two paths chosen by outer.cynPatternEnabled. With patterns on, searchType decides whether
 * 10-digit numbers go to dynamicNumberList or slab/amount pairs become Option rows in
 * premiumNumbers or freeNumbers shown in premiumGrid. With patterns off, numbers go to
 * dynamicNumbers behind numberAdapter. outer.isNavigating is cleared at the end of handleResponse
 * and in onCancelled.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.MobileNumberAdapter;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.Option;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class NumberSearchTask extends BaseProgressTask {
    final NumberSelectionFragment outer;
    private String searchPattern;
    private String searchCategory;
    /**
     * In the pattern path this selects the handling: "forDynamicNo", "premiumNo", "freeNo" or
     * "category"; the plain path ignores it.
     */
    private String searchType;
    private String searchSeries;


    public NumberSearchTask(NumberSelectionFragment outer, Activity activity, boolean showProgress, String searchPattern, String searchCategory, String searchType, String searchSeries) {
        super(activity, showProgress);
        this.outer = outer;
        this.searchPattern = searchPattern;
        this.searchCategory = searchCategory;
        this.searchType = searchType;
        this.searchSeries = searchSeries;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // These are undone in onCancelled and, for a non-null response, in handleResponse.
        outer.searchNumberIcon.setVisibility(View.GONE);
        outer.alignmentCheckBox.setEnabled(false);
        outer.alignmentLabel.setEnabled(false);
    }

    @Override
    protected Response runInBackground(Void... params) {
        if (outer.activationFacade != null) {

            String retailerEtopNo = SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo");
            String entityTypeId = SecurePreferenceHelper.getSecureString(activity, "entityTypeId");
            String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
            // A null retailerEtopNo or entityTypeId is sent as "", a null retailerCode as "0";
            // with no activationFacade the task returns null.
            return outer.activationFacade.searchNumbers(outer.context, retailerEtopNo == null ? "" : retailerEtopNo, entityTypeId == null ? "" : entityTypeId, searchPattern, retailerCode == null ? "0" : retailerCode, searchCategory, outer.cynPatternEnabled, outer.cynFlag, searchSeries);
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        // Cancelling clears isNavigating, re-enables the alignment controls and shows the search
        // icon, as handleResponse does.
        super.onCancelled();
        outer.isNavigating = false;
        outer.alignmentCheckBox.setEnabled(true);
        outer.alignmentLabel.setEnabled(true);
        outer.searchNumberIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void handleResponse(Response response) {

        try {
            super.handleResponse(response);

            if (response != null) {
                // Only a non-null response re-enables the controls; for null, only isNavigating is
                // cleared further down.
                outer.alignmentCheckBox.setEnabled(true);
                outer.alignmentLabel.setEnabled(true);

                if (outer.cynPatternEnabled) {
                    if (response.isSuccess()) {
                        if (response.getData() != null) {
                            String data = response.getData().toString();
                            try {
                                // The reply must be an array whose first object holds
                                // "mobileListNumbers"; an empty array or missing key adds nothing.
                                JSONArray arr = new JSONArray(data);
                                if (arr.length() > 0) {
                                    JSONObject jsonObject = arr.getJSONObject(0);
                                    if (jsonObject.has("mobileListNumbers")) {
                                        JSONArray mobileListNumbers = jsonObject.getJSONArray("mobileListNumbers");
                                        if (mobileListNumbers.length() > 0) {
                                            // Only entries exactly 10 characters long are kept,
                                            // e.g. "9876543210" is added and "98765" is skipped.
                                            // They are appended to dynamicNumberList, which this
                                            // task never clears.
                                            if (searchType.equalsIgnoreCase("forDynamicNo")) {
                                                for (int i = 0; i < mobileListNumbers.length(); i++) {
                                                    String number = mobileListNumbers.getString(i);
                                                    if (number.length() == 10) {
                                                        outer.dynamicNumberList.add(number);
                                                    }

                                                }

                                                // The dynamic layout is shown and refreshed only
                                                // when the list holds at least one number.
                                                if (outer.dynamicNumberList != null && outer.dynamicNumberList.size() != 0) {
                                                    outer.dynamicNumbersLayout.setVisibility(View.VISIBLE);
                                                    outer.refreshDynamicNumbers();
                                                }


                                            } else {
                                                // Entries come as "<number slab>-<amount>"
                                                HashMap<String, Integer> amountMap = new HashMap<>();
                                                for (int i = 0; i < mobileListNumbers.length(); i++) {
                                                    String number = mobileListNumbers.getString(i);
                                                    String[] sl;
                                                    if (number.contains("-")) {
                                                        // For "12345-500", slab "12345" maps to 500. An
                                                        // amount that is not an integer is logged and
                                                        // skipped, entries with no "-" are ignored, and a
                                                        // repeated slab keeps the last amount.
                                                        sl = number.split("-");
                                                        String mobileNumberSlab = sl[0];
                                                        String amount = sl[1];
                                                        int slabAmount = 0;

                                                        try {
                                                            slabAmount = Integer.parseInt(amount);
                                                            amountMap.put(mobileNumberSlab, slabAmount);
                                                        } catch (Exception e) {
                                                            AppLogger.errorWithThrowable(e);
                                                        }

                                                    }

                                                }


                                                // Iteration follows the order of the map returned by
                                                // outer.sortByValue.
                                                Map<String, Integer> sortedMap = outer.sortByValue(amountMap);

                                                AppLogger.verbose(sortedMap.toString());

                                                for (Map.Entry<String, Integer> entry : sortedMap.entrySet()) {

                                                    String numberSlab = entry.getKey();


                                                    int amount = entry.getValue();

                                                    // "premiumNo" and "category" both add to
                                                    // premiumNumbers and set freeChecked; "freeNo" adds
                                                    // to freeNumbers and sets premiumChecked.
                                                    if (searchType.equalsIgnoreCase("premiumNo")) {
                                                        outer.freeChecked = true;
                                                        // Empty slabs are not added as options.
                                                        if (!numberSlab.isEmpty() && !numberSlab.equalsIgnoreCase(""))
                                                        {
                                                            Option option = new Option();
                                                            option.setKey(numberSlab);
                                                            option.setText(String.valueOf(amount));
                                                            outer.premiumNumbers.add(option);
                                                        }


                                                        if (outer.premiumNumbers.size() != 0) {


                                                            // A new adapter over the whole list is set for every
                                                            // entry, so after the loop the grid shows the full
                                                            // list.
                                                            outer.premiumAdapter = new MobileNumberAdapter(outer.getActivity(), R.layout.cyn_recyclerview_item_layout, outer.premiumNumbers);

                                                            outer.premiumGrid.setAdapter(outer.premiumAdapter);


                                                        } else {
                                                            // Reached only when the slab was empty and the list
                                                            // was still empty, once per such entry.
                                                            Toast.makeText(activity, "No numbers found for given pattern!", Toast.LENGTH_SHORT).show();
                                                        }

                                                    } else if (searchType.equalsIgnoreCase("freeNo")) {
                                                        outer.premiumChecked = true;

                                                        if (!numberSlab.isEmpty() && !numberSlab.equalsIgnoreCase("")) {
                                                            Option option = new Option();
                                                            option.setKey(numberSlab);
                                                            option.setText(String.valueOf(amount));
                                                            outer.freeNumbers.add(option);
                                                        }


                                                        if (outer.freeNumbers.size() != 0) {

                                                            // The free list also goes into premiumAdapter and
                                                            // premiumGrid.
                                                            outer.premiumAdapter = new MobileNumberAdapter(outer.getActivity(), R.layout.cyn_recyclerview_item_layout, outer.freeNumbers);
                                                            outer.premiumGrid.setAdapter(outer.premiumAdapter);


                                                        } else {

                                                            Toast.makeText(activity, "No numbers found for given pattern!", Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else if (searchType.equalsIgnoreCase("category")) {
                                                        outer.freeChecked = true;
                                                        if (!numberSlab.isEmpty() && !numberSlab.equalsIgnoreCase(""))
                                                        {
                                                            Option option = new Option();
                                                            option.setKey(numberSlab);
                                                            option.setText(String.valueOf(amount));
                                                            outer.premiumNumbers.add(option);
                                                        }


                                                        if (outer.premiumNumbers.size() != 0) {

                                                            outer.premiumAdapter = new MobileNumberAdapter(outer.getActivity(), R.layout.cyn_recyclerview_item_layout, outer.premiumNumbers);
                                                            outer.premiumGrid.setAdapter(outer.premiumAdapter);


                                                        } else {
                                                            Toast.makeText(activity, "No numbers found for given pattern!", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }

                                                }
                                            }


                                        }
                                    }


                                }
                                // This checks the whole list, including numbers kept from earlier
                                // searches, and only for "forDynamicNo".
                                if (outer.dynamicNumberList.size() == 0) {
                                    if (searchType.equalsIgnoreCase("forDynamicNo")) {
                                        outer.dynamicNumbersLayout.setVisibility(View.GONE);
                                        Toast.makeText(activity, "No dynamic numbers found!", Toast.LENGTH_SHORT).show();
                                        outer.searchNumberIcon.setImageResource(R.drawable.cyn_search);
                                    }


                                }
                                outer.searchNumberIcon.setVisibility(View.VISIBLE);

                            } catch (JSONException e) {
                                AppLogger.errorWithThrowable(e);
                                Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    // Runs for success and failure alike, and after a parse error too. Every
                    // branch resets the icon to the search image; an empty list of the requested
                    // type also shows a toast.
                    if (outer.freeNumbers.size() == 0 && searchType.equalsIgnoreCase("freeNo")) {
                        Toast.makeText(activity, "No Numbers found", Toast.LENGTH_SHORT).show();
                        outer.searchNumberIcon.setImageResource(R.drawable.cyn_search);
                    } else if (outer.premiumNumbers.size() == 0 && searchType.equalsIgnoreCase("premiumNo")) {
                        Toast.makeText(activity, "No Numbers found", Toast.LENGTH_SHORT).show();
                        outer.searchNumberIcon.setImageResource(R.drawable.cyn_search);
                    } else if (outer.premiumNumbers.size() == 0 && searchType.equalsIgnoreCase("category")) {
                        Toast.makeText(activity, "No Numbers found", Toast.LENGTH_SHORT).show();
                        outer.searchNumberIcon.setImageResource(R.drawable.cyn_search);
                    } else {
                        outer.searchNumberIcon.setImageResource(R.drawable.cyn_search);
                    }


                    outer.searchNumberIcon.setVisibility(View.VISIBLE);
                    // On failure the dynamic layout is hidden and any data is forwarded:
                    // "forDynamicNo" goes to handleVersionResponse, other types to
                    // handleVersionResponseWithAction with an empty action.
                    if (!response.isSuccess()) {
                        outer.dynamicNumbersLayout.setVisibility(View.GONE);
                        if (response.getData() != null) {
                            if (searchType.equalsIgnoreCase("forDynamicNo")) {
                                outer.handleVersionResponse(response.getData().toString(), response);

                            } else {
                                outer.handleVersionResponseWithAction(response.getData().toString(), response, "");
                            }

                        }
                        outer.searchNumberIcon.setVisibility(View.VISIBLE);

                        // Returning here skips the isNavigating reset at the end of the try block.
                        return;
                    }


                } else {
                    // The selection and old results are cleared before the success check, so a
                    // failed search also empties the list.
                    outer.numberAdapter.setSelectedPosition(-1);

                    outer.dynamicNumbers.clear();

                    // Failure data goes to handleVersionResponse before returning, without
                    // notifying numberAdapter.
                    if (!response.isSuccess()) {

                        if (response.getData() != null) {
                            outer.handleVersionResponse(response.getData().toString(), response);
                        }

                        outer.searchNumberIcon.setVisibility(View.VISIBLE);
                        return;
                    }

                    if (response.getData() != null) {
                        String data = response.getData().toString();
                        try {
                            JSONArray arr = new JSONArray(data);
                            if (arr.length() > 0) {
                                JSONObject jsonObject = arr.getJSONObject(0);
                                if (jsonObject.has("mobileListNumbers")) {
                                    JSONArray mobileListNumbers = jsonObject.getJSONArray("mobileListNumbers");
                                    if (mobileListNumbers.length() > 0) {

                                        for (int i = 0; i < mobileListNumbers.length(); i++) {
                                            String number = mobileListNumbers.getString(i);
                                            // Only 10-character entries are kept, as in the
                                            // pattern path.
                                            if (number.length() == 10) {
                                                outer.dynamicNumbers.add(number);
                                            }

                                        }


                                    }
                                }


                            }
                            // An empty result gives a toast and the search icon. Any result opens
                            // the list and switches the icon to the close image.
                            if (outer.dynamicNumbers.size() == 0) {
                                Toast.makeText(activity, "No numbers found for given pattern!", Toast.LENGTH_SHORT).show();
                                outer.searchNumberIcon.setImageResource(R.drawable.cyn_search);

                            } else {
                                outer.numberListLayout.setVisibility(View.VISIBLE);
                                outer.searchNumberIcon.setImageResource(R.drawable.cyn_close);
                            }

                            outer.searchNumberIcon.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            AppLogger.errorWithThrowable(e);
                            Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }


                    // The adapter is notified even after a parse error, so any numbers added
                    // before the error are shown.
                    outer.numberAdapter.notifyDataSetChanged();

                    outer.searchNumberIcon.setVisibility(View.VISIBLE);
                }
            }
            AppLogger.debug("Log checkMultipleHits post" + outer.isNavigating);
            // Cleared after both paths finish normally; the debug logs show the value before and
            // after.
            outer.isNavigating = false;
            AppLogger.debug("Log checkMultipleHits after post" + outer.isNavigating);

        } catch (Exception e) {
            // Cleared on any exception as well.
            outer.isNavigating = false;
            AppLogger.errorWithThrowable(e);

        }
    }


}
