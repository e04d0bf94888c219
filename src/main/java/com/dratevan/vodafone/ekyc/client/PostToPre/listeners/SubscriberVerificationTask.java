/*
 * Sends a subscriber verification request with capture data in the background and applies the
 * result to the subscriber fragment. On success, a sound named by the status plays and the data
 * goes to populateSubscriberDetails. When vidPost2pre is set, the uid is first saved and checked
 * against existing agents, and a match clears every ID field instead. On failure, showFailure
 * shows an upgrade dialog or resets the scan prompt. submitInProgress is cleared whether handling
 * finishes or throws an Exception.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Activity;
import android.view.View;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.NumberUtil;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONException;
import org.json.me.JSONArray;

class SubscriberVerificationTask extends
        BaseProgressTask {

    private String aadhaarNumber;
    private String mobileNumber;
    private String captureData;
    final SubscriberVerificationFragment fragment;

    // Forwards the framework callbacks to the task's own handlers.
    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response result) {
        handleResponse(result);
    }

    SubscriberVerificationTask(SubscriberVerificationFragment subscriberVerificationFragment, Activity activity, boolean showProgress, String aadhaarNumber, String mobileNumber, String captureData) {
        super(activity, showProgress);
        this.fragment = subscriberVerificationFragment;
        this.aadhaarNumber = aadhaarNumber;
        this.mobileNumber = mobileNumber;
        this.captureData = captureData;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // Both fragment.aadhaarNumber and this task's own aadhaarNumber are sent, in different
        // argument positions; "N" and the service name are the same on every call.
        return fragment.postToPreFacade.verifySubscriber(fragment.getActivity(),fragment.aadhaarNumber,"subscriberVerificationRdServicesPostToPre",fragment.sessionId, "N",fragment.deviceInfo,fragment.fpInfo,aadhaarNumber,mobileNumber,captureData, fragment.vidNumber, fragment.vidFlag);
    }

    @Override
    protected void handleResponse(Response response) {
        try {

            // The base handler runs inside the try, so an Exception from it also clears
            // submitInProgress.
            super.handleResponse(response);

            if (response != null) {

                String data = response.getData().toString();
                String message = response.getMessage();
                if (data != null) {
                    // Each branch plays a sound named by the response status; the agent-match case
                    // plays "FAILURE" on top of it.
                    if (response.isSuccess()) {
                        try{
                            // With vidPost2pre set, the uid is extracted and checked before
                            // details are populated; without it, details are populated directly.
                            if(fragment.activationFacade.hasValue("vidPost2pre")) {
                                SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                                if (data != null || !data.equalsIgnoreCase("")) {
                                    JSONArray jsonArray = new JSONArray(data);
                                    // The uid comes from the first element; a missing uid key
                                    // throws JSONException, which is logged below.
                                    String uid = jsonArray.getJSONObject(0).getString("uid");
                                    // Saved before the checks that follow, so an empty or "null"
                                    // uid is stored as well.
                                    SecurePreferenceHelper.saveSecureString(fragment.getActivity(), "subscriberUid",uid);
                                    // An empty uid and the text "null" both count as absent and
                                    // show the uid-not-present message.
                                    if(!uid.isEmpty() && uid!=null && !uid.equals("null")) {
                                        // A uid that NumberUtil matches to an existing retailer or
                                        // agent hides the next button, shows the retailer-or-agent
                                        // message and clears all three ID groups and all four VID
                                        // groups.
                                        boolean isRetailerOrAgent = NumberUtil.isExistingAgent(fragment.aadhaarNumber,uid,fragment.getActivity());
                                        if(isRetailerOrAgent) {
                                            SoundPlayer.playSound(fragment.getActivity(), "FAILURE");
                                            fragment.nextButton.setVisibility(View.GONE);
                                            fragment.showMessage(fragment.getResources().getString(R.string.retailer_or_agent_cannot_be_customer), false, "");
                                            fragment.aadhaarFirstPart.setText("");
                                            fragment.aadhaarSecondPart.setText("");
                                            fragment.aadhaarThirdPart.setText("");

                                            fragment.vidFirstPart.setText("");
                                            fragment.vidSecondPart.setText("");
                                            fragment.vidThirdPart.setText("");
                                            fragment.vidFourthPart.setText("");
                                        } else{
                                            if (fragment.populateSubscriberDetails(data))
                                                fragment.showMessage(response.getMessage().toString(), true, "");
                                        }
                                    } else{
                                        fragment.showMessage(fragment.getResources().getString(R.string.uid_not_present), true, "");
                                    }
                                }
                            }
                            else {
                                SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                                if (data != null || !data.equalsIgnoreCase("")) {
                                     if (fragment.populateSubscriberDetails(data))
                                         fragment.showMessage(response.getMessage().toString(), true, "");
                                }
                            }
                    }  catch (JSONException e){
                            // JSON errors are logged and also passed to the fragment's error
                            // logger; the UI is left as it is.
                            AppLogger.errorWithThrowable(e);
                            fragment.errorLogger.logException(e);
                            AppLogger.errorWithThrowable(e);
                    }
                    } else {
                        // A non-success response plays its status sound before showFailure
                        // inspects the payload.
                        SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                        showFailure(data,response);
                    }
                } else {

                    fragment.showMessage(message, true, "");
                }
            }
            // Cleared after handling, including for a null response; the catch below clears it too
            // when an Exception escapes.
            fragment.submitInProgress = false;
        } catch(Exception e) {
            fragment.submitInProgress = false;
            AppLogger.errorWithThrowable(e);
        }

    }

    /**
     * Loads the failure payload into the shared cache store and reads its description as a dialog
     * title. A message containing the new-version text picks a dialog by the upgrade value:
     * "major" shows the titled dialog, "minor" the standard one, any other value none. Every other
     * failure resets the scan prompt and hides the next button before showing the message.
     */
    private void showFailure(String data,Response response) {
        SharedCacheStore cacheStore = SharedCacheStore.getInstance();
        cacheStore.load(data);
        String title = cacheStore.getString("description");
        if(response.getMessage().toString().contains("There is a new version available.")) {
            String upgradeType = cacheStore.getString("upgrade");
            if (upgradeType.equals("major")) {
                UpgradeManager.showDialogWithTitle(fragment.getActivity(),data,response.getMessage(), title);
            }
            if (upgradeType.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(fragment.getActivity(),data,response.getMessage());
            }
        } else {
            // Licensed devices return to the iris prompt. Otherwise the finger prompt resets on
            // plug-in with a scan pending, or on scanned-successfully regardless of scanPending,
            // because && binds tighter than ||.
            if (LicenseUtil.isLicensedDevice(fragment.getActivity())) {
                fragment.fingerStatusText.setText(fragment.getResources().getString(R.string.scan_your_iris));
                fragment.irisButton.setBackgroundResource(R.drawable.iris_green);
            } else if (fragment.scanPending && fragment.fingerStatusText.getText().toString().equals(fragment.getResources().getString(R.string.plug_in_the_device)) ||
                    fragment.fingerStatusText.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully))) {
                fragment.fingerStatusText.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
                fragment.fingerScanButton.setBackgroundResource(R.drawable.select_finger_icon);
            }
            fragment.nextButton.setVisibility(View.GONE);
            fragment.showMessage(response.getMessage().toString(), false, "");
        }
    }
}
