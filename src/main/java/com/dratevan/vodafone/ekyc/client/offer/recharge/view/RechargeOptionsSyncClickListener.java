/*
 * Runs the same check-box validation as RechargeOptionsClickListener, but the request now carries
 * the user's choices. The value after retailerCode is "Y" or "N" from the extra box when the
 * Vodafone Play layout is enabled, and " " when it is disabled or Apple Music is mandatory. The
 * last argument is "Y" or "N" from the Apple Music box in the Apple Music branches, and ""
 * otherwise. Most paths start SummaryLoadTask(activity, activity, true) just before the request.
 * Every successful path then opens HomeScreenActivityNew, and a failed check only shows a toast.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Views are kept as references and read at click time.
 */
class RechargeOptionsSyncClickListener implements View.OnClickListener {

    final RechargeSummaryActivity activity;
    /**
     * Required in the mandatory branch. In the other Apple Music branch, its ticked state becomes
     * the last request argument.
     */
    final CheckBox appleMusicBox;
    /**
     * Must be ticked outside the mandatory branch, or only a toast appears.
     */
    final CheckBox vodafonePlayBox;
    /**
     * isEnabled decides whether " " or the extra box's Y/N is sent after retailerCode.
     */
    final LinearLayout vodafonePlayLayout;
    /**
     * Its ticked state is sent as "Y" or "N" only when the layout is enabled.
     */
    final CheckBox extraBox;

    RechargeOptionsSyncClickListener(RechargeSummaryActivity activity,
                                 CheckBox appleMusicBox,
                                 CheckBox vodafonePlayBox,
                                 LinearLayout vodafonePlayLayout,
                                 CheckBox extraBox) {
        this.activity = activity;
        this.appleMusicBox = appleMusicBox;
        this.vodafonePlayBox = vodafonePlayBox;
        this.vodafonePlayLayout = vodafonePlayLayout;
        this.extraBox = extraBox;
    }

