/*
 * Decides what happens after the subscriber screen shows a dialog message, based on the message
 * text and messageType. onProceed first resets the scan prompt and polling for non-silent
 * messages. It then runs one branch of a chain of comparisons: submit the CAF, check the
 * one-minute gap, clear stored numbers, report order status, go home, or reopen the validate
 * fragment. onCancel reacts only to the data consent prompt. Everything goes through
 * SubscriberVerificationFragment's fields and methods, so the fragment must still be attached when
 * a dialog button is pressed.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.validatecaf.PostpaidValidateAndSubmitCafFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;

import org.json.me.JSONObject;

class SubmitOutcomeHandler implements SyncCallback {
    final SubscriberVerificationFragment fragment;
    /**
     * When true, the prompt reset, the polling restart, the licensed-device iris setup and the
     * validate-fragment branch are skipped. The other message branches still run.
     */
    final boolean silent;
    /**
     * Compared with string resources, mostly ignoring case and once by substring. It must be
     * non-null because equals is called on it directly.
     */
    final String message;
    /**
     * Read only after every message comparison has failed. It must be non-null because isEmpty and
     * equalsIgnoreCase are called on it.
     */
    final String messageType;

    SubmitOutcomeHandler(SubscriberVerificationFragment subscriberVerificationFragmentValue, boolean silentValue, String messageVal, String messageType) {
        this.fragment = subscriberVerificationFragmentValue;
        this.silent = silentValue;
        this.message = messageVal;
        this.messageType = messageType;
    }

    @Override
    public void onProceed() {
        // For a non-silent message other than the consent prompt, a plug-in prompt (while
        // deviceReady) or a scanned-successfully prompt goes back to touch-to-scan. The submit
        // button is then hidden, and polling resumes unless a poll is already pending.
        if (!silent) {
            if (!message.equalsIgnoreCase(fragment.getString(R.string.data_consent_check))) {
                if ((fragment.deviceReady && fragment.fingerPrintStateText.getText().toString().equals
                        (fragment.getResources().getString(R.string.plug_in_the_device))) || (fragment.fingerPrintStateText.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully))) ) {
                    fragment.fingerPrintStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
                    fragment.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
                }
                fragment.submitButton.setVisibility(View.GONE);
                if (!fragment.pollPending) {
                    fragment.startPolling();
                }
            }
        }

        // This check does not depend on the block above. On a licensed device, a non-silent
        // message then overwrites the prompt with the iris text, and this includes the consent
        // prompt.
        if (!silent && LicenseUtil.isLicensedDevice(fragment.getActivity())) {
            fragment.submitButton.setVisibility(View.GONE);
            fragment.aadhaarFirstPart.requestFocus();
            fragment.fingerPrintStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
            fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
        }

        // The kindly-click-submit message matches first and ends the chain, so no later branch
        // runs for it.
        if (message.equals(fragment.getResources().getString(R.string.kindly_click_submit_btn))) {
            //nothing to do

        } else if (message.equals(fragment.getResources().getString(R.string.subscriber_authenticated_successfully))) {

            // dataConsentValue copies the checkbox as Y or N before either submission path below
            // runs.
            if (fragment.dataConsentCheckBox.isChecked()) {
                fragment.dataConsentValue = "Y";
                ;
            } else {
                fragment.dataConsentValue = "N";
                ;
            }
            // The direct SubmitCafTask runs unless the subscriber is authenticated and the host is
            // PostpaidNeoActivity. In that case checkOneMinuteGap is called instead.
            if (!fragment.notAuthenticated && fragment.getActivity() instanceof PostpaidNeoActivity) {
                fragment.checkOneMinuteGap();
            } else {
                SubmitCafTask submitCafTask = new SubmitCafTask(fragment, fragment.getActivity(), true);
                submitCafTask.execute();
            }

        } else if (message.equals(fragment.getResources().getString(R.string.subscriber_authenticated_already))) {

            if (fragment.dataConsentCheckBox.isChecked()) {
                fragment.dataConsentValue = "Y";
                ;
            } else {
                fragment.dataConsentValue = "N";

            }

            // Unlike the branch above, an already-authenticated subscriber always goes through
            // checkOneMinuteGap, whatever the host activity is.
            fragment.checkOneMinuteGap();

        } else if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.goback_and_cancel_transaction))) {

            Intent homeScreenActivity = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
            fragment.startActivity(homeScreenActivity);
        } else if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.caf_already_been_submitted))) {

            // The stored subscriber number is blanked and both VID keys are removed before
            // leaving, so the next transaction does not start with them.
            SecurePreferenceHelper.saveSecureString(fragment.getActivity(), "subscriberAdharNo", "");
            SecurePreferenceHelper.removeSecureValue(fragment.context,
                    "RETAILER_VID_NUMBER");
            SecurePreferenceHelper.removeSecureValue(fragment.context,
                    "SUBSCRIBER_VID_NUMBER");
            fragment.trackSubscriberConsent();
            // A non-empty orderDetailResponseDTO extra marks an order-driven flow, which leaves
            // through openHomeScreen with FAILURE. Without it the plain home screen opens.
            if (fragment.getActivity().getIntent() != null && fragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO") != null
                    && !fragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {

                fragment.openHomeScreen("FAILURE");

            } else {
                Intent homeScreenActivity = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
                fragment.startActivity(homeScreenActivity);
            }

        } else if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.your_request_has_submitted))) {

            // In this branch the VID keys are set to empty strings rather than removed.
            SecurePreferenceHelper.saveSecureString(fragment.context, "subscriberAdharNo", "");
            SecurePreferenceHelper.saveSecureString(fragment.context, "RETAILER_VID_NUMBER", "");
            SecurePreferenceHelper.saveSecureString(fragment.context, "SUBSCRIBER_VID_NUMBER", "");

            fragment.trackSubscriberConsent();
            try {
                if (fragment.getActivity().getIntent() != null && fragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO") != null
                        && !fragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {


                    // The extra is parsed as JSON, and its order_Code is sent to OrderStatusTask
                    // together with the stored retailer, circle and transaction values. A parse
                    // error or a missing field is caught and only logged, so the user stays on
                    // this screen.
                    JSONObject orderDeatilsJsonObj = new JSONObject(fragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));
                    JSONObject orderStatausTaskRequired = new JSONObject();
                    orderStatausTaskRequired.put("orderCode", orderDeatilsJsonObj.getString("order_Code"));
                    orderStatausTaskRequired.put("etopNo", SecurePreferenceHelper.getSecureString(fragment.getActivity(), "retailerEtopNo"));
                    orderStatausTaskRequired.put("statusCode", "01011");
                    orderStatausTaskRequired.put("circleCode", SecurePreferenceHelper.getSecureString(fragment.getActivity(), "circleCode"));
                    orderStatausTaskRequired.put("conversationId", SecurePreferenceHelper.getSecureString(fragment.context, "transactionId"));
                    OrderStatusTask orderStatusTask = new OrderStatusTask(fragment, (Activity) fragment.context, true, orderStatausTaskRequired);
                    orderStatusTask.execute();

                } else {
                    Intent homeScreenActivity = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
                    fragment.startActivity(homeScreenActivity);
                }
            } catch (Exception ex) {
                AppLogger.errorWithThrowable(ex);
            }

        } else if (message.contains("Your status has been sent successfully of order code")) {
            try {
                fragment.openHomeScreen("SUCCESS");
            } catch (Exception ex) {
                AppLogger.errorWithThrowable(ex);
            }
        } else if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.caf_failure_in_neo))) {

            try {
                if (fragment.getActivity().getIntent() != null && fragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO") != null
                        && !fragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {

                    JSONObject orderDeatilsJsonObj = new JSONObject(fragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));
                    JSONObject orderStatausTaskRequired = new JSONObject();
                    // This failure report stores the circle under circleId rather than circleCode,
                    // and sends a status code different from the success report's.
                    orderStatausTaskRequired.put("circleId", SecurePreferenceHelper.getSecureString(fragment.getActivity(), "circleCode"));
                    orderStatausTaskRequired.put("orderCode", orderDeatilsJsonObj.getString("order_Code"));
                    orderStatausTaskRequired.put("etopNo", SecurePreferenceHelper.getSecureString(fragment.getActivity(), "retailerEtopNo"));
                    orderStatausTaskRequired.put("statusCode", "01006");
                    orderStatausTaskRequired.put("conversationId", SecurePreferenceHelper.getSecureString(fragment.context, "transactionId"));
                    OrderStatusTask orderStatusTask = new OrderStatusTask(fragment, (Activity) fragment.context, true, orderStatausTaskRequired);
                    orderStatusTask.execute();

                } else {
                    // Without an order, the stored VIDs and the subscriber number are cleared
                    // before going home.
                    SecurePreferenceHelper.removeSecureValue(fragment.context,
                            "RETAILER_VID_NUMBER");
                    SecurePreferenceHelper.removeSecureValue(fragment.context,
                            "SUBSCRIBER_VID_NUMBER");
                    SecurePreferenceHelper.saveSecureString(fragment.context, "subscriberAdharNo", "");
                    Intent homeScreenActivity = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
                    fragment.startActivity(homeScreenActivity);
                }

            } catch (Exception ex) {
                AppLogger.errorWithThrowable(ex);
            }
        } else if (message.equalsIgnoreCase(fragment.getString(R.string.data_consent_check))) {

            // Proceeding on the consent prompt ticks the checkbox before proceedWithConsent is
            // called; onCancel unticks it and makes the same call.
            fragment.dataConsentCheckBox.setChecked(true);
            fragment.proceedWithConsent();
        } else if (!messageType.isEmpty() && messageType.equalsIgnoreCase("CAF")) {
            if (fragment.getActivity().getIntent() != null && fragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO") != null
                    && !fragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {

                final String address = SecurePreferenceHelper.getSecureString(fragment.getActivity(), SessionKeys.splashFromKey);
                if (address != null && !address.isEmpty() && address.equals("Ecomexpress")) {
                    fragment.openHomeScreen("FAILURE");
                } else if (fragment.getActivity() instanceof PostpaidNeoActivity) {
                    Intent homeScreenActivity = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
                    fragment.startActivity(homeScreenActivity);
                }
            }
        } else if (!silent && messageType.equalsIgnoreCase("isValidateCafError")) {
            // Sets the step count to 3, then replaces the main container with a new
            // validate-and-submit fragment. The fragment's deviceStatus is passed to it under
            // ERROR_IN_SUBMITCAF.
            PostpaidNeoActivity postpaidNeoActivity = (PostpaidNeoActivity) fragment.getActivity();
            PostpaidNeoActivity.setStepCount(3);
            FragmentManager fragmentManager = ((Activity) fragment.context).getFragmentManager();
            fragment.fragmentTransaction = fragmentManager.beginTransaction();
            final PostpaidValidateAndSubmitCafFragment validateAndSubmitCafFragment = new PostpaidValidateAndSubmitCafFragment();
            Bundle msgBundle = new Bundle();
            msgBundle.putString("ERROR_IN_SUBMITCAF", fragment.deviceStatus);
            validateAndSubmitCafFragment.setArguments(msgBundle);
            fragment.fragmentTransaction.replace(R.id.framelayout_main_container, validateAndSubmitCafFragment);
            fragment.fragmentTransaction.commit();

        } else {
            // Fallback for any other message: only the finger prompt reset runs here.
            if ((fragment.deviceReady && fragment.fingerPrintStateText.getText().toString().equals
                    (fragment.getResources().getString(R.string.plug_in_the_device))) || (fragment.fingerPrintStateText.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully))) ) {
                fragment.fingerPrintStateText.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
                fragment.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
            }
        }
    }

    @Override
    public void onCancel() {
        // onCancel acts only on the data consent prompt. It records the refusal by unticking the
        // box and still continues through proceedWithConsent.
        if (message.equalsIgnoreCase(fragment.getString(R.string.data_consent_check))) {
            fragment.dataConsentCheckBox.setChecked(false);
            fragment.proceedWithConsent();
        }
    }
}
