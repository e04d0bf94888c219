/*
 * Runs the SIM availability check for a subscriber number and SIM serial as a progress task, then
 * applies the result to the owning NumberSelectionFragment. runInBackground sends the number, the
 * serial and several owner fields to checkSimAvailability. handleResponse parses the first object
 * of the returned JSON array and copies its connection type and charges into owner fields and
 * secure preferences. It then shows one of three dialogs: a connection type mismatch, missing
 * charges, or success after filling owner.requestHandler. Failed responses go to
 * showServerMessage, which may show an upgrade prompt instead.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class ConnectionDetailsTask extends BaseProgressTask {
    final NumberSelectionFragment owner; private Activity activity; private String subscriberNumber; private String simSerial; Response response = null;
    public ConnectionDetailsTask(NumberSelectionFragment owner, Activity activity, String subNo,
                                 String simSerial) {
        super(activity, true);
        this.owner = owner;
        this.activity = activity;
        this.subscriberNumber = subNo;
        this.simSerial = simSerial;
    }

    @Override
    protected Response runInBackground(Void... params) {
		 // This reads owner.entityType, pendingValue, lostOrFoundModule and homeCircle when the
		 // background work runs, so those fields must be set before the task executes.
		 response = owner.simexActivationService
				.checkSimAvailability(activity, subscriberNumber,
						simSerial, owner.entityType, owner.pendingValue, owner.lostOrFoundModule, owner.homeCircle, "");
		 return response;

	}

    @Override
    protected void handleResponse(Response response) {
        try {
            // The base class handling runs before anything below.
            super.handleResponse(response);
            if (response != null) {
                // A response with no data goes straight to the empty failure dialog, whatever its
                // status.
                String Connectiondata = response.getData() != null ? response.getData().toString() : null;
                if (Connectiondata != null) {
                    String message = response.getMessage();
                    String status = response.getStatus().toString();
                    if (response.isSuccess()) {

                        SoundPlayer.playSound(
                                owner.getActivity(), status);
                        try {
                            // Only the first array element is used. An empty array, or a missing
                            // connectionType, entityCharge or customerBillCharge key, throws
                            // JSONException. That exception is caught below, so no dialog appears,
                            // but submitInProgress is still cleared.
                            JSONArray jsonArrayResponse = new JSONArray(Connectiondata);
                            JSONObject jsonObjectResponse = jsonArrayResponse
                                    .getJSONObject(0);
                            String requestId = jsonObjectResponse.getString("requestId");
                            // pendingValue is overwritten with the connection type the server
                            // returns, replacing the value that was sent in the request.
                            owner.pendingValue = jsonObjectResponse
                                    .getString("connectionType");

                            SecurePreferenceHelper.saveSecureString(owner.context, "connectionType", owner.pendingValue);
                            AppLogger.debug("Connection Type"+SecurePreferenceHelper.getSecureString(owner.context, "connectionType"));
                            String connectionTypeResponse = jsonObjectResponse
                                    .getString("connectionType").toUpperCase();

                            owner.extraTextJ = jsonObjectResponse.getString("entityCharge");
                            owner.pendingMarker = jsonObjectResponse.getString("customerBillCharge");
                            if (jsonObjectResponse.has("isExistEkyc")) {
                                owner.pendingTextJ = jsonObjectResponse.getString("isExistEkyc");
                            }
                            if (jsonObjectResponse.has("dsaCircleID")) {
                                owner.pendingTextK = jsonObjectResponse.getString("dsaCircleID");
                            }
                            // Both keys are saved even when the response lacks them; in that case
                            // the owner's earlier values are written again.
                            SecurePreferenceHelper.saveSecureString(owner.context, "isExistEkyc", owner.pendingTextJ);
                            SecurePreferenceHelper.saveSecureString(owner.context, "dsaCircleID", owner.pendingTextK);

                            // customerDisplayCharge is cleared when the key is absent, so the
                            // empty check below catches it.
                            if (jsonObjectResponse.has("customerDisplayCharge")) {
                                owner.extraTextK = jsonObjectResponse.getString("customerDisplayCharge");
                            } else {
                                owner.extraTextK = "";
                            }

                            // The rights check is a substring test. For example, a stored value of
                            // "PREPAID" and a response type of "postpaid" (upper-cased to
                            // "POSTPAID") fail it and show the mismatch dialog. A stored value
                            // that contains both words accepts either type.
                            String simexRightsValue = SecurePreferenceHelper.getSecureString(activity, "prepaidORpostpaid").toUpperCase();
                            if (!simexRightsValue.contains(connectionTypeResponse)) {
                                AppLogger.debug("","simexRightsValue inside : "+simexRightsValue);
                                owner.showMessageDialog(owner.getResources().getString(R.string.connection_type_mismatch)+" "+connectionTypeResponse, Boolean.valueOf(false), "");
                            }else if (owner.extraTextJ.isEmpty() || owner.extraTextK.isEmpty() || owner.pendingMarker.isEmpty()){
                                owner.showMessageDialog("No charges found", Boolean.valueOf(false), "");
                            }
							else {
								// When requestHandler is null, the success dialog is still shown,
								// but none of these values are stored.
								if (owner.requestHandler != null) {
									// The request id, the connection type and the three charges
									// are handed to the setters as named, for later steps to read.
									owner.requestHandler.setOtpId(requestId);
									owner.requestHandler.setAmount(owner.pendingValue);
									if (!owner.extraTextK.isEmpty())
										owner.requestHandler.setBank(owner.extraTextK);
									if (!owner.extraTextJ.isEmpty())
										owner.requestHandler.setCardNo(owner.extraTextJ);
									if (!owner.pendingMarker.isEmpty())
										owner.requestHandler.setDob(owner.pendingMarker);
								}

                                // Only this branch passes true and the subscriber number to the
                                // dialog, marking the check as passed.
                                owner.showMessageDialog(message, Boolean.valueOf(true), subscriberNumber);

                            }
                        } catch (JSONException jex) {
                            AppLogger.errorWithThrowable(jex);

                            owner.simexManager.logException(jex);
                            AppLogger.errorWithThrowable(jex);
                        }

                    } else {
                        SoundPlayer.playSound(
                                owner.getActivity(), status);
                        // Non-success responses still carry data, and showServerMessage parses it
                        // for the upgrade fields.
                        showServerMessage(Connectiondata, response);

                    }
                } else {
                    owner.showMessageDialog("", Boolean.valueOf(false), "");
                }
            }
            // Cleared after every handled response so another submit can start.
            owner.submitInProgress = false;
        } catch (Exception exception) {
            // Also cleared when anything above throws, so an exception does not leave the flag
            // set.
            owner.submitInProgress = false;
            AppLogger.errorWithThrowable(exception);
        }
    }

    // Shows the server's message, or an upgrade prompt when a new version is announced
    private void showServerMessage(String Connectiondata,
                                   Response response) {
        // The shared cache store instance is loaded with this response's data, and description and
        // upgrade are read from it.
        SharedCacheStore cacheStoreFetchSim = SharedCacheStore.getInstance();
        cacheStoreFetchSim.load(Connectiondata);
        String description = cacheStoreFetchSim.getString("description");

        // The upgrade path is chosen by the message text, not by the status; any other message is
        // shown as a plain failure dialog.
        if ((response.getMessage().toString())
                .contains("There is a new version available.")) {
            String upgrade = cacheStoreFetchSim
                    .getString("upgrade");

            // Only "major" and "minor" produce a dialog; any other upgrade value shows nothing.
            if (upgrade.equals("major")) {

                UpgradeManager.showDialogWithTitle(activity,
                        Connectiondata, response.getMessage(),
                        description);

            }

            if (upgrade.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(activity,
                        Connectiondata, response.getMessage());
            }
        } else {

            owner.showMessageDialog(
					response.getMessage().toString(),
					Boolean.valueOf(false), "");
        }

    }
}