    /**
     * Branch order matters: the disabled-layout cases are tested before the extra-box cases, so
     * the extra box is only reported when the layout is enabled.
     */
    @Override
    public void onClick(View v) {

        // When the Apple Music offer is mandatory only its check box is required
        if (activity.appleMusicLive && activity.crossPlatRecharge.equalsIgnoreCase("Y")) {

            // With Apple Music unticked in the mandatory case, nothing is sent.
            if (!appleMusicBox.isChecked()) {
                activity.showToast("Please select Apple Music Player App Check Box");
            } else {
                Intent intent;
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                // Mandatory Apple Music sends " " after retailerCode and "Y" last, and starts no
                // SummaryLoadTask.
                if (appleMusicBox.isChecked())

                    new RechargeRequestTask(activity, activity, activity.transactionRef, appCode,"recharge popup", activity.circleCode, activity.payeeMobileNumber, retailerCode, " ", activity.linkedOfferFlag, "Y").execute();
                // Home is opened directly after execute(), without waiting for the request.
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            }
        } else  if (activity.appleMusicLive && !activity.crossPlatRecharge.equalsIgnoreCase("Y")) {
            // Vodafone Play unticked: toast only.
            if (!vodafonePlayBox.isChecked()) {
                activity.showToast("Please select Atleast vodafone play Check Box");
            } else if (!vodafonePlayLayout.isEnabled() && appleMusicBox.isChecked()) {
                // Layout disabled with Apple Music ticked: a summary reload, then " " after
                // retailerCode and "Y" last.
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");

                // The summary task is started before the request task, but nothing here waits for
                // either one.
                new SummaryLoadTask(activity, activity, true).execute();
                new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "recharge popup",activity.circleCode, activity.payeeMobileNumber, retailerCode, " ", activity.linkedOfferFlag, "Y").execute();
                Intent intent;
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            }else if (!vodafonePlayLayout.isEnabled() && !appleMusicBox.isChecked()) {
                // Layout disabled with Apple Music unticked: the same pair of tasks, with "N"
                // last.
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");

                new SummaryLoadTask(activity, activity, true).execute();
                new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "recharge popup",activity.circleCode, activity.payeeMobileNumber, retailerCode, " ", activity.linkedOfferFlag, "N").execute();
                Intent intent;
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            }
            else if (extraBox.isChecked() && !appleMusicBox.isChecked()) {
                // Layout enabled from here on. Extra ticked with Apple Music unticked sends "Y"
                // then "N", and no SummaryLoadTask is started.
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "recharge popup",activity.circleCode, activity.payeeMobileNumber, retailerCode, "Y", activity.linkedOfferFlag, "N").execute();
                Intent intent;
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            } else if (!extraBox.isChecked() && appleMusicBox.isChecked()) {
                // Apple Music ticked with extra unticked sends "N" then "Y", again without a
                // SummaryLoadTask.
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "recharge popup",activity.circleCode, activity.payeeMobileNumber, retailerCode, "N", activity.linkedOfferFlag, "Y").execute();
                Intent intent;
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            } else if (vodafonePlayLayout.isEnabled() && vodafonePlayBox.isChecked() && extraBox.isChecked() && appleMusicBox.isChecked()) {
                // Every box ticked: a summary reload, then "Y" after retailerCode and "Y" last.
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                new SummaryLoadTask(activity, activity, true).execute();
                new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "recharge popup",activity.circleCode, activity.payeeMobileNumber, retailerCode, "Y", activity.linkedOfferFlag, "Y").execute();
                Intent intent;
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            }else if (!extraBox.isChecked() && vodafonePlayLayout.isEnabled() && appleMusicBox.isChecked()) {
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                new SummaryLoadTask(activity, activity, true).execute();
                new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "recharge popup",activity.circleCode, activity.payeeMobileNumber, retailerCode, "N", activity.linkedOfferFlag, "Y").execute();
                Intent intent;
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            }else if (!extraBox.isChecked() && vodafonePlayLayout.isEnabled() && !appleMusicBox.isChecked()) {
                // Neither optional box ticked with the layout enabled: a summary reload, then "N"
                // and "N".
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                new SummaryLoadTask(activity, activity, true).execute();
                new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "recharge popup",activity.circleCode, activity.payeeMobileNumber, retailerCode, "N", activity.linkedOfferFlag, "N").execute();
                Intent intent;
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            }


            }else{

                // When appleMusicLive is false, the Apple Music box is ignored and every request
                // uses "MVA_POP_UP" with an empty last argument.
                if (!vodafonePlayBox.isChecked()) {
                    activity.showToast("Please select Atleast vodafone play Check Box");
                } else if (!vodafonePlayLayout.isEnabled()) {

                    // Layout disabled: a summary reload, then " " after retailerCode.
                    String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                    String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                    new SummaryLoadTask(activity, activity, true).execute();
                    new RechargeRequestTask(activity, activity, activity.transactionRef, appCode,"MVA_POP_UP", activity.circleCode, activity.payeeMobileNumber, retailerCode, " ", activity.linkedOfferFlag, "").execute();
                    Intent intent;
                    intent = new Intent(activity, HomeScreenActivityNew.class);

                    activity.startActivity(intent);
                } else  if(vodafonePlayLayout.isEnabled() && vodafonePlayBox.isChecked()&& extraBox.isChecked()){

                        // Layout enabled with extra ticked: "Y" after retailerCode.
                        String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                        String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                        new SummaryLoadTask(activity, activity, true).execute();
                        new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "MVA_POP_UP",activity.circleCode, activity.payeeMobileNumber, retailerCode, "Y", activity.linkedOfferFlag, "").execute();
                        Intent intent;
                        intent = new Intent(activity, HomeScreenActivityNew.class);

                        activity.startActivity(intent);

                    } else {

                        // Reached only with the layout enabled and the extra box unticked, so "N"
                        // is sent.
                        String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                        String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                        new SummaryLoadTask(activity, activity, true).execute();
                        new RechargeRequestTask(activity, activity,  activity.transactionRef, appCode, "MVA_POP_UP",activity.circleCode, activity.payeeMobileNumber, retailerCode, "N", activity.linkedOfferFlag, "").execute();
                        Intent intent;
                        intent = new Intent(activity, HomeScreenActivityNew.class);

                        activity.startActivity(intent);
                }
            }
    }

}
