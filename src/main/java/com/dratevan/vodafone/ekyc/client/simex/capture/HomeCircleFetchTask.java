/*
 * Looks up the home circle for an entered number and uses the reply to choose the fragment's next
 * step. runInBackground builds the lookup request through the fragment and sends it with the
 * fragment's simexActivationFacade. handleResponse reads the first JSON object of the reply into
 * NonEkycNumberFragment fields and secure preferences, then routes to a dialog, a
 * SilentRequestTask or submitSimDetails. SimexFetchTask later reads the homeCircle field and the
 * isRoaming preference that this task sets.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

public class HomeCircleFetchTask extends BaseProgressTask {

    final NonEkycNumberFragment parent;
    Response response = null;
    private Activity activity;
    private String input;

    public HomeCircleFetchTask(final NonEkycNumberFragment parent, final Activity activity,
                               final String parent_input) {
        super(activity, true);

        this.parent = parent;
        this.activity = activity;
        this.input = parent_input;

    }

    @Override
    protected Response runInBackground(final Void... voids) {
        // The reply is kept in the response field as well as returned, so the task still holds it
        // after the call.
        response = parent.simexActivationFacade.fetchHomeCircle(activity, parent.buildLookupRequest(input));
        return response;
    }

    @Override
    protected void handleResponse(final Response response) {
        try {
            super.handleResponse(response);
            // A null response skips to the flag reset below and shows no dialog.
            if (response != null) {
                String data = response.getData() != null ? response.getData().toString() : null;
                if (data != null) {

                    String msg = response.getMessage();
                    if (response.isSuccess()) {
                        SoundPlayer.playSound(parent.getActivity(), response.getStatus().toString());
                        try {
                            // Only the first array element is read. An empty array makes
                            // getJSONObject fail, and the catch below only logs it.
                            JSONArray jsonArray = new JSONArray(data);
                            JSONObject c = jsonArray.getJSONObject(0);
                            // Every key is optional, and a missing key leaves the fragment's
                            // earlier value in place. connectionType is stored in lastEsimNumber,
                            // which the eSIM branch below tests against "Postpaid".
                            if (c.has("connectionType")) {
                                parent.lastEsimNumber = c.getString("connectionType");
                            }

                            if (c.has("homeCircle")) {
                                parent.homeCircle = c.getString("homeCircle");
                            }
                            if (c.has("isRoaming")) {
                                // isRoaming goes into pendingTextNine. isSignatureFlag goes into
                                // pendingTextSeventeen and is also passed to setNationality on the
                                // shared request.
                                parent.pendingTextNine = c.getString("isRoaming");
                            }
                            if (c.has("isSignatureFlag")) {
                                parent.pendingTextSeventeen = c.getString("isSignatureFlag");
                                parent.simexRequest.setNationality(parent.pendingTextSeventeen);
                            }
                            // These values are persisted so SimexFetchTask can read isRoaming back
                            // from secure preferences. If the keys were absent, whatever the
                            // fields already held is written.
                            SecurePreferenceHelper.saveSecureString(parent.getActivity(), "homeCircle", parent.homeCircle);
                            SecurePreferenceHelper.saveSecureString(parent.getActivity(), "isRoaming", parent.pendingTextNine);


                            // There are three routes. An eSIM source with the esim_simex flag in
                            // the non-eKYC flow asks for confirmation with action
                            // "verifyCustomer", the action that SimexStatusListener.onProceed
                            // handles. The same eSIM case outside that flow decides at once. Any
                            // other case shows the active message or submits. The fromSource
                            // checks together amount to an equalsIgnoreCase match on "eSIM".
                            if (parent.activationFacade.hasValue("simexEsimCircles") && (parent.fromSource != null) && !parent.fromSource.equalsIgnoreCase("") && !parent.fromSource.equalsIgnoreCase("null") && (parent.fromSource.equalsIgnoreCase("eSIM")) && (parent.esimSimexFlag.equalsIgnoreCase("esim_simex")) && parent.nonEkycFlow) {

                                String activeMessage = parent.buildActiveMessage(parent.lastEsimNumber, parent.mobileNumber);
                                parent.showDialog(activeMessage, false, "verifyCustomer");

                            } else if (parent.activationFacade.hasValue("simexEsimCircles") && (parent.fromSource != null) && !parent.fromSource.equalsIgnoreCase("") && !parent.fromSource.equalsIgnoreCase("null") && (parent.fromSource.equalsIgnoreCase("eSIM")) && (parent.esimSimexFlag.equalsIgnoreCase("esim_simex"))) {
                                // Only a Postpaid connection type starts SilentRequestTask, and
                                // the match ignores case, so "postpaid" also passes. "Prepaid", an
                                // empty value or the text "null" get the no_simex_rights dialog.
                                if ((parent.lastEsimNumber != null) && (!parent.lastEsimNumber.equals("null")) && !parent.lastEsimNumber.isEmpty() && parent.lastEsimNumber.equalsIgnoreCase("Postpaid")) {
                                    try {
                                        new SilentRequestTask(parent, activity, true).execute();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    parent.showDialog(parent.getResources().getString(R.string.no_simex_rights), false, "");
                                }

                            } else {
                                // Outside the eSIM case, the non-eKYC flow shows the active
                                // message with true as its second argument, and other flows submit
                                // SIM details directly.
                                if (parent.nonEkycFlow) {
                                    String activeMessage = parent.buildActiveMessage(parent.lastEsimNumber, parent.mobileNumber);
                                    parent.showDialog(activeMessage, true, "");
                                } else {
                                    parent.submitSimDetails();
                                }
                            }
                        } catch (Exception e) {
                            AppLogger.errorWithThrowable(e);
                            parent.networkInfo.logException(e);
                            AppLogger.errorWithThrowable(e);
                        }
                    } else {
                        // On a failed status the server message is shown and input is re-enabled.
                        SoundPlayer.playSound(parent.getActivity(), response.getStatus().toString());
                        parent.showDialog(msg, false, "");
                        parent.readyForInput = true;
                    }
                } else {
                    // A reply with no data shows an empty message.
                    parent.showDialog("", false,"");
                    parent.readyForInput = true;
                }
            }
            // These resets run after every handled path, including a null response, so the
            // fragment accepts input again and pendingFlag is cleared whatever the outcome.
            parent.readyForInput = true;
            parent.pendingFlag = false;
        } catch (Exception e) {
            // The same reset on any unexpected exception keeps the screen from staying blocked.
            parent.readyForInput = true;
            parent.pendingFlag = false;
            AppLogger.errorWithThrowable(e);
        }

    }
}
