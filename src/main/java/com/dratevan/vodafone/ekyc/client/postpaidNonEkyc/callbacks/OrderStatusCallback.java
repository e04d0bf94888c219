/*
 * Runs when the user confirms a message dialog and chooses the next step from the flag, the action
 * and the exact message text. Branches are tested in order and only the first match runs, so a
 * message that matches several texts takes the earlier branch. The steps include continuing with a
 * CAF timeout check or a profile update, clearing stored identity values, reporting an order
 * status through OrderStatusUpdateTask, swapping in ValidateSubmitCafFragment, or returning home.
 * Any exception, including one from a null action or message, is caught at the end and only
 * logged.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;

import org.json.me.JSONObject;

/**
 * Handles the OK action of a message dialog depending on the action
 * and the message that were shown.
 */
class OrderStatusCallback implements SyncCallback {

    /**
     * Fragment whose settings, stored context, preferences and navigation helpers every branch
     * reads or calls.
     */
    final RetailerConsentFragment fragment;
    /**
     * Must be true for the VERIFY_IDENTEFIER, submitted-success and updateProfile branches, and
     * false for the isValidateCafError branch.
     */
    final boolean checkFlag;
    /**
     * Compared case-insensitively against fixed action names. It is read only in branches whose
     * earlier conditions did not already decide the outcome.
     */
    final String action;
    /**
     * Compared with resource strings and with built texts. Some branches need full
     * case-insensitive equality, while others only need the text to be contained.
     */
    final String message;

    OrderStatusCallback(RetailerConsentFragment fragment, boolean checkFlag,
                        String action, String message) {
        this.fragment = fragment;
        this.checkFlag = checkFlag;
        this.action = action;
        this.message = message;
    }

