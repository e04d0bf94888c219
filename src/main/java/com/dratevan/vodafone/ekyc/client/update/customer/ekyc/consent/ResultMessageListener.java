/*
 * Runs when the user proceeds past a result dialog on SubscriberConsentFragment, and picks the
 * next step by comparing the dialog's message with known string resources. A failed result first
 * prepares a new scan: iris on licensed devices, fingerprint otherwise. The message then chooses
 * one action. It can restart the countdown, fill in and submit base verification, accept the
 * gender from the identity check and go back a screen, return to the home screen, or route to the
 * next screen.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.content.Intent;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class ResultMessageListener implements SyncCallback {
    final String message;
    final boolean success;
    final SubscriberConsentFragment owner;

    ResultMessageListener(final SubscriberConsentFragment subscriberConsentFragment, final boolean success, final String message) {
        owner = subscriberConsentFragment;
        this.success = success;
        this.message = message;
    }

    @Override
    public void onProceed() {
        // Both branches hide the submit button, so the user has to scan again.
        if (!success) {
            if (LicenseUtil.isLicensedDevice(owner.getActivity())) {
                owner.submitButton.setVisibility(View.GONE);
                owner.aadhaarFirstPart.requestFocus();
                owner.deviceStateText.setText(owner.getResources().getString(R.string.touch_to_scan_iris));
                owner.irisImage.setBackgroundResource(R.drawable.iris_green);
            } else {
                owner.submitButton.setVisibility(View.GONE);
                if (!owner.captureActive) {
                    owner.startFingerCapture();
                }
            }
        }

        // The first three comparisons are exact and the rest ignore case. Only the first matching
        // branch runs, and a message that matches none does nothing more.
        if (message.equals(owner.getResources().getString(R.string.kindly_click_submit_btn))) {
            owner.startCountdown();
        } else if (message.equals(owner.getResources().getString(R.string.subscriber_authenticated_successfully))) {
            // Sets the CIF loading flag that BaseVerificationTask clears when its response
            // arrives.
            owner.dialogHelper.setCifLoading(true);
            try {
                // Adds the scanner id and vendor name to the jsonRequest that BaseVerificationTask
                // sends.
                owner.jsonRequest.put("scannerId",
                        SecurePreferenceHelper.getSecureString(owner.getActivity(), "srNo"));
                owner.jsonRequest.put("scannerName", SessionKeys.emptyValue1
                        + SecurePreferenceHelper.getSecureString(owner.getActivity(), "vendorName"));

                // The VID replaces aadhaarNumber only when the vidBaseVerification setting is
                // present, the VID layout is visible and a non-empty VID was entered. For example,
                // with the layout hidden, aadhaarNumber is used even if vidNumber is filled.
                if (owner.activationFacade.hasValue("vidBaseVerification")
                        && (owner.vidLayout.getVisibility() == View.VISIBLE) && (owner.vidNumber != null)
                        && (!owner.vidNumber.isEmpty())) {
                    owner.subscriberData.setSubAdharNo(owner.vidNumber);
                } else {
                    owner.subscriberData.setSubAdharNo(owner.aadhaarNumber);
                }

            } catch (final Exception e) {
                // A failure while filling the request is only logged, and the base verification
                // below still starts.
                AppLogger.errorWithThrowable(e);
            }

            final BaseVerificationTask baseVerificationTask = new BaseVerificationTask(owner, owner.getActivity(),
                    true);
            baseVerificationTask.execute();

        } else if (message.equals(owner.getResources().getString(R.string.title_gender_mismatch))) {
            // Takes the gender from AppState.uidaiGender, then draws step 4 and pops this
            // fragment. The cast requires the host activity to be MainUCEActivity.
            final String genderFromServ = AppState.uidaiGender;
            owner.subscriberData.setGender(genderFromServ);
           
            MainUCEActivity homeScreen = (MainUCEActivity) owner.getActivity();
            homeScreen.drawSteps(4);
            owner.getFragmentManager().popBackStack();
            owner.getActivity().setTitle(owner.getResources().getString(R.string.activation_cif_confirmation));

        } else if (message.equalsIgnoreCase(owner.getResources().getString(R.string.goback_and_cancel_transaction))) {
            final Intent intent = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
            owner.startActivity(intent);
        }

        else if (message.equalsIgnoreCase(owner.getResources().getString(R.string.maximum_connection))) {
            final Intent intent = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
            owner.startActivity(intent);
        }
        else if (message.equalsIgnoreCase(owner.getResources().getString(R.string.duplicate_request_for_reverification))) {
            // A duplicate reverification request still moves on, routed with false.
            owner.routeNextScreen(false);
        }
        else if (success && message.contains(owner.getResources().getString(R.string.verification_request_succesful))) {
            // Needs both a successful result and a message containing the success text, so a
            // failed dialog that happens to contain that text does not move on.
            owner.routeNextScreen(true);
        }

    }

    @Override
    public void onCancel() {
    }
}
