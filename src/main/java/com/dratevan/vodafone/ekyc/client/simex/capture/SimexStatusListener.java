/*
 * Decides what happens when the user proceeds from a fragment status dialog, based on the action
 * and message the listener was built with. Customer-detail confirmations either submit SIM
 * details, open subscriber details or ask for a PIN. A "simex is not allowed" message in the
 * non-eKYC flow reports failure and returns home. "verifyCustomer" repeats the eSIM postpaid
 * check, and refreshRequired restarts the eSIM flow or blocks input. Several branches return
 * early, so only those that fall through reach the later checks.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.content.Intent;
import android.view.WindowManager;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.simex.view.EnterPinDialog;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

class SimexStatusListener implements SyncCallback {
    final NonEkycNumberFragment owner;
    final String action;
    final String message;
    final Boolean refreshRequired;

    SimexStatusListener(final NonEkycNumberFragment owner, final String action, final String message, final Boolean refreshRequired) {

        this.owner = owner;
        this.action = action;
        this.message = message;
        this.refreshRequired = refreshRequired;
    }

    @Override
    public void onProceed() {
        // The PIN dialog type comes from the request's city id. "prepaid" in any case gives
        // PREPAID; anything else, including having no request, gives POSTPAID.
        String _connectionType = "";
        if (owner.simexRequest != null) {
            _connectionType = owner.simexRequest.getCityId();
        }
        AppLogger.debug("_connectionType :" + _connectionType);
        if (action.equalsIgnoreCase("subdetails")) {
            // Premium, VIP and HNI pop-ups submit directly. They are matched against the resource
            // strings ignoring case.
            if (message.equalsIgnoreCase(owner.getResources().getString(R.string.premium_number_pop_up)) ||
                    message.equalsIgnoreCase(owner.getResources().getString(R.string.VIP_number_pop_up)) ||
                    message.equalsIgnoreCase(owner.getResources().getString(R.string.HNI_number_pop_up))) {
                owner.submitSimDetails();
                return;
            } else if (message.equalsIgnoreCase("Customer details fetched successfully!")) {
                if (owner.nonEkycFlow) {
                    owner.submitSimDetails();
                    return;
                } else {
                    // A missing request, or a name of "0", opens the subscriber details screen
                    // instead of the PIN dialog.
                    if (owner.simexRequest == null || owner.simexRequest.getName().equalsIgnoreCase("0")) {
                        owner.openSubscriberDetails();
                    } else {
                        String oid = owner.simexRequest.getCircleCode();
                        // Because of the ||, the PIN dialog opens whenever the circle code is
                        // non-empty. An empty code opens it only if isValidMobileNumber rejects
                        // it.
                        if ((!oid.isEmpty() || !AadhaarValidator.isValidMobileNumber(oid))) {

                            EnterPinDialog enterPinDialog;
                            if (_connectionType.equalsIgnoreCase("prepaid")) {
                                enterPinDialog = new EnterPinDialog(owner.getActivity(), "PREPAID", oid, owner.simexActivationFacade, owner.pendingTextThirteen, owner.pendingTextFifteen);
                            } else {
                                enterPinDialog = new EnterPinDialog(owner.getActivity(), "POSTPAID", oid, owner.simexActivationFacade, owner.pendingTextThirteen, owner.pendingTextFifteen);

                            }
                            enterPinDialog.setCancelable(false);
                            enterPinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            enterPinDialog.show();

                        }
                    }
                }
            } else if (message.contains("simex is not allowed")) {
                if (owner.nonEkycFlow) {
                    if (owner.lastEsimNumber.equalsIgnoreCase("postpaid")) {
                        // A postpaid connection starts a "failure" submission; the activity is
                        // then finished without waiting for that task.
                        new SubmitSimexTask(owner, owner.getActivity(), owner.mobileNumber, owner.circleCode, "failure").execute();
                    }
                    // The activity is finished and the home screen started. Outside the non-eKYC
                    // flow this message does nothing.
                    owner.getActivity().finish();

                    Intent newActivity = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
                    owner.startActivity(newActivity);
                }
            }
        } else if ((action.equalsIgnoreCase(owner.mobileNumber)) && (owner.nonEkycFlow)) {
            // When the action equals the fragment's mobile number in the non-eKYC flow, the same
            // subscriber-or-PIN logic runs, with that number in place of the circle code.
            if (owner.simexRequest == null || owner.simexRequest.getName().equalsIgnoreCase("0")) {
                owner.openSubscriberDetails();
                return;
            } else {
                String oid = action.toString();
                if ((!oid.isEmpty() || !AadhaarValidator.isValidMobileNumber(oid))) {

                    EnterPinDialog enterPinDialog;
                    if (_connectionType.equalsIgnoreCase("prepaid")) {
                        enterPinDialog = new EnterPinDialog(owner.getActivity(), "PREPAID", action, owner.simexActivationFacade, owner.pendingTextThirteen, owner.pendingTextFifteen);
                    } else {
                        enterPinDialog = new EnterPinDialog(owner.getActivity(), "POSTPAID", action, owner.simexActivationFacade, owner.pendingTextThirteen, owner.pendingTextFifteen);

                    }
                    enterPinDialog.setCancelable(false);
                    enterPinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    enterPinDialog.show();
                    return;
                }
            }
        }
        // The checks from here on are reached only when no branch above returned early.
        if (message.equals(owner.getResources().getString(R.string.no_could_nt_scanned_pls_try_again)) && action.equals("sim")) {
            owner.launchScanner();
        }
        if (action.equalsIgnoreCase("verifyCustomer")) {

            // This repeats the eSIM condition used in HomeCircleFetchTask. A Postpaid type starts
            // SilentRequestTask; any other type shows no_simex_rights.
            if (owner.activationFacade.hasValue("simexEsimCircles") && (owner.fromSource != null) && !owner.fromSource.equalsIgnoreCase("") && !owner.fromSource.equalsIgnoreCase("null") && (owner.fromSource.equalsIgnoreCase("eSIM")) && (owner.esimSimexFlag.equalsIgnoreCase("esim_simex"))) {
                if ((owner.lastEsimNumber != null) && (!owner.lastEsimNumber.equals("null")) && !owner.lastEsimNumber.isEmpty() && owner.lastEsimNumber.equalsIgnoreCase("Postpaid")) {
                    try {
                        new SilentRequestTask(owner, owner.getActivity(), true).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    owner.showDialog(owner.getResources().getString(R.string.no_simex_rights), false, "");
                }


            }
        }
        // A refresh restarts the eSIM flow for every action except getSimNumber, which instead
        // leaves input disabled.
        if (refreshRequired && !action.equalsIgnoreCase("getSimNumber")) {
            owner.startEsimFlow();
        }
        if (refreshRequired) {
            if (action.equalsIgnoreCase("getSimNumber")) {
                owner.readyForInput = false;
            }
        }

    }

    @Override
    public void onCancel() {
        // nothing is to be done for cancel event
    }
}