    @Override
    public void onProceed() {
        try {
            // For VERIFY_IDENTEFIER a profile update runs only when the user profile circle flag,
            // the POS photo flag and a not-yet-updated profile all hold. Every other combination
            // goes straight to checkCafTimeout.
            if (checkFlag && action.equalsIgnoreCase("VERIFY_IDENTEFIER")) {
                if (fragment.isUserProfileCircle) {
                    if (fragment.isPosPhotoEnabled) {
                        // The profile counts as not updated when the value is null, the text
                        // "null" or "N" in any case. For example "n" starts ProfileUpdateTask with
                        // progress shown, while "Y" does not.
                        if (fragment.isProfileUpdated == null
                                || fragment.isProfileUpdated.equalsIgnoreCase("null")
                                || fragment.isProfileUpdated.equalsIgnoreCase("N")) {
                            new ProfileUpdateTask(fragment, fragment.getActivity(), true).execute();
                        } else {
                            fragment.checkCafTimeout();
                        }
                    } else {
                        fragment.checkCafTimeout();
                    }
                } else {
                    fragment.checkCafTimeout();
                }
            } else if (message
                    .equalsIgnoreCase(fragment.context.getResources().getString(R.string.subscriber_otp_already_verified))) {
                // The already-verified OTP message continues the flow the same way a finished
                // verification does.
                fragment.checkCafTimeout();
            } else if (message.equalsIgnoreCase(fragment.getResources().getString(
                    R.string.caf_already_been_submitted))) {

                // The Aadhaar number is overwritten with an empty string, while both VID values
                // are removed outright.
                SecurePreferenceHelper.saveSecureString(fragment.getActivity(),
                        "subscriberAdharNo", "");
                SecurePreferenceHelper.removeSecureValue(fragment.context,
                        "RETAILER_VID_NUMBER");
                SecurePreferenceHelper.removeSecureValue(fragment.context,
                        "SUBSCRIBER_VID_NUMBER");

                // Analytics are sent before leaving the screen.
                fragment.sendStepAnalytics();
                // A non-empty orderDetailResponseDTO extra marks a flow started from an order.
                // Such flows leave through openHomeScreen with "FAILURE"; any other flow deletes
                // the HV files and starts the home activity directly.
                if (fragment.getActivity().getIntent() != null
                        && fragment.getActivity().getIntent()
                        .getStringExtra("orderDetailResponseDTO") != null
                        && !fragment.getActivity().getIntent()
                        .getStringExtra("orderDetailResponseDTO").isEmpty()) {
                    fragment.openHomeScreen("FAILURE");

                } else {
                    fragment.deleteHvFiles();
                    Intent intent = new Intent(fragment.getActivity(),
                            HomeScreenActivityNew.class);
                    fragment.startActivity(intent);
                }
            } else if (checkFlag
                    && message
                    .equalsIgnoreCase("Your request for ref. no."
                            + SecurePreferenceHelper.getSecureString(fragment.context,
                            "cafNumber") + " has been submitted successfully.")) {
                // Matches only the exact success text built from the current stored cafNumber. For
                // example, cafNumber "C42" needs "Your request for ref. no.C42 has been submitted
                // successfully.", with no space after "no.". Here the three stored values are set
                // to empty strings rather than removed.
                SecurePreferenceHelper.saveSecureString(fragment.context,
                        "subscriberAdharNo", "");
                SecurePreferenceHelper.saveSecureString(fragment.context,
                        "RETAILER_VID_NUMBER", "");
                SecurePreferenceHelper.saveSecureString(fragment.context,
                        "SUBSCRIBER_VID_NUMBER", "");

                fragment.sendStepAnalytics();
                try {
                    if (fragment.getActivity().getIntent() != null
                            && fragment
                            .getActivity()
                            .getIntent()
                            .getStringExtra(
                                    "orderDetailResponseDTO") != null
                            && !fragment
                            .getActivity()
                            .getIntent()
                            .getStringExtra(
                                    "orderDetailResponseDTO")
                            .isEmpty()) {
                        // Parses the order extra and copies its order_Code into a new payload. The
                        // payload also carries the retailer eTop number, the circle code, the
                        // transaction id as conversationId, and status "01011". A missing
                        // order_Code throws, and the inner catch logs it.
                        JSONObject orderCodeDTOString = new JSONObject(fragment
                                .getActivity()
                                .getIntent()
                                .getStringExtra(
                                        "orderDetailResponseDTO"));
                        JSONObject orderCodeDTO = new JSONObject();
                        orderCodeDTO.put("orderCode", orderCodeDTOString
                                .getString("order_Code"));
                        orderCodeDTO.put(
                                "etopNo",
                                SecurePreferenceHelper.getSecureString(fragment.getActivity(),
                                        "retailerEtopNo"));
                        orderCodeDTO.put("statusCode", "01011");
                        orderCodeDTO.put(
                                "circleCode",
                                SecurePreferenceHelper.getSecureString(fragment.getActivity(),
                                        "circleCode"));
                        orderCodeDTO.put("conversationId",
                                SecurePreferenceHelper.getSecureString(fragment.context,
                                        "transactionId"));
                        // The fragment's context is cast to Activity for the task. On success the
                        // task shows a message containing "Your status has been sent successfully
                        // of order code", and the branch below matches that text by containment.
                        new OrderStatusUpdateTask(fragment, (Activity) fragment.context, true,
                                orderCodeDTO).execute();
                    } else {
                        fragment.deleteHvFiles();
                        Intent intent = new Intent(fragment.getActivity(),
                                HomeScreenActivityNew.class);
                        fragment.startActivity(intent);
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            } else if (message.contains(
                    "Your status has been sent successfully of order code")) {
                try {
                    // Returns home with "SUCCESS"; a failure here is logged by the local catch and
                    // does not reach the outer one.
                    fragment.openHomeScreen("SUCCESS");

                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            } else if (message.contains(fragment.getResources().getString(
                    R.string.sim_not_present))) {
                // nothing to do for the SIM-not-present message
            } else if (message.equalsIgnoreCase(fragment.getResources().getString(
                    R.string.caf_failure_in_neo))) {
                try {
                    if (fragment.getActivity().getIntent() != null
                            && fragment
                            .getActivity()
                            .getIntent()
                            .getStringExtra(
                                    "orderDetailResponseDTO") != null
                            && !fragment
                            .getActivity()
                            .getIntent()
                            .getStringExtra(
                                    "orderDetailResponseDTO")
                            .isEmpty()) {
                        // Builds the same kind of payload as the success branch but with status
                        // "01006". The circle code goes under the key "circleId" instead of
                        // "circleCode".
                        JSONObject orderCodeDTOString = new JSONObject(fragment
                                .getActivity()
                                .getIntent()
                                .getStringExtra(
                                        "orderDetailResponseDTO"));
                        JSONObject orderCodeDTO = new JSONObject();
                        orderCodeDTO.put(
                                "circleId",
                                SecurePreferenceHelper.getSecureString(fragment.getActivity(),
                                        "circleCode"));
                        orderCodeDTO.put("orderCode",
                                orderCodeDTOString
                                        .getString("order_Code"));
                        orderCodeDTO.put(
                                "etopNo",
                                SecurePreferenceHelper.getSecureString(fragment.getActivity(),
                                        "retailerEtopNo"));
                        orderCodeDTO.put("statusCode", "01006");
                        orderCodeDTO.put("conversationId",
                                SecurePreferenceHelper.getSecureString(fragment.context,
                                        "transactionId"));
                        new OrderStatusUpdateTask(fragment, (Activity) fragment.context, true,
                                orderCodeDTO).execute();
                    } else {
                        // Without an order extra, the VIDs are removed and the Aadhaar number is
                        // blanked before going home.
                        SecurePreferenceHelper.removeSecureValue(fragment.context,
                                "RETAILER_VID_NUMBER");
                        SecurePreferenceHelper.removeSecureValue(fragment.context,
                                "SUBSCRIBER_VID_NUMBER");
                        SecurePreferenceHelper.saveSecureString(fragment.context,
                                "subscriberAdharNo", "");
                        fragment.deleteHvFiles();
                        Intent intent = new Intent(fragment.getActivity(),
                                HomeScreenActivityNew.class);
                        fragment.startActivity(intent);
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            } else if (!action.isEmpty() && action.equalsIgnoreCase("CAF")) {
                // For the CAF action with an order extra, a stored splash source of "Ecomexpress"
                // goes home with "FAILURE". Otherwise the user goes home only when the host
                // activity is PostpaidNeoNonEkycActivity; any other host stays on the current
                // screen.
                if (fragment.getActivity().getIntent() != null
                        && fragment
                        .getActivity()
                        .getIntent()
                        .getStringExtra(
                                "orderDetailResponseDTO") != null
                        && !fragment
                        .getActivity()
                        .getIntent()
                        .getStringExtra(
                                "orderDetailResponseDTO")
                        .isEmpty()) {
                    String splash = SecurePreferenceHelper.getSecureString(
                            fragment.getActivity(), SessionKeys.splashFromKey);
                    if (splash != null && !splash.isEmpty()
                            && splash.equals("Ecomexpress")) {
                        fragment.openHomeScreen("FAILURE");
                    } else {
                        if (fragment.getActivity() instanceof PostpaidNeoNonEkycActivity) {
                            fragment.deleteHvFiles();
                            Intent intent = new Intent(fragment.getActivity(),
                                    HomeScreenActivityNew.class);
                            fragment.startActivity(intent);
                        }

                    }
                } else {
                    fragment.deleteHvFiles();
                    Intent intent = new Intent(fragment.getActivity(),
                            HomeScreenActivityNew.class);
                    fragment.startActivity(intent);
                }
            } else if (!checkFlag
                    && action.equalsIgnoreCase("isValidateCafError")) {
                // If the fragment is hosted by another activity, the cast throws
                // ClassCastException. The outer catch logs it and no navigation happens.
                PostpaidNeoNonEkycActivity neoNonEkycActivity = (PostpaidNeoNonEkycActivity) fragment
                        .getActivity();
                // The static total step count is set to 3 before the screen is swapped.
                PostpaidNeoNonEkycActivity.setTotalSteps(3);
                FragmentManager fragmentManager = ((Activity) fragment.context)
                        .getFragmentManager();
                // The transaction is kept in the fragment's field. replace swaps whatever occupies
                // framelayout_main_container.
                fragment.fragmentTransaction = fragmentManager.beginTransaction();
                ValidateSubmitCafFragment validateSubmitCafFragment = new ValidateSubmitCafFragment();
                Bundle bundle = new Bundle();
                // The fragment's mobileNumberUnused value is passed under the key
                // ERROR_IN_SUBMITCAF.
                bundle.putString("ERROR_IN_SUBMITCAF",
                        fragment.mobileNumberUnused);
                validateSubmitCafFragment.setArguments(bundle);
                fragment.fragmentTransaction.replace(
                        R.id.framelayout_main_container,
                        validateSubmitCafFragment);
                fragment.fragmentTransaction.commit();
            } else if (checkFlag && action.equalsIgnoreCase("updateProfile")) {
                // A confirmed updateProfile continues to the CAF timeout check. A call that
                // matches no branch does nothing.
                fragment.checkCafTimeout();
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Cancelling leaves the flow where it is.
     */
    @Override
    public void onCancel() {
    }
}
