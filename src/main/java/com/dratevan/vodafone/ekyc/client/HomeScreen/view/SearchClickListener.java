/*
 * Runs the number search from the enter-number dialog. The text in inputOne, with spaces removed,
 * becomes the fragment's msisdn and must have at least 10 characters. On success the dialog is
 * dismissed and the activationFacade config flags choose the next step: OfferCheckTask whenever
 * keySubLookupCircleWise has a value, ExpiryCheckTask when only subcriberInfoCircleWise has one,
 * and OfferActivity directly when neither does.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.offer.recharge.view.OfferActivity;

class SearchClickListener implements View.OnClickListener {

    final EnterNumberDialog owner;

    SearchClickListener(EnterNumberDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {

        owner.owner.msisdn = owner.owner.inputOne.getText().toString().replace(" ", "");
        // A short entry only shows a toast, and the dialog stays open for correction. Example:
        // 98765 43210 becomes 9876543210 and passes.
        if (owner.owner.msisdn.length() < 10) {
            Toast.makeText(owner.owner.getActivity(), "Please Enter a valid Number", Toast.LENGTH_SHORT).show();
        } else {
            owner.dismiss();
            boolean keySubLookup = owner.owner.activationFacade.hasValue("keySubLookupCircleWise");
            boolean subscriberInfo = owner.owner.activationFacade.hasValue("subcriberInfoCircleWise");
            AppLogger.info("HomeScreenFragment : ","keykey keySubLookup : "+keySubLookup);
            AppLogger.info("HomeScreenFragment : ","keykey subscriberInfo : "+subscriberInfo);
            if (keySubLookup && subscriberInfo) {
                new OfferCheckTask(owner.owner, owner.activity).execute();
            } else if (keySubLookup) {
                new OfferCheckTask(owner.owner, owner.activity).execute();

            } else if (subscriberInfo) {
                new ExpiryCheckTask(owner.owner, owner.activity).execute();

            } else {
                Intent intent = new Intent(owner.owner.getActivity(), OfferActivity.class);
                intent.putExtra("payee_mobile_number", owner.owner.msisdn);

                owner.owner.startActivity(intent);
            }
        }

    }
}
