/*
 * Checks SIM availability for a number and, on success, copies the server's details into the
 * fragment, the shared request and secure preferences before deciding whether the user may
 * continue. runInBackground sends the identifier and SIM number, together with fragment state set
 * earlier, through simexActivationFacade. handleResponse parses the first JSON object and stores
 * its fields. It then checks the roaming setting and the user's prepaid/postpaid rights against
 * the returned connection type, and shows either a proceed dialog carrying the identifier or a
 * mismatch message. Failed replies go to handleFailure, which may offer an app upgrade.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class SimexFetchTask extends BaseProgressTask {
    final NonEkycNumberFragment parent;
    Response response = null;
    /**
     * The identifier is sent with the request and later passed as the third argument of the
     * success dialog.
     */
    private String identifier;
    private String simNumber;
    private Activity activity;

    public SimexFetchTask(final NonEkycNumberFragment parent, final Activity activity,
                          final String identifier, final String simNumber) {
        super(activity, true);
        this.parent = parent;
        this.activity = activity;
        this.identifier = identifier;
        this.simNumber = simNumber;
    }

    @Override
    protected Response runInBackground(final Void... voids) {
        AppLogger.debug("simNumber", "" + simNumber);
        // homeCircle and lastEsimNumber are fields that HomeCircleFetchTask writes; whatever
        // values they hold at this moment are sent.
        response = parent.simexActivationFacade
                .checkSimAvailability(activity, identifier, simNumber, parent.entityType, parent.lastEsimNumber,parent.lostOrFoundModule,parent.homeCircle,parent.userId);
        return response;
    }


    @Override
    protected void handleResponse(final Response response) {
        super.handleResponse(response);
        // A null response gets only the base handling. A reply with no data shows an empty dialog
        // further down.
        if (response != null) {
            String data = response.getData() != null ? response.getData().toString() : null;
            if (data != null) {
                String msg = response.getMessage();
                if (response.isSuccess()) {
                    SoundPlayer.playSound(parent.getActivity(), response.getStatus()
                            .toString());
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        JSONObject c = jsonArray.getJSONObject(0);
                        // requestId, connectionType, entityCharge and customerBillCharge are read
                        // with getString and no has() check. A missing key throws JSONException,
                        // and the catch only logs it, so no dialog appears.
                        String requestId = c.getString("requestId");
                        // The connection type is kept twice: as received, in lastEsimNumber and
                        // the connectionType preference, and upper-cased for the rights check
                        // below.
                        parent.lastEsimNumber = c.getString("connectionType");
                        SecurePreferenceHelper.saveSecureString(parent.context, "connectionType", parent.lastEsimNumber);
                        String connectionType = c.getString(
                                "connectionType").toUpperCase();
                        // The stored prepaidORpostpaid rights are upper-cased so the rights
                        // comparison ignores case.
                        String simexRightsValue = SecurePreferenceHelper.getSecureString(activity, "prepaidORpostpaid").toUpperCase();
                        parent.pendingTextThirteen = c.getString("entityCharge");
                        parent.customerBillCharge = c.getString("customerBillCharge");

                        // requiredGeoTagSimex is written to the static AppState field, so it
                        // outlives this fragment.
                        if (c.has("requiredGeoTagSimex")) {
                            AppState.requiredGeoTagSimex = c.getString("requiredGeoTagSimex");
                        }

                        // Optional keys update fragment fields only when present. isExistEkyc and
                        // dsaCircleID are saved afterwards regardless, so a missing key persists
                        // the field's previous value.
                        if (c.has("isExistEkyc")) {
                            parent.pendingTextEleven = c.getString("isExistEkyc");
                        }
                        if (c.has("dsaCircleID")) {
                            parent.pendingTextTwelve = c.getString("dsaCircleID");
                        }
                        if (c.has("termCode")) {
                            parent.pendingTextOne = c.getString("termCode");
                            SecurePreferenceHelper.saveSecureString(parent.context, "termCode", parent.pendingTextOne);
                        }
                        if (c.has("posCode")) {
                            parent.pendingTextTwo = c.getString("posCode");
                            SecurePreferenceHelper.saveSecureString(parent.context, "posCode", parent.pendingTextTwo);
                        }
                        if (c.has("posName")) {
                            parent.pendingTextThree = c.getString("posName");
                            SecurePreferenceHelper.saveSecureString(parent.context, "posName", parent.pendingTextThree);
                        }
                        // Two values are saved: the server's timeStamp as received and the
                        // device's current time. The pattern uses hh, a 12-hour hour with no AM/PM
                        // marker, so a local time of 14:05:09 is written with hour 02.
                        if (c.has("timeStamp")) {
                            String timestamp = c.getString("timeStamp");
                            SimpleDateFormat df = new SimpleDateFormat("dd:MM:yyyy hh:mm:ss");
                            String formattedDate = df.format(new Date());
                            SecurePreferenceHelper.saveSecureString(parent.context, "timeStamp", timestamp);
                            SecurePreferenceHelper.saveSecureString(parent.context, "CurrentTimeStamp", formattedDate);
                        }
                        if (c.has("cifNumber")) {
                            parent.pendingTextSix = c.getString("cifNumber");
                            SecurePreferenceHelper.saveSecureString(parent.context, "cifNumber", parent.pendingTextSix);
                        }
                        SecurePreferenceHelper.saveSecureString(parent.context, "isExistEkyc", parent.pendingTextEleven);
                        SecurePreferenceHelper.saveSecureString(parent.context, "dsaCircleID", parent.pendingTextTwelve);

                        // When SimexRoamingCircle is configured, the stored isRoaming value
                        // decides. Y allows the flow only for home circles listed in
                        // existingEkycAllowed. N goes straight to the rights check. Any other
                        // value shows no dialog. Without that setting, the rights check runs for
                        // everyone.
                        if (parent.activationFacade.hasValue("SimexRoamingCircle")) {
                            AppLogger.info("isRoaming*******" + SecurePreferenceHelper.getSecureString(parent.getActivity(), "isRoaming"));
                            if (SecurePreferenceHelper.getSecureString(parent.getActivity(), "isRoaming").equalsIgnoreCase("Y")) {
                                if (containsHomeCircle("existingEkycAllowed")) {
                                    if (c.has("customerDisplayCharge")) {
                                        parent.pendingTextFifteen = c.getString("customerDisplayCharge");
                                    }
                                    AppLogger.debug("", "simexRightsValue : " + simexRightsValue);
                                    AppLogger.debug("", " flow connectionType : " + parent.lastEsimNumber);
                                    // contains is a substring test. Rights "PREPAID,POSTPAID"
                                    // accept "POSTPAID", while rights "POSTPAID" alone reject
                                    // "PREPAID". An empty connection type matches any rights
                                    // string.
                                    if (simexRightsValue.contains(connectionType)) {
                                        if (parent.simexRequest != null) {
                                            // The shared request is filled only when it exists.
                                            // requestId goes to setOtpId, the connection type to
                                            // setAmount, customerDisplayCharge to setBank,
                                            // entityCharge to setCardNo and customerBillCharge to
                                            // setDob. pendingTextFifteen keeps an earlier value if
                                            // customerDisplayCharge was absent.
                                            parent.simexRequest.setOtpId(requestId);
                                            parent.simexRequest.setAmount(parent.lastEsimNumber);
                                            if ((parent.pendingTextFifteen != null) && !(parent.pendingTextFifteen.equals(""))) {
                                                parent.simexRequest.setBank(parent.pendingTextFifteen);
                                            }
                                            if ((parent.pendingTextThirteen != null) && !(parent.pendingTextThirteen.equals(""))) {
                                                parent.simexRequest.setCardNo(parent.pendingTextThirteen);
                                            }
                                            if (!parent.customerBillCharge.isEmpty()) {
                                                parent.simexRequest.setDob(parent.customerBillCharge);
                                            }
                                        }
                                        // The identifier is passed as the dialog's third argument,
                                        // while the mismatch and rejection dialogs pass an empty
                                        // string there.
                                        parent.showDialog(response.getMessage(), true, identifier);
                                    } else {
                                        AppLogger.debug("", "simexRightsValue inside : " + simexRightsValue);
                                        // The mismatch text ends with the upper-cased type, for
                                        // example a trailing " POSTPAID".
                                        parent.showDialog(parent.getResources().getString(R.string.connection_type_mismatch) + " " + connectionType, false, "");

                                    }
                                } else {
                                    // Roaming customers whose home circle is not listed in
                                    // existingEkycAllowed are stopped with a fixed message.
                                    parent.showDialog("Non EKYC Simex not allowed for Roaming Customers", false, "");

                                }
                            } else if (SecurePreferenceHelper.getSecureString(parent.getActivity(), "isRoaming").equalsIgnoreCase("N")) {
                                // This is the same handling as the roaming branch, minus the
                                // home-circle check.
                                if (c.has("customerDisplayCharge")) {
                                    parent.pendingTextFifteen = c.getString("customerDisplayCharge");
                                }
                                AppLogger.debug("", "simexRightsValue : " + simexRightsValue);
                                AppLogger.debug("", " flow connectionType : " + parent.lastEsimNumber);
                                if (simexRightsValue.contains(connectionType)) {
                                    if (parent.simexRequest != null) {
                                        parent.simexRequest.setOtpId(requestId);
                                        parent.simexRequest.setAmount(parent.lastEsimNumber);
                                        if ((parent.pendingTextFifteen != null) && !(parent.pendingTextFifteen.equals(""))) {
                                            parent.simexRequest.setBank(parent.pendingTextFifteen);
                                        }
                                        if ((parent.pendingTextThirteen != null) && !(parent.pendingTextThirteen.equals(""))) {
                                            parent.simexRequest.setCardNo(parent.pendingTextThirteen);
                                        }
                                        if (!parent.customerBillCharge.isEmpty()) {
                                            parent.simexRequest.setDob(parent.customerBillCharge);
                                        }
                                    }
                                    parent.showDialog(msg, true, identifier);
                                } else {
                                    AppLogger.debug("", "simexRightsValue inside : " + simexRightsValue);
                                    parent.showDialog(parent.getResources().getString(R.string.connection_type_mismatch) + " " + connectionType, false, "");
                                }
                            }
                        } else {
                            // With no roaming setting configured, the same rights check runs with
                            // no roaming condition.
                            if (c.has("customerDisplayCharge")) {
                                parent.pendingTextFifteen = c.getString("customerDisplayCharge");
                            }
                            AppLogger.debug("", "simexRightsValue : " + simexRightsValue);
                            AppLogger.debug("", " flow connectionType : " + parent.lastEsimNumber);
                            if (simexRightsValue.contains(connectionType)) {
                                if (parent.simexRequest != null) {
                                    parent.simexRequest.setOtpId(requestId);
                                    parent.simexRequest.setAmount(parent.lastEsimNumber);
                                    if ((parent.pendingTextFifteen != null) && !(parent.pendingTextFifteen.equals(""))) {
                                        parent.simexRequest.setBank(parent.pendingTextFifteen);
                                    }
                                    if ((parent.pendingTextThirteen != null) && !(parent.pendingTextThirteen.equals(""))) {
                                        parent.simexRequest.setCardNo(parent.pendingTextThirteen);
                                    }
                                    if (!parent.customerBillCharge.isEmpty()) {
                                        parent.simexRequest.setDob(parent.customerBillCharge);
                                    }
                                }
                                parent.showDialog(msg, true, identifier);
                            } else {
                                AppLogger.debug("", "simexRightsValue inside : " + simexRightsValue);
                                parent.showDialog(parent.getResources().getString(R.string.connection_type_mismatch) + " " + connectionType, false, "");
                            }
                        }
                    } catch (JSONException e) {
                        // JSON errors are only logged, so the user sees no dialog, only the
                        // success sound already played.
                        parent.networkInfo.logException(e);
                        AppLogger.errorWithThrowable(e);
                    }
                } else {
                    SoundPlayer.playSound(parent.getActivity(), response.getStatus()
                            .toString());
                    // The status sound plays before the failure is handled, for upgrade and plain
                    // failures alike.
                    handleFailure(data, response);
                }
            } else {
                // A successful status with no data shows an empty dialog with true, while the
                // failure dialogs pass false.
                parent.showDialog("", true,"");
            }
        }

    }


    /**
     * Checks whether the home circle is listed in the setting stored under the given key.
     *
     * @param input setting key
     * @return true/false
     */
    private boolean containsHomeCircle(String input) {
        // Returns false when homeCircle or the key is null or empty, the setting is missing or
        // empty, parsing gives no array, or any exception occurs.
        boolean doesItExists = false;
        try {
            if ((parent.homeCircle == null) || (input == null) || (parent.homeCircle.isEmpty()) || (input.isEmpty())) {
            } else {
                String setting = parent.activationFacade.getConfig(input);
                if ((setting == null) || setting.isEmpty()) {
                } else {
                    JSONArray array = JsonUtils.parseArray(setting);
                    if (array != null) {
                        // The match is exact and case-sensitive: setting ["X","Y"] with homeCircle
                        // "Y" returns true, and with "y" returns false.
                        for (int index = 0; index < array.length(); index++) {
                            String value = array.getString(index);
                            if (parent.homeCircle.equals(value)) {
                                doesItExists = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
        return doesItExists;
    }

    /**
     * Handles a failed response, offering an upgrade when a new version is available.
     *
     * @param data response data
     * @param response failed response
     */
    private void handleFailure(final String data, final Response response) {
        // The failure data is loaded into the SharedCacheStore singleton so description and
        // upgrade can be read from it.
        final SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
        sharedCacheStore.load(data);
        final String description = sharedCacheStore.getString("description");
        // The upgrade path is chosen by a substring of the server message; any other failure shows
        // the message itself.
        if (response
                .getMessage()
                .toString()
                .contains("There is a new version available.")) {
            final String upgrade = sharedCacheStore.getString("upgrade");
            // Only "major" and "minor" act, and any other upgrade value shows nothing. Major uses
            // the titled dialog with the description; minor uses a new UpgradeManager's dialog
            // without it.
            if (upgrade.equals("major")) {
                UpgradeManager.showDialogWithTitle(activity, data, response.getMessage(), description);
            }
            if (upgrade.equals("minor")) {
                UpgradeManager updateManager = new UpgradeManager();
                updateManager.showUpgradeDialog(activity,
                        data, response.getMessage());
            }
        } else {
            parent.showDialog(response.getMessage().toString(), false, "");
        }
    }


}
