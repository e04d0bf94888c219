/*
 * Hosts a multi-step foreign customer verification flow in a single fragment container, starting
 * at VerifyMsisdnFragment, and draws a row of numbered step icons with the current step in red. On
 * creation it records in secure preferences whether VID verification is enabled. It adds the first
 * fragment only when the container is empty. Back presses open a confirmation dialog whose
 * CancelListener stops work in the current fragment, pops the whole flow through popBackStackTo
 * and finishes. Results for four request codes are forwarded to whichever of the listed fragment
 * types is showing.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent.ForeignConsentFragment;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent.ForeignCustomerEkycFragment;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent.RetailerConsentForeignFragment;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent.VerifyMsisdnFragment;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AadhaarFingerprintFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

public class ActivityForeignCustMain extends ActivityBase {
    /**
     * Number of step icons drawn. showSteps draws only when this is nonzero and at most 8, the
     * length of both drawable arrays, so indexing by position stays in range.
     */
    private static int stepCount = 6;
    private LinearLayout stepsContainer;
    private View rootView;
    private KycService activationService;
    /**
     * Indexed by zero-based step position: grey marks inactive steps and red marks the current
     * one, so both arrays must stay in the same order.
     */
    int[] greyStepDrawables = new int[]{
            R.drawable.one_grey,
            R.drawable.two_grey,
            R.drawable.three_grey,
            R.drawable.four_grey,
            R.drawable.five_grey,
            R.drawable.postpaid_six_grey,
            R.drawable.postpaid_seven_grey,
            R.drawable.eight_grey};
    int[] redStepDrawables = new int[]{
            R.drawable.one_red,
            R.drawable.two_red,
            R.drawable.three_red,
            R.drawable.four_red,
            R.drawable.five_red,
            R.drawable.postpaid_six_red,
            R.drawable.postpaid_seven_red,
            R.drawable.eight_red};

    /**
     * Back-stack name for the first fragment. CancelListener passes it to popBackStackTo.
     */
    String flowName = "UpdateForeignCustomerEkyc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_foreign_cust_main, containerLayout);
        initVidFlag();
        // If the container already holds a fragment, the activity is being recreated with restored
        // fragments. Adding VerifyMsisdnFragment again would stack a duplicate.
        if (getFragmentManager().findFragmentById(R.id.framelayout_main_container) != null) {
            return;
        }
        setTitle(getResources().getString(R.string.number_selection_title));
        showSteps(1);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added under flowName, so popBackStackTo(flowName) with POP_BACK_STACK_INCLUSIVE removes
        // this entry and every later one.
        transaction.replace(R.id.framelayout_main_container, new VerifyMsisdnFragment()).addToBackStack(flowName);
        transaction.commit();
    }

    // Stores whether VID based verification is enabled
    private void initVidFlag() {
        setTitle("Number Selection");
        // The service is looked up once and kept in the field for later calls.
        if (activationService == null) {
            activationService = (KycService) ServiceLocator.getInstance(this).getService("SER_ACTIVATION_FACDE");
        }
        // Both branches write the flag, so a true value left from an earlier run is replaced with
        // false when the key is absent.
        if (activationService.hasValue("vidBaseVerification")) {
            SecurePreferenceHelper.saveSecureBoolean(this, "isVidEnable", true);
        } else {
            SecurePreferenceHelper.saveSecureBoolean(this, "isVidEnable", false);
        }
    }

    /**
     * index is one-based. For example, showSteps(3) paints position 2 red and the other five grey.
     * An index of 0 leaves the existing row untouched, and an index above stepCount leaves every
     * icon grey.
     */
    public void showSteps(int index) {
        if(stepCount != 0 && stepCount <= 8 && index != 0) {
            stepsContainer = (LinearLayout) rootView.findViewById(R.id.ll_steps_container);
            // The row is rebuilt from scratch so that repeated calls do not append more icons.
            stepsContainer.removeAllViews();

            for(int i = 0; i < stepCount; ++i) {
                LinearLayout steps = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_steps_layout, null);
                // -2 is LayoutParams.WRAP_CONTENT for both width and height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                params.setMargins(0, 1, 0, 1);
                RelativeLayout stepImage = (RelativeLayout) steps.findViewById(R.id.rl_step_image);
                ImageView connector = (ImageView) steps.findViewById(R.id.iv_line_connector);
                connector.getLayoutParams().width = 15;
                if(i == index - 1) {
                    stepImage.setBackgroundDrawable(getResources().getDrawable(redStepDrawables[i]));
                } else {
                    stepImage.setBackgroundDrawable(getResources().getDrawable(greyStepDrawables[i]));
                }

                // The last icon gets no connector line after it.
                if(i == stepCount - 1) {
                    connector.setVisibility(View.GONE);
                }

                stepsContainer.addView(steps, params);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back never pops a single fragment; it always asks whether to cancel the whole
        // transaction.
        showCancelConfirmDialog(getResources().getString(R.string.goback_and_cancel_transaction));
    }

    private void showCancelConfirmDialog(String heading) {
        try {
            DialogButton[] buttons = new DialogButton[]{DialogButton.BOTH};
            CancelListener cancelListener = new CancelListener(this);
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "", heading, cancelListener, buttons);
            customAlertDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }


    }

    /**
     * Pops the named entry and everything above it, then clears capture data held in AppState so a
     * later flow starts empty.
     */
    public void popBackStackTo(String backStackName) {
        FragmentManager manager = this.getFragmentManager();
        manager.popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (AppState.captureModel != null) {
            AppState.captureModel.resetData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared capture data again for the case where the activity ends without going
        // through the cancel path.
        if (AppState.captureModel != null) {
            AppState.captureModel.resetData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these request codes are routed, and only to the fragment currently in the
        // container. Each instanceof check is independent, so a fragment of any other type drops
        // the result.
        if(requestCode == 500 || requestCode == 600 || requestCode == 501 || requestCode == 101) {
            Fragment frag = getFragmentManager().findFragmentById(R.id.framelayout_main_container);
            if (frag instanceof ForeignCustomerEkycFragment) {
                ((ForeignCustomerEkycFragment) frag).handleScanResult(requestCode, resultCode, data);
            }
            if(frag instanceof  ForeignConsentFragment){
                ((ForeignConsentFragment)frag).handleActivityResult(requestCode, resultCode, data);

            }
            if(frag instanceof RetailerConsentForeignFragment){
                ((RetailerConsentForeignFragment)frag).handleActivityResult(requestCode,resultCode,data);
            }
            if(frag instanceof RetailerVerificationFragment){
                ((RetailerVerificationFragment) frag).handleScanResult(requestCode,resultCode,data);
            }
            if(frag instanceof AadhaarFingerprintFragment){
                ((AadhaarFingerprintFragment) frag).handleActivityResult(requestCode,resultCode,data);
            }
        }
    }
}
