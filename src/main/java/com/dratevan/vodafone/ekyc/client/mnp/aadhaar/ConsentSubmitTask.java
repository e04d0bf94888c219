package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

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

/**
 * Submits subscriber consent in the background with the fragment's Aadhaar number, VID, device and
 * fingerprint data. Shows the result when the task finishes.
 */
public class ConsentSubmitTask extends BaseProgressTask {
    final SubscriberConsentFragment fragment;

    @Override
    protected Response doInBackground(Void... aobj) {
        return runInBackground((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Response obj) {
        handleResponse((Response)obj);
    }

    public ConsentSubmitTask(SubscriberConsentFragment subscriberconsentfragment, Activity activity, boolean flag, String s, String s1) {
        super(activity, flag);
        fragment = subscriberconsentfragment;
        consentRefNo = s;
        consentSource = s1;
    }

    @Override
    protected Response runInBackground(Void avoid[]) {
        // The consent flag is always "Y" and the request type is always
        // subscriberConsentRdServices. The reference number and source come from the constructor.
        return fragment.mnpActivationFacade.submitSubscriberConsent(fragment.getActivity(), fragment.aadhaarNumber, fragment.userId, "Y", fragment.deviceInfo, fragment.fingerPrintInfo, "subscriberConsentRdServices", consentRefNo, consentSource, fragment.vidNumber, fragment.sessionManager.getNewConnectionDetails().getDataConsent());
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            String s1;
            String s2;
            if(response != null) {
                s1 = response.getData() != null ? response.getData().toString() : null;
                s2 = response.getMessage().toString();
                if(s1 != null) {
                    if(response.isSuccess()) {
                        fragment.errorReporter.trackEvent("Activation Event Status", "Subscriber Consent Status", "SUCCESS");
                        fragment.errorReporter.trackTransactionEvent(fragment.getActivity(), "Fun_MNPSubscriberConsent", "SUCCESS", "");
                        fragment.showConfirmation(s2, true);
                    } else {
                        fragment.errorReporter.trackEvent("Activation Event Status", "Subscriber Consent Status", s2);
                        fragment.errorReporter.trackTransactionEvent(fragment.getActivity(), "Fun_MNPSubscriberConsent", "FAILURE", s2);
                        // On failure, the sound is chosen from the response status before the
                        // upgrade check runs.
                        SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                        checkForUpgrade(s1, response);
                    }
                } else {
                    fragment.showConfirmation(s2, true);
                }
            }
            // submitInProgress is cleared on every path, including exceptions. The submit button
            // is re-enabled afterwards even when the response was null.
            fragment.submitInProgress = false;
        }
        catch(Exception exception) {
            fragment.submitInProgress = false;
            AppLogger.errorWithThrowable(exception, new String[0]);
        }
        fragment.submitButton.setEnabled(true);
    }

    private void checkForUpgrade(String s, Response response) {
        SharedCacheStore parser = SharedCacheStore.getInstance();
        parser.load(s);
        String s1 = parser.getString("description");
        // An upgrade is detected by this literal text in the message. "major" and "minor" open
        // different dialogs, and any other value shows nothing.
        if(response.getMessage().toString().contains("There is a new version available.")) {
            String s2 = parser.getString("upgrade");
            if(s2.equals("major"))
                UpgradeManager.showDialogWithTitle(fragment.getActivity(), s, response.getMessage(), s1);
            if(s2.equals("minor"))
                (new UpgradeManager()).showUpgradeDialog(fragment.getActivity(), s, response.getMessage());
        } else {
            if(LicenseUtil.isLicensedDevice(fragment.getActivity())) {
                fragment.fingerPrintStateView.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
                fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
            } else
            if(fragment.scanPending && fragment.fingerPrintStateView.getText().toString().equals(fragment.getResources().getString(R.string.plug_in_the_device)) || fragment.fingerPrintStateView.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully))) {
                fragment.fingerPrintStateView.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
                fragment.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
            }
            // Failures without an upgrade notice hide submit and show the server message.
            fragment.submitButton.setVisibility(View.GONE);
            fragment.showConfirmation(response.getMessage().toString(), false);
        }
    }

    private String consentRefNo;
    private String consentSource;
}
