/*
 * Decides where the consent flow goes after the user confirms a status dialog, using the
 * fragment's stepTag, the dialog's message and the host intent's order detail extra. Depending on
 * the case, it moves on to the circle check or profile update task, reports an order status
 * through OrderStatusTask, opens home through the fragment with a result, or drops the host's
 * activation data and starts the home screen.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.content.Intent;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.store.api.StoreManagerApi;

import org.json.me.JSONObject;

/**
 * Handles the positive button of status dialogs. Branches are tried in order: proceed with
 * stepTag, then message text, then the order detail extra. The first match wins, so
 * reordering them changes the behaviour. The SIM alert and generateOTP dialogs deliberately do
 * nothing.
 */
class StatusCallback implements SyncCallback {

    /**
     * The consent fragment whose stepTag, flags, contract and activity drive every branch.
     */
    final RetailerConsentNonEkycFragment owner;
    /**
     * Set from the constructor's value; the first three branches need it true, while the message
     * and order extra branches run either way.
     */
    final boolean proceed;
    /**
     * Must be non-null once the stepTag branches fail, since contains and equalsIgnoreCase are
     * called on it.
     */
    final String message;

    StatusCallback(RetailerConsentNonEkycFragment owner, boolean value, String message) {
        this.owner = owner;
        this.proceed = value;
        this.message = message;
    }

