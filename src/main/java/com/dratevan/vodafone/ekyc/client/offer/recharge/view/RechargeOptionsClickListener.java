/*
 * Validates the recharge option check boxes on click. If the required boxes are ticked, it starts
 * a RechargeRequestTask and opens HomeScreenActivityNew without waiting for that task. The
 * activity's appleMusicLive and crossPlatRecharge flags select one of three rule sets: Apple Music
 * mandatory, Apple Music offered beside Vodafone Play, or Vodafone Play alone. Each request sends
 * transactionRef, circleCode, payeeMobileNumber and linkedOfferFlag from the activity, plus the
 * secure values under entityTypeName and retailerCode. Only the source label, the value after
 * retailerCode and the last argument vary. A failed check shows a toast and sends nothing.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Holds references to the views only, so box states are read fresh on each click.
 */
class RechargeOptionsClickListener implements View.OnClickListener {

    final RechargeSummaryActivity activity;
    /**
     * Must be ticked in the mandatory branch. In the other branches it picks a branch but never
     * changes the request sent by this listener.
     */
    final CheckBox appleMusicBox;
    /**
     * Must be ticked outside the mandatory branch, or a toast is shown and nothing is sent.
     */
    final CheckBox vodafonePlayBox;
    /**
     * Only isEnabled is read. Outside the mandatory branch, disabled sends " " after retailerCode
     * and enabled sends "N".
     */
    final LinearLayout vodafonePlayLayout;
    /**
     * Chooses between branches, but each branch it reaches sends the same arguments, so it does
     * not alter the request here.
     */
    final CheckBox extraBox;

