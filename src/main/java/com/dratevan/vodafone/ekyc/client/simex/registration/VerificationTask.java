/*
 * Submits subscriber consent for SubscriberVerificationFragment on a background thread and handles
 * the reply on the UI thread. runInBackground reads srNo, vendorName and a circle code from secure
 * preferences, stores the circle on the fragment, and calls simexFacade.submitSubscriberConsent
 * with the fragment's Aadhaar, VID, number and biometric fields. handleResponse plays a status
 * sound and then parses the KYC details, rejects a subscriber that matches an existing agent, or
 * passes failures to handleVersionOrError. Every path through handleResponse, including
 * exceptions, clears fragment.nextInProgress.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.client.util.NumberUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONException;

public class VerificationTask extends BaseProgressTask {

	/**
	 * This fragment both supplies the request fields and receives every UI change made from the
	 * result.
	 */
	final SubscriberVerificationFragment fragment;

	/**
	 * iShouldShowProgessDialog is passed straight to BaseProgressTask, which decides whether
	 * progress is shown.
	 */
	public VerificationTask(final SubscriberVerificationFragment fragment, final Activity iCurrentActivity, final boolean iShouldShowProgessDialog) {
        super(iCurrentActivity, iShouldShowProgessDialog);
        this.fragment = fragment;
    }

    @Override
    protected Response doInBackground(Void... params) {
        // Delegates to the BaseProgressTask hook, so all background work lives in runInBackground.
        return runInBackground(params);
    }

    @Override
    protected Response runInBackground(Void... params) {
        // Both values are passed to the facade exactly as read, with no null check.
        final String srNo = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "srNo");
        final String vendorName = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName");
        // When SimexRoamingCircle has a value, the stored homeCircle is used; otherwise circleCode
        // is used. The chosen value is also kept in fragment.circle.
        if(fragment.activationFacade.hasValue("SimexRoamingCircle"))
        {
            fragment.circle = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "homeCircle");
        }
        else
        {
            fragment.circle = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "circleCode");
        }
        
        // Fragment fields are read on the background thread, so the Aadhaar number, the numbers and the
        // device info must be set before the task executes.
        return fragment.simexFacade.submitSubscriberConsent(fragment.getActivity(), fragment.aadhaarNumber, fragment.imsiNo, "N", fragment.subscriberMobileNo, "subscriberVerificationSimexRdService", fragment.deviceInfo, fragment.fpInfo, srNo,vendorName,fragment.circle,fragment.vidNumber,fragment.vidEnabled);
    }

    @Override
    protected void onPostExecute(Response response) {
        // onPostExecute runs on the UI thread, so handleResponse can update the fragment's views
        // directly.
        handleResponse(response);
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            // Base handling runs first. If it throws, control jumps to the outer catch, which only
            // logs and clears nextInProgress.
            super.handleResponse(response);

            if (response != null) {
            	// A null data object leaves details null, so the server message is shown below.
            	final String details = response.getData() != null ? response.getData().toString() : null;
                // msg is only shown when details is null.
                final String msg = response.getMessage();

                if (details != null) {
                    // When data is present, a success status goes to KYC parsing and a failure
                    // goes to the version or error handler.
                    if (response.isSuccess()) {
                        try {
                            // When vidSimex has a value, a uid check runs before KYC parsing.
                            if (fragment.activationFacade.hasValue("vidSimex")) {
                                SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                                if(details!=null || (!details.equalsIgnoreCase("")))
                                {
                                    // details must be a JSON array whose first object carries uid.
                                    // An empty array or a missing key raises JSONException, which
                                    // is caught below.
                                    org.json.me.JSONArray jsonArray = new org.json.me.JSONArray(details);
                                    final String uid = jsonArray.getJSONObject(0).getString("uid");
                                    // uid is saved before it is checked, so an empty value or the
                                    // text "null" is stored as well.
                                    SecurePreferenceHelper.saveSecureString(fragment.getActivity(), "subscriberUid", uid);

                                    // The literal text "null" counts as missing, the same as null
                                    // or empty.
                                    if(uid==null || uid.isEmpty() || uid.equals("null"))
                                    {
                                        fragment.showMessageWithAction(fragment.getResources().getString(R.string.uid_not_present), true);
                                    } 
                                    else
                                    {
                                        // A true result blocks this subscriber. Next is hidden, a
                                        // failure sound plays, the message is shown, and all seven
                                        // Aadhaar and VID inputs are cleared.
                                        boolean vidFlag = NumberUtil.isExistingAgent(fragment.aadhaarNumber, uid, fragment.getActivity());
                                        if(vidFlag)
                                        {
                                            fragment.nextButton.setVisibility(View.GONE);
                                            SoundPlayer.playSound(fragment.getActivity(), "FAILURE");
                                            fragment.showMessageWithAction(fragment.getResources().getString(R.string.retailer_or_agent_cannot_be_customer), false);
                                            fragment.aadhaarFirstPart.setText("");
                                            fragment.aadhaarSecondPart.setText("");
                                            fragment.aadhaarThirdPart.setText("");
                                            fragment.vidFirstPart.setText("");
                                            fragment.vidSecondPart.setText("");
                                            fragment.vidThirdPart.setText("");
                                            fragment.vidFourthPart.setText("");
                                        }
                                        else
                                        {
                                            // The server message is shown, with true as the action
                                            // flag, only when parseKycResponse returns true.
                                            if (fragment.parseKycResponse(details))
                                                fragment.showMessageWithAction(response.getMessage().toString(), true);
                                        }
                                    }
                                }
                            } else {
                                // Without vidSimex, details go straight to parseKycResponse with
                                // no uid check.
                                SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                                if(details!=null || (!details.equalsIgnoreCase("")))
                                {
                                    if (fragment.parseKycResponse(details))
                                        fragment.showMessageWithAction(response.getMessage().toString(), true);
                                }
                            }

                        } catch (JSONException e) {
                            // A parse error is logged and passed to exceptionHandler, and no
                            // message is shown for it.
                            AppLogger.errorWithThrowable(e);
                            fragment.exceptionHandler.logException(e);
                            AppLogger.errorWithThrowable(e);
                        }

                    } else {

                        // The failure status still plays its own sound before the error handling.
                        SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                        handleVersionOrError(details, response);
                    }
                } else {
                    // When there is no data object, the plain server message is shown with false
                    // as the action flag.
                    fragment.showMessageWithAction(msg, false);
                }
            }
            // Cleared here and again in the catch, so the flag is reset on every path.
            fragment.nextInProgress = false;
        } catch (Exception e) {
        	AppLogger.errorWithThrowable(e);
            fragment.nextInProgress = false;
        }
    }

    /**
     * Handles a failed response that carries data. details is loaded into the shared cache store
     * so that its description and upgrade fields can be read. A message containing the new-version
     * text opens an upgrade dialog: "major" uses showDialogWithTitle with the description, "minor"
     * uses a new UpgradeManager's showUpgradeDialog, and any other value shows nothing. Otherwise
     * the capture prompt may be reset, next is hidden and the server message is shown.
     */
    private void handleVersionOrError(String details, Response response) {

        final SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
        // The singleton store is loaded with details before any getString call reads from it.
        sharedCacheStore.load(details);
        final String description = sharedCacheStore.getString("description");

        // The check is a substring match on the exact English text.
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String upgradeType = sharedCacheStore.getString("upgrade");

            if (upgradeType.equals("major")) {
                UpgradeManager.showDialogWithTitle(fragment.getActivity(), details, response.getMessage(), description);
            }
            if (upgradeType.equals("minor")) {
                UpgradeManager updateActivity = new UpgradeManager();
                updateActivity.showUpgradeDialog(fragment.getActivity(), details, response.getMessage());
            }

        } else {
            // Licensed devices always return to the iris prompt and the green iris icon.
            if(LicenseUtil.isLicensedDevice(fragment.getActivity()))
            {
            	fragment.fingerPrintStatus.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
            	fragment.irisIcon.setBackgroundResource(R.drawable.iris_green);
            }
            else
            {
                // The fingerprint prompt resets only when the status reads scanned successfully,
                // or reads plug in the device while devicePlugged is true. Any other status text
                // is kept.
                if((fragment.devicePlugged&&fragment.fingerPrintStatus.getText().toString().equals(fragment.getResources().getString(R.string.plug_in_the_device)))||fragment.fingerPrintStatus.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully)))
                {
                		fragment.fingerPrintStatus.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
                	fragment.fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
                }
            }
            // Next stays hidden after any failure that is not an upgrade notice.
            fragment.nextButton.setVisibility(View.GONE);
            fragment.showMessageWithAction(response.getMessage().toString(), false);
        }
    }
}
