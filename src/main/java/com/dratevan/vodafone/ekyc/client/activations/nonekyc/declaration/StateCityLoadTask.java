/*
 * Background load of state and city details for a PoiPoaDeclarationFragment, using the circle code
 * from secure preferences. Creating the task already resets the host form and marks its data as
 * loaded. With an empty lookup type, handleResponse refills localCityDetailsMap and cityList, then
 * locks the address fields or restores the spinner selection based on the auto-populate flag. With
 * FN_LOCAL it refills refCityDetailsMap and localCityList and attaches CityItemSelectListener to
 * the local city spinner; failed replies go to handleFailure.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.content.Context;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.ActivationData;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class StateCityLoadTask extends BaseProgressTask {

  private String tertiaryValue = "";
  private String lookupType = "";
  private Context context;
  private String primaryValue = "";
  private String secondaryValue = "";
  final PoiPoaDeclarationFragment host;

  public StateCityLoadTask(final PoiPoaDeclarationFragment host, Activity context, String primaryValue, String secondaryValue, String tertiaryValue, String lookupType) {
    super(context, true);
    this.host = host;
    this.context = context;
    this.tertiaryValue = tertiaryValue;
    this.lookupType = lookupType;
    this.secondaryValue = secondaryValue;
    this.primaryValue = primaryValue;

    // These run on the constructing thread before execute(), so the form is reset even if the task
    // is never started.
    host.resetForm();
    host.dataLoaded = true;

  }

  @Override
  protected Response runInBackground(Void... params) {

    Response response = null;

    // circleCode is read on each run from secure preferences and passed along with the fixed "Y"
    // and "P" arguments.
    String circleCode = SecurePreferenceHelper.getSecureString(host.getActivity(), "circleCode");
    response = this.host.activationFacade.fetchCityDetails(context, primaryValue, secondaryValue, tertiaryValue, circleCode, "Y", "P");

    return response;
  }

  @Override
  protected void handleResponse(Response response) {

    try {
      super.handleResponse(response);
      if (response != null) {
        String responseString = response.getData() != null ? response.getData().toString() : null;

        if (responseString != null) {

          if (response.isSuccess()) {
            // Holds the flag of the last entry processed; it stays empty when no entry qualifies,
            // which leads to restoreSpinnerSelection.
            String autoPopulateAddress = "";

            JSONArray responseArray = JsonUtils.parseArray(responseString);

            if (responseArray != null) {
              // A null lookupType throws here and is logged by the outer catch, so nothing is
              // stored.
              if (lookupType.isEmpty()) {
                if (host.localCityDetailsMap != null) {
                  // Each refill starts with a placeholder keyed by the upper-cased selectspinner
                  // text with empty fields, so the "Select" spinner entry has matching details.
                  host.localCityDetailsMap.clear();
                  ActivationData advancedDto = new ActivationData();
                  advancedDto.setCurrentValue("");
                  advancedDto.setRemark("");
                  advancedDto.setPreviousValue("");
                  advancedDto.setLastValue("");
                  advancedDto.setLastUpdate("");
                  host.localCityDetailsMap.put(host.getResources().getString(R.string.selectspinner).toUpperCase(), advancedDto);
                }
                if (host.cityList != null) {
                  host.cityList.clear();
                  // Position 0 stays the placeholder, so the first city from the reply sits at
                  // position 1.
                  host.cityList.add(0, "Select");
                }

                for (int i = 0; i < responseArray.length(); ++i) {

                  try {

                    if (!responseArray.isEmpty()) {
                      // Entries missing stateName, cityName or isAutoPopulate are skipped; stateId
                      // and cityId are read unchecked, so a missing one raises JSONException and
                      // that entry is logged and left out.
                      if (!responseArray.getJSONObject(i).has("stateName") || !responseArray.getJSONObject(i).has("cityName") ||
                          !responseArray.getJSONObject(i).has("isAutoPopulate")) {
                        continue;
                      }

                      String state = responseArray.getJSONObject(i).getString("stateName");
                      String stateId = responseArray.getJSONObject(i).getString("stateId");
                      String city = responseArray.getJSONObject(i).getString("cityName");
                      String cityId = responseArray.getJSONObject(i).getString("cityId");
                      autoPopulateAddress = responseArray.getJSONObject(i).getString("isAutoPopulate");

                      if (state != null && city != null) {
                        // This field mapping is shared with the FN_LOCAL branch and
                        // CityItemSelectListener: currentValue is the city id, remark the city
                        // name, previousValue the auto-populate flag, lastValue the state id and
                        // lastUpdate the state name.
                        ActivationData advancedDto = new ActivationData();
                        advancedDto.setCurrentValue(cityId);
                        advancedDto.setRemark(city);
                        advancedDto.setPreviousValue(autoPopulateAddress);
                        advancedDto.setLastValue(stateId);
                        advancedDto.setLastUpdate(state);

                        // Map keys are upper-cased names, so "Abc" and "ABC" share one map entry
                        // while cityList lists both.
                        host.localCityDetailsMap.put(city.toUpperCase(), advancedDto);
                        if (host.cityList != null) {
                          host.cityList.add(city);
                        }
                      }
                    }
                  } catch (JSONException e) {
                    AppLogger.errorWithThrowable(e);
                  }
                }
                // The last entry's flag decides whether the address is auto-populated
                if (autoPopulateAddress.equalsIgnoreCase("Y")) {
                  // An auto-populate reply locks the address fields; any other flag hands the
                  // array length to restoreSpinnerSelection.
                  host.lockAddressFields();
                } else {

                  host.restoreSpinnerSelection(responseArray.length());
                }

              } else if (lookupType.equalsIgnoreCase("FN_LOCAL")) {
                // FN_LOCAL fills the local address city data the same way, but its auto-populate
                // flags are only stored per entry and never lock fields.
                if (host.refCityDetailsMap != null) {
                  host.refCityDetailsMap.clear();
                  ActivationData advancedDto = new ActivationData();
                  advancedDto.setCurrentValue("");
                  advancedDto.setRemark("");
                  advancedDto.setPreviousValue("");
                  advancedDto.setLastValue("");
                  advancedDto.setLastUpdate("");
                  host.refCityDetailsMap.put(host.getResources().getString(R.string.selectspinner).toUpperCase(), advancedDto);
                }
                if (host.localCityList != null) {
                  host.localCityList.clear();
                  host.localCityList.add(0, "Select");
                }

                for (int i = 0; i < responseArray.length(); ++i) {

                  try {

                    if (!responseArray.isEmpty()) {
                      if (!responseArray.getJSONObject(i).has("stateName") || !responseArray.getJSONObject(i).has("cityName") ||
                          !responseArray.getJSONObject(i).has("isAutoPopulate")) {
                        continue;
                      }

                      String state = responseArray.getJSONObject(i).getString("stateName");
                      String stateId = responseArray.getJSONObject(i).getString("stateId");
                      String city = responseArray.getJSONObject(i).getString("cityName");
                      String cityId = responseArray.getJSONObject(i).getString("cityId");
                      String isAutoPopulate = responseArray.getJSONObject(i).getString("isAutoPopulate");

                      if (state != null && city != null) {
                        ActivationData advancedDto = new ActivationData();
                        advancedDto.setCurrentValue(cityId);
                        advancedDto.setRemark(city);
                        advancedDto.setPreviousValue(isAutoPopulate);
                        advancedDto.setLastValue(stateId);
                        advancedDto.setLastUpdate(state);

                        host.refCityDetailsMap.put(city.toUpperCase(), advancedDto);
                        if (host.localCityList != null) {
                          host.localCityList.add(city);
                        }
                      }
                    }
                  } catch (JSONException e) {
                    AppLogger.errorWithThrowable(e);
                  }
                }

                // Selection goes back to the "Select" entry, and the adapter is told the list
                // changed before the new listener is attached.
                host.localAddressCitySpinner.setSelection(0);

                host.listAdapter.notifyDataSetChanged();

                // A new listener is set on each FN_LOCAL load; it reads refCityDetailsMap through
                // this task's host.
                host.localAddressCitySpinner.setOnItemSelectedListener(new CityItemSelectListener(this));
              } else {
                // Any other lookup type stores nothing and only restores the spinner selection.
                host.restoreSpinnerSelection(responseArray.length());
              }

            }
          } else {
            handleFailure(responseString, response);

          }
        } else {
          // With missing data, offline devices get the no-internet alert and others get the server
          // message.
          if (!AadhaarValidator.isNetworkAvailable(host.getActivity())) {
            host.showAlertDialog(host.getResources().getString(R.string.no_internet_connectivity), false);
          } else {
            host.showAlertDialog(response.getMessage().toString(), false);

          }
        }
      }

    } catch (Exception ex) {
      AppLogger.errorWithThrowable(ex);
    }
  }

  /**
   * Same handling as the other lookup tasks: the body is loaded into SharedCacheStore, an upgrade
   * notice leads to a major or minor UpgradeManager dialog chosen by the "upgrade" value, and any
   * other failure becomes an alert with the server message.
   */
  private void handleFailure(String responseString, Response response) {
    SharedCacheStore cacheStore = SharedCacheStore.getInstance();
    cacheStore.load(responseString);
    String upgradeDescription = cacheStore.getString("description");
    if (response.getMessage().toString().contains("There is a new version available.")) {

      String upgradeMessage = cacheStore.getString("upgrade");
      if (upgradeMessage.equals("major")) {
        UpgradeManager.showDialogWithTitle(host.getActivity(), responseString, response.getMessage(), upgradeDescription);

      }
      if (upgradeMessage.equals("minor")) {
        UpgradeManager manager = new UpgradeManager();
        manager.showUpgradeDialog(host.getActivity(), responseString, response.getMessage());

      }
    } else {
      host.showAlertDialog(response.getMessage().toString(), false);

    }
  }
}