    RechargeOptionsClickListener(RechargeSummaryActivity activity,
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
     * crossPlatRecharge is compared with equalsIgnoreCase, so "y" also counts. It is only read
     * when appleMusicLive is true, and then it must be non-null.
     */
    @Override
    public void onClick(View v) {

        // When the Apple Music offer is mandatory only its check box is required
        if (activity.appleMusicLive && activity.crossPlatRecharge.equalsIgnoreCase("Y")) {

            // With Apple Music unticked, the user only gets a toast and stays on this screen.
            if (!appleMusicBox.isChecked()) {
                activity.showToast("Please select Apple Music Player App Check Box");
            } else {
                Intent intent;
                // The app code sent is the secure value stored under entityTypeName, read again on
                // every click.
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                // The mandatory case sends the "recharge popup" label, " " after retailerCode and
                // "N" last.
                if (appleMusicBox.isChecked())

                    new RechargeRequestTask(activity, activity, activity.transactionRef, appCode,"recharge popup", activity.circleCode, activity.payeeMobileNumber, retailerCode, " ", activity.linkedOfferFlag, "N").execute();
                // Navigation happens right after execute(); nothing here waits for the task's
                // result.
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            }
        } else  if (activity.appleMusicLive && !activity.crossPlatRecharge.equalsIgnoreCase("Y")) {
            // In this branch, Vodafone Play must be ticked, while Apple Music and the extra box
            // are optional.
            if (!vodafonePlayBox.isChecked()) {
                activity.showToast("Please select Atleast vodafone play Check Box");
            } else if (!vodafonePlayLayout.isEnabled() && !appleMusicBox.isChecked()) {
                // With the Vodafone Play layout disabled, the request sends " " after retailerCode
                // whether or not Apple Music is ticked.
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "recharge popup",activity.circleCode, activity.payeeMobileNumber, retailerCode, " ", activity.linkedOfferFlag, "N").execute();
                Intent intent;
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            } else if (!vodafonePlayLayout.isEnabled() && appleMusicBox.isChecked()) {
                // Same request as the branch above; only the Apple Music state that led here
                // differs.
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "recharge popup",activity.circleCode, activity.payeeMobileNumber, retailerCode, " ", activity.linkedOfferFlag, "N").execute();
                Intent intent;
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            } else if (extraBox.isChecked() && !appleMusicBox.isChecked()) {
                // From here the layout is enabled, and each combination of the extra and Apple
                // Music boxes sends "N" after retailerCode and "N" last. For example, extra ticked
                // with Apple Music unticked gives the same request as both unticked.
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "recharge popup",activity.circleCode, activity.payeeMobileNumber, retailerCode, "N", activity.linkedOfferFlag, "N").execute();
                Intent intent;
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            } else if (!extraBox.isChecked() && appleMusicBox.isChecked()) {
                // Apple Music ticked alone still sends "N" last, so the Apple Music choice is not
                // passed on by this listener.
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "recharge popup",activity.circleCode, activity.payeeMobileNumber, retailerCode, "N", activity.linkedOfferFlag, "N").execute();
                Intent intent;
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            } else if (extraBox.isChecked() && appleMusicBox.isChecked()) {
                // Both optional boxes ticked: same arguments as the other enabled-layout cases.
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "recharge popup",activity.circleCode, activity.payeeMobileNumber, retailerCode, "N", activity.linkedOfferFlag, "N").execute();
                Intent intent;
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            } else if (!extraBox.isChecked() && !appleMusicBox.isChecked()) {
                // Neither optional box ticked, meaning Vodafone Play alone: same arguments again.
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "recharge popup",activity.circleCode, activity.payeeMobileNumber, retailerCode, "N", activity.linkedOfferFlag, "N").execute();
                Intent intent;
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            } else if (!extraBox.isChecked() && vodafonePlayLayout.isEnabled() && appleMusicBox.isChecked()) {
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "recharge popup",activity.circleCode, activity.payeeMobileNumber, retailerCode, "N", activity.linkedOfferFlag, "N").execute();
                Intent intent;
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            } else if (!extraBox.isChecked() && vodafonePlayLayout.isEnabled() && !appleMusicBox.isChecked()) {
                String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "recharge popup",activity.circleCode, activity.payeeMobileNumber, retailerCode, "N", activity.linkedOfferFlag, "N").execute();
                Intent intent;
                intent = new Intent(activity, HomeScreenActivityNew.class);

                activity.startActivity(intent);
            } else if (!vodafonePlayLayout.isEnabled() && appleMusicBox.isChecked()) {

            }
        }else{

                // When appleMusicLive is false, the Apple Music box is not read at all and
                // Vodafone Play must be ticked.
                if (!vodafonePlayBox.isChecked()) {
                    activity.showToast("Please select Atleast vodafone play Check Box");
                } else if (!vodafonePlayLayout.isEnabled()) {

                    // A disabled layout sends " " after retailerCode. This branch uses the
                    // "MVA_POP_UP" label and an empty last argument instead of "N".
                    String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                    String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                    new RechargeRequestTask(activity, activity, activity.transactionRef, appCode,"MVA_POP_UP", activity.circleCode, activity.payeeMobileNumber, retailerCode, " ", activity.linkedOfferFlag, "").execute();
                    Intent intent;
                    intent = new Intent(activity, HomeScreenActivityNew.class);

                    activity.startActivity(intent);
                } else {
                    // With the layout enabled, a ticked and an unticked extra box both send "N",
                    // so both arms build the same request.
                    if (extraBox.isChecked()) {

                        String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                        String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                        new RechargeRequestTask(activity, activity, activity.transactionRef, appCode, "MVA_POP_UP",activity.circleCode, activity.payeeMobileNumber, retailerCode, "N", activity.linkedOfferFlag, "").execute();
                        Intent intent;
                        intent = new Intent(activity, HomeScreenActivityNew.class);

                        activity.startActivity(intent);
                    } else {

                        // Same request as the ticked arm: "MVA_POP_UP", "N" after retailerCode and
                        // an empty last argument.
                        String appCode = SecurePreferenceHelper.getSecureString(activity, "entityTypeName");
                        String retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
                        new RechargeRequestTask(activity, activity,  activity.transactionRef, appCode, "MVA_POP_UP",activity.circleCode, activity.payeeMobileNumber, retailerCode, "N", activity.linkedOfferFlag, "").execute();
                        Intent intent;
                        intent = new Intent(activity, HomeScreenActivityNew.class);

                        activity.startActivity(intent);
                    }
                }
        }

    }

}
