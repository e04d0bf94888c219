/*
 * Background lookup of pincode lists for a PoiPoaDeclarationFragment, selected by lookup type.
 * runInBackground queries host.activationFacade, and handleResponse parses the reply and refills
 * one host list: LOCAL_PINCODE goes to localPincodes, REF_PINCODE to localRefPincodeList and
 * PINCODE to pincodes. The host's location picker is then opened for the type, and failed replies
 * go to handleFailure for upgrade prompts or an alert.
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

import java.util.ArrayList;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class PincodeLoadTask extends BaseProgressTask {

  private Context context;
  private String primaryValue = "";
  private String secondaryValue = "";
  private String tertiaryValue = "";
  private String lookupType = "";
  final PoiPoaDeclarationFragment host;

  /**
   * The constructor takes tertiaryValue before secondaryValue, unlike CityLoadTask, so callers
   * must pass the values in this order.
   */
  public PincodeLoadTask(final PoiPoaDeclarationFragment host, Activity context, String primaryValue, String tertiaryValue, String secondaryValue, String lookupType) {
    super(context, true);
    this.host = host;
    this.context = context;
    this.tertiaryValue = tertiaryValue;
    this.primaryValue = primaryValue;
    this.secondaryValue = secondaryValue;
    this.lookupType = lookupType;
  }

  @Override
  protected Response runInBackground(Void... params) {
    Response response = null;
    // PINCODE sends only the primary and secondary values; every other type also sends
    // tertiaryValue and host.lastValue.
    if (lookupType.equalsIgnoreCase("PINCODE")) {
      response = this.host.activationFacade.fetchNonEkycPincodes(context, primaryValue, secondaryValue);
    } else {
      response = this.host.activationFacade.fetchPincodesForLookup(context, primaryValue, tertiaryValue, secondaryValue, host.lastValue);
    }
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
            JSONArray responseArray = JsonUtils.parseArray(responseString);

            if (responseArray != null) {
              // Existing lists are cleared in place, so other holders of the same list object see
              // the new contents; unknown types keep their lists unchanged but still reach the
              // picker.
              if (lookupType.equalsIgnoreCase("LOCAL_PINCODE")) {
                if (host.localPincodes != null) {
                  host.localPincodes.clear();
                } else {
                  host.localPincodes = new ArrayList<String>();
                }
              } else if (lookupType.equalsIgnoreCase("REF_PINCODE")) {
                if (host.localRefPincodeList != null) {
                  host.localRefPincodeList.clear();
                } else {
                  host.localRefPincodeList = new ArrayList<String>();
                }
              } else if (lookupType.equalsIgnoreCase("PINCODE")) {
                if (host.pincodes != null) {
                  host.pincodes.clear();
                } else {
                  host.pincodes = new ArrayList<String>();
                }

              }

              for (int i = 0; i < responseArray.length(); ++i) {
                try {
                  if (!responseArray.isEmpty()) {
                    // Entries without a pincode field are skipped.
                    if (!responseArray.getJSONObject(i).has("pincode")) {
                      continue;

                    }
                    // Each entry carries its pincodes as a nested JSON array string
                    String pincode = responseArray.getJSONObject(i).getString("pincode");
                    JSONArray pincodeOrder = JsonUtils.parseArray(pincode);

                    // Every element of the nested array is appended in order, and duplicates
                    // across entries are kept; for example, two entries each holding the same
                    // pincode add it twice.
                    for (int j = 0; j < pincodeOrder.length(); ++j) {
                      String pincode2 = pincodeOrder.get(j).toString();
                      if (lookupType.equalsIgnoreCase("LOCAL_PINCODE")) {
                        host.localPincodes.add(pincode2);
                      } else if (lookupType.equalsIgnoreCase("REF_PINCODE")) {

                        host.localRefPincodeList.add(pincode2);
                      } else if (lookupType.equalsIgnoreCase("PINCODE")) {
                        host.pincodes.add(pincode2);
                      }
                    }
                  }
                } catch (JSONException e) {
                  // A JSONException drops only the current entry, and the loop goes on.
                  AppLogger.errorWithThrowable(e);
                }
              }
              // The picker opens even if no pincode was added.
              if (lookupType != null && !lookupType.isEmpty()) {
                host.showLocationPicker(lookupType);
              }
            }
          } else {
            handleFailure(responseString, response);
          }

        } else {
          // With no data, report missing connectivity if the device is offline, else show the
          // server message.
          if (!AadhaarValidator.isNetworkAvailable(host.getActivity())) {
            host.showAlertDialog(host.getResources().getString(R.string.no_internet_connectivity), false);
          } else {
            host.showAlertDialog(response.getMessage().toString(), false);
          }
        }
      }
    } catch (Exception ex) {
      // Anything else thrown, including by the dialogs, is logged and the task ends without
      // further UI.
      AppLogger.errorWithThrowable(ex);
    }
  }

  /**
   * Follows the same steps as CityLoadTask.handleFailure: load the body into SharedCacheStore,
   * then show a major or minor upgrade dialog when the message announces a new version, or a plain
   * alert for any other failure.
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
        UpgradeManager upgradeManager = new UpgradeManager();
        upgradeManager.showUpgradeDialog(host.getActivity(), responseString, response.getMessage());
      }
    } else {
      host.showAlertDialog(response.getMessage().toString(), false);
    }
  }
}
