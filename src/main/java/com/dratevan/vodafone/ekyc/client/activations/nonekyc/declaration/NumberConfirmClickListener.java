/*
 * Confirms the number picked in the picker dialog. A missing, empty or "null" prefix or suffix
 * shows a toast and keeps the dialog open. Otherwise the choice is routed by strFrom and
 * premiumDialog is closed.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.common.view.MpinDialog;

class NumberConfirmClickListener implements View.OnClickListener {

    final NumberSelectionFragment fragment;

    final String strFrom;

    NumberConfirmClickListener(NumberSelectionFragment fragment, String comingFrom) {
        this.fragment = fragment;
        this.strFrom = comingFrom;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.patternPrefix == null || this.fragment.patternPrefix.isEmpty() || this.fragment.patternPrefix.equalsIgnoreCase("null") || this.fragment.patternPrefix.equalsIgnoreCase("") || this.fragment.patternSuffix == null || this.fragment.patternSuffix.isEmpty() || this.fragment.patternSuffix.equalsIgnoreCase("null")) {
            Toast.makeText(this.fragment.context, "Please Select Number from list", Toast.LENGTH_SHORT).show();
        } else {
            // Reserved numbers are locked into the phone field at once. Search and category picks go to
            // the free lookup or, on the premium tab, to an mPin prompt.
            if (this.strFrom.equalsIgnoreCase("fromReserved")) {
                this.fragment.lockSelectedNumber(this.fragment.patternPrefix);
                this.fragment.premiumDialog.dismiss();
            } else if (this.strFrom.equalsIgnoreCase("fromSearch") || this.strFrom.equalsIgnoreCase("fromCategory")) {
                if (this.fragment.freeTabSelected) {
                    new EntityTypeLookupTask(this.fragment, this.fragment.getActivity(), true, this.fragment.patternPrefix, "freeNumber").execute();
                } else {
                    this.fragment.popupView = new MpinDialog(this.fragment.getActivity(), false, new PinConfirmListener(this));
                    this.fragment.popupView.show();
                }
            }
            // Runs for every valid selection, including an unrecognised strFrom, so the picker
            // closes once a number is chosen.
            this.fragment.premiumDialog.dismiss();
        }
    }
}
