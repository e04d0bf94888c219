/*
 * Click handler for an offer dialog. When isRecharge is true, or the message is the
 * newly-acquired-customer text, it opens the offer screen for the fragment's msisdn and dismisses
 * the dialog. The invalid-number message only dismisses it.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.offer.recharge.view.OfferActivity;

class OfferDialogClickListener implements View.OnClickListener {
    final HomeScreenFragment owner;
    final Boolean isRecharge;
    final Dialog dialog;
    final String message;

    OfferDialogClickListener(HomeScreenFragment owner, Boolean isRecharge, Dialog dialog, String message) {
        this.owner = owner;
        this.isRecharge = isRecharge;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // isRecharge is unboxed here, so a null value throws; any other message with isRecharge
        // false leaves the dialog open.
        if (isRecharge) {
            Intent intent = new Intent(owner.getActivity(), OfferActivity.class);
            intent.putExtra("payee_mobile_number", owner.msisdn);
            owner.startActivity(intent);
            dialog.dismiss();
        } else if (message.equalsIgnoreCase("Invalid Vodafone Number")) {
            dialog.dismiss();
        } else if (message.equalsIgnoreCase("Newly Acquired Customer – please do an FRC recharge")) {
            Intent intent = new Intent(owner.getActivity(), OfferActivity.class);
            intent.putExtra("payee_mobile_number", owner.msisdn);
            owner.startActivity(intent);
            dialog.dismiss();
        }
    }
}
