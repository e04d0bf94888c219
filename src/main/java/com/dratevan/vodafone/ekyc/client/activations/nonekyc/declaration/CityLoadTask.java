/*
 * Background lookup of city lists for a PoiPoaDeclarationFragment, keyed by a lookup type.
 * runInBackground fetches through host.activationFacade, and handleResponse parses the JSON array
 * into a city-name-to-id map on the host chosen by type: LOCAL_CITY fills cityMap2, REF_CITY fills
 * localRefCityMap and CITY fills cityMap. The host's location picker is then opened for that type,
 * while failed replies go to handleFailure for upgrade prompts or an alert.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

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

import java.util.HashMap;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class CityLoadTask extends BaseProgressTask {

  private Context context;
  private String primaryValue = "";
  private String secondaryValue = "";
  private String tertiaryValue = "";
  private String lookupType = "";
  final PoiPoaDeclarationFragment host;

  /**
   * super(context, true) asks the base task to show a progress dialog while the lookup runs.
   */
  public CityLoadTask(final PoiPoaDeclarationFragment host, Activity context, String primaryValue, String secondaryValue, String tertiaryValue, String lookupType) {
    super(context, true);
    this.host = host;
    this.context = context;
    this.primaryValue = primaryValue;
    this.secondaryValue = secondaryValue;
    this.tertiaryValue = tertiaryValue;
    this.lookupType = lookupType;
  }

  @Override
  protected Response runInBackground(Void... params) {

    Response response = null;
    // lookupType must be non-null. Only "CITY" uses fetchNonEkycCities; every other type goes through
    // fetchCitiesForLookup with host.lastValue.
    if (lookupType.equalsIgnoreCase("CITY")) {
      response = this.host.activationFacade.fetchNonEkycCities(context, primaryValue, secondaryValue, tertiaryValue);
    } else {
      response = this.host.activationFacade.fetchCitiesForLookup(context, primaryValue, secondaryValue, tertiaryValue, host.lastValue);
    }
    return response;
  }

  @Override
  protected void handleResponse(Response response) {

    try {
      super.handleResponse(response);
      if (response != null) {
        // Missing data is treated like a connectivity problem; see the else branch below.
        String responseString = response.getData() != null ? response.getData().toString() : null;

        try {

          if (responseString != null) {
            if (response.isSuccess()) {
              JSONArray responseArray = JsonUtils.parseArray(responseString);

              if (responseArray != null) {
                // The target map is replaced, not cleared, so each successful lookup starts from
                // an empty map; any other type stores nothing but still opens the picker.
                if (lookupType.equalsIgnoreCase("LOCAL_CITY")) {
                  host.cityMap2 = new HashMap<String, String>();

                } else if (lookupType.equalsIgnoreCase("REF_CITY")) {
                  host.localRefCityMap = new HashMap<String, String>();
                } else if (lookupType.equalsIgnoreCase("CITY")) {
                  host.cityMap = new HashMap<String, String>();
                }

                for (int i = 0; i < responseArray.length(); ++i) {
                  try {
                    if (!responseArray.isEmpty()) {
                      // Entries lacking cityId or cityName are skipped rather than failing the
                      // whole list.
                      if (!responseArray.getJSONObject(i).has("cityId") || !responseArray.getJSONObject(i).has("cityName")) {
                        continue;
                      }

                      String cityID = responseArray.getJSONObject(i).getString("cityId");
                      String cityName = responseArray.getJSONObject(i).getString("cityName");
                      if (lookupType.equalsIgnoreCase("LOCAL_CITY")) {
                        // Keys are names, so two entries with the same cityName keep only the
                        // later id.
                        host.cityMap2.put(cityName, cityID);
                      } else if (lookupType.equalsIgnoreCase("REF_CITY")) {
                        host.localRefCityMap.put(cityName, cityID);
                      } else if (lookupType.equalsIgnoreCase("CITY")) {
                        host.cityMap.put(cityName, cityID);
                      }
                    }
                  } catch (JSONException e) {
                    AppLogger.errorWithThrowable(e);
                  }
                }
                // The picker opens even when every entry was skipped, showing whatever the map now
                // holds.
                if (lookupType != null && !lookupType.isEmpty()) {
                  host.showLocationPicker(lookupType);
                }
              }
            } else {
              handleFailure(responseString, response);

            }
          } else {
            // Without data, no connectivity gives the localized no-internet alert; otherwise the
            // server message is shown.
            if (!AadhaarValidator.isNetworkAvailable(host.getActivity())) {
              host.showAlertDialog(host.getResources().getString(R.string.no_internet_connectivity), false);
            } else {
              host.showAlertDialog(response.getMessage().toString(), false);
            }
          }

        } catch (Exception ex) {
          AppLogger.errorWithThrowable(ex);
        }
      }
    } catch (Exception ex) {
      AppLogger.errorWithThrowable(ex);
    }

  }

  /**
   * Reads the failure body into the shared SharedCacheStore, then checks the message text. An
   * upgrade notice leads to a titled dialog with the description when "upgrade" is "major", or to
   * an UpgradeManager dialog when it is "minor"; any other upgrade value shows nothing. Every
   * other failure is shown as a plain alert with the server message.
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