    @Override
    public void onProceed() {
        // stepTag must be non-null here. Each path that leaves the flow resets it to "" so a
        // later dialog does not match the old step.
        if (proceed && owner.stepTag.equalsIgnoreCase("CIF")) {
            // Any exception in this block, such as a JSONException from an extra without
            // order_Code, is logged and skips the remaining steps, so stepTag keeps "CIF".
            try {
                // In an order flow with no order detail extra, the host's activation data is
                // dropped, the session is cleared and the home screen opens.
                if (owner.frcMandatory && (owner.getActivity().getIntent() == null || owner.getActivity().getIntent().getStringExtra("orderDetailResponseDTO") == null || owner.getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty())) {
                    if (owner.getActivity() instanceof MainPrepaidNonEkycActivity) {
                        // Only the prepaid host also has these three stored values removed; the
                        // branch below keeps them.
                        SecurePreferenceHelper.removeSecureValue(owner.getActivity(), "plan_position");
                        SecurePreferenceHelper.removeSecureValue(owner.getActivity(), "mpin_value");
                        SecurePreferenceHelper.removeSecureValue(owner.getActivity(), "jandk_ane_circle_is");
                        if(owner.getActivity() instanceof MainPrepaidNonEkycActivity){
                            ((MainPrepaidNonEkycActivity) owner.getActivity()).clearOnboardingModel();
                        }

                        owner.clearHvFiles();
                        owner.startActivity(new Intent(owner.getActivity(), HomeScreenActivityNew.class));
                        owner.stepTag = "";
                    } else {
                        // Reached for any host other than the prepaid one; an MNP host drops its
                        // activation data, and any other host keeps it.
                        if(owner.getActivity() instanceof  MainPrepaidNonEkycActivity) {
                            ((MainPrepaidNonEkycActivity) owner.getActivity()).clearOnboardingModel();
                        }else if(owner.getActivity() instanceof MainMnpPrepaidNonEkycActivity){
                            ((MainMnpPrepaidNonEkycActivity) owner.getActivity()).clearActivationData();
                        }
                        owner.clearHvFiles();
                        owner.startActivity(new Intent(owner.getActivity(), HomeScreenActivityNew.class));
                        owner.stepTag = "";
                    }
                } else if (owner.getActivity().getIntent() != null && owner.getActivity().getIntent().getStringExtra("orderDetailResponseDTO") != null && !owner.getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {
                    // The extra is parsed as JSON; a malformed string throws and lands in the
                    // catch below.
                    JSONObject orderDetail = new JSONObject(owner.getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));
                    JSONObject object = new JSONObject();
                    // orderCode comes from the extra's order_Code, while etopNo and circleCode are
                    // read from secure preferences at send time.
                    object.put("orderCode", orderDetail.getString("order_Code"));
                    object.put("etopNo", SecurePreferenceHelper.getSecureString(owner.getActivity(), "retailerEtopNo"));
                    // Fixed status code for this path; the CAF failure branch below sends "01006".
                    object.put("statusCode", "01011");
                    object.put("circleCode", SecurePreferenceHelper.getSecureString(owner.getActivity(), "circleCode"));
                    object.put("conversationId", owner.customerContract.getTransactionId());

                    if (orderDetail != null && !orderDetail.equals("") && !orderDetail.equals("null")) {

                        // The category decides moduleName: "NEW" gives Prepaid and "MNP" gives
                        // MNPPrepaid, matched ignoring case; any other value leaves moduleName out
                        // of the payload.
                        String category = orderDetail.getString("activation_Category");
                        if (category != null && !category.isEmpty() && category.equalsIgnoreCase("NEW")) {
                            object.put("moduleName", "Prepaid");
                        } else if (category != null && !category.isEmpty() && category.equalsIgnoreCase("MNP")) {
                            object.put("moduleName", "MNPPrepaid");
                        }

                    }
                    // The order status task takes over the next step; this callback does not go
                    // home itself on this path.
                    new OrderStatusTask(owner, (Activity) owner.getActivity(), true, object).execute();
                    owner.stepTag = "";
                } else {
                    // Reached when no order flow applies: frcMandatory is false and the extra is
                    // missing or empty.
                    if(owner.getActivity() instanceof  MainPrepaidNonEkycActivity) {
                        ((MainPrepaidNonEkycActivity) owner.getActivity()).clearOnboardingModel();
                    }else if(owner.getActivity() instanceof MainMnpPrepaidNonEkycActivity){
                        ((MainMnpPrepaidNonEkycActivity) owner.getActivity()).clearActivationData();
                    }
                    // Same exit as the host-type clearing in the frcMandatory case, without
                    // removing stored values.
                    owner.clearHvFiles();
                    owner.startActivity(new Intent(owner.getActivity(), HomeScreenActivityNew.class));
                    owner.stepTag = "";
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        } else if (proceed && owner.stepTag.equalsIgnoreCase("VerifyOTP")) {

            // The second coordinates and the first accuracy are copied from the fragment, so they
            // are on the contract before either task starts.
            owner.customerContract.setLatitude2("" + owner.latitudeText);
            owner.customerContract.setLongitude2("" + owner.longitudeText);
            owner.customerContract.setAccuracy1("" + String.valueOf(owner.accuracy));
            String circle_code = SecurePreferenceHelper.getSecureString(owner.getActivity(), "circleCode");
            // The location record is looked up from the store service only to be logged; nothing
            // else here uses it.
            com.dratevan.vodafone.ekyc.core.store.impl.Location locationRecord = ((StoreManagerApi) ServiceLocator.getInstance(owner.getActivity()).getService("SER_HOME_FACDE")).getLocation();
            AppLogger.debug("locationRecord " + locationRecord);
            // The circle ID set on the contract comes from the stored circleCode, read again on
            // each confirm.
            owner.customerContract.setCircleId(circle_code);

            // In a profile circle with POS photo on, a profile flag of null, "null" or "N" runs
            // ProfileUpdateTask. Every other case goes straight to CircleCheckTask.
            if (owner.userProfileCircle) {
                if (owner.posPhotoEnabled) {
                    // Matching ignores case, so "n" and "NULL" also lead to ProfileUpdateTask,
                    // while "Y" leads to CircleCheckTask.
                    if (owner.profileUpdated != null && !owner.profileUpdated.equalsIgnoreCase("null") && !owner.profileUpdated.equalsIgnoreCase("N")) {
                        new CircleCheckTask(owner, owner.getActivity(), true).execute();
                    } else {
                        new ProfileUpdateTask(owner, owner.getActivity(), true).execute();
                    }
                } else {
                    // With POS photo off, the profile flag is not checked.
                    new CircleCheckTask(owner, owner.getActivity(), true).execute();
                }
            } else {
                // Outside a profile circle, the flag and the POS photo setting are ignored.
                new CircleCheckTask(owner, owner.getActivity(), true).execute();
            }
        } else if (proceed && owner.stepTag.equalsIgnoreCase("profileUpdate")) {
            // After the profile update step, the flow continues with the circle check whatever the
            // flag.
            new CircleCheckTask(owner, owner.getActivity(), true).execute();
        } else if (message.contains("Your status has been sent successfully of order code")) {
            try {
                // Matched whatever proceed is, so a dialog carrying the order status confirmation
                // text opens home with SUCCESS either way; an exception from it is logged.
                owner.openHomeScreen("SUCCESS");
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        } else if (message.contains(owner.getResources().getString(R.string.sim_not_present))) {

        } else if (owner.stepTag.equalsIgnoreCase("generateOTP")) {

        } else if (message.equalsIgnoreCase(owner.getResources().getString(R.string.caf_failure_in_neo))) {

            try {
                // Without the order extra, this branch does nothing further.
                if (owner.getActivity().getIntent() != null && owner.getActivity().getIntent().getStringExtra("orderDetailResponseDTO") != null && !owner.getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {
                    JSONObject orderDetail = new JSONObject(owner.getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));
                    JSONObject object = new JSONObject();
                    // Unlike the CIF payload, the circle goes under circleId here, and the
                    // category is read from activation_Type_Name rather than activation_Category.
                    object.put("circleId", SecurePreferenceHelper.getSecureString(owner.getActivity(), "circleCode"));
                    object.put("orderCode", orderDetail.getString("order_Code"));
                    object.put("etopNo", SecurePreferenceHelper.getSecureString(owner.getActivity(), "retailerEtopNo"));
                    object.put("statusCode", "01006");
                    object.put("conversationId", owner.customerContract.getTransactionId());
                    if (orderDetail != null && !orderDetail.equals("") && !orderDetail.equals("null")) {
                        String category = orderDetail.getString("activation_Type_Name");
                        if (category != null && !category.isEmpty() && category.equalsIgnoreCase("NEW")) {
                            object.put("moduleName", "Prepaid");
                        } else if (category != null && !category.isEmpty() && category.equalsIgnoreCase("MNP")) {
                            object.put("moduleName", "MNPPrepaid");
                        }
                    }
                    // Example: activation_Type_Name "mnp" adds moduleName MNPPrepaid alongside
                    // statusCode 01006 before this task runs.
                    new OrderStatusTask(owner, (Activity) owner.getActivity(), true, object).execute();
                    owner.stepTag = "";
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }

        } else if (owner.getActivity().getIntent() != null && owner.getActivity().getIntent().getStringExtra("orderDetailResponseDTO") != null && !owner.getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {
            // Reached when no earlier branch matched but the host came from an order; the stored
            // splash source chooses the exit.
            String splashFrom = SecurePreferenceHelper.getSecureString(owner.getActivity(), SessionKeys.splashFromKey);
            // Only an exact, case-sensitive "Ecomexpress" opens home through the fragment with
            // FAILURE; any other or missing value drops the host's data instead.
            if (splashFrom != null && !splashFrom.isEmpty() && splashFrom.equals("Ecomexpress")) {
                owner.openHomeScreen("FAILURE");
            } else {
                if(owner.getActivity() instanceof  MainPrepaidNonEkycActivity) {
                    ((MainPrepaidNonEkycActivity) owner.getActivity()).clearOnboardingModel();
                }else if(owner.getActivity() instanceof MainMnpPrepaidNonEkycActivity){
                    ((MainMnpPrepaidNonEkycActivity) owner.getActivity()).clearActivationData();
                }
                owner.clearHvFiles();
                owner.startActivity(new Intent(owner.getActivity(), HomeScreenActivityNew.class));
                owner.stepTag = "";
            }
        } else {
            // Final fallback drops the host's activation data, clears the session and opens home.
            if(owner.getActivity() instanceof  MainPrepaidNonEkycActivity) {
                ((MainPrepaidNonEkycActivity) owner.getActivity()).clearOnboardingModel();
            }else if(owner.getActivity() instanceof MainMnpPrepaidNonEkycActivity){
                ((MainMnpPrepaidNonEkycActivity) owner.getActivity()).clearActivationData();
            }
            owner.clearHvFiles();
            owner.startActivity(new Intent(owner.getActivity(), HomeScreenActivityNew.class));
            owner.stepTag = "";
        }

    }

    @Override
    public void onCancel() {

    }
}
