/*
 * Lets the keyboard's Done action on the number field do the same as the search button. It takes
 * inputOne without spaces as the fragment's msisdn and rejects fewer than 10 characters with a
 * toast. Otherwise it hides the keyboard, dismisses the dialog, and picks OfferCheckTask,
 * ExpiryCheckTask or OfferActivity from the same two activationFacade flags.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.offer.recharge.view.OfferActivity;

class SubmitActionListener implements TextView.OnEditorActionListener {

    final EnterNumberDialog owner;

    SubmitActionListener(EnterNumberDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int idx, KeyEvent keyEvent) {
        // Any action id other than Done is ignored.
        if (idx == EditorInfo.IME_ACTION_DONE) {
            // save and dismiss

            owner.owner.msisdn = owner.owner.inputOne.getText().toString().replace(" ", "");
            if (owner.owner.msisdn.length() < 10) {
                Toast.makeText(owner.owner.getActivity(), "Please Enter a valid Number", Toast.LENGTH_SHORT).show();
            } else {

                // The keyboard is hidden before the dismiss, using the edited view's window token
                // while the view is still attached.
                if (owner.owner.inputMethodManager != null) {
                    owner.owner.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                owner.dismiss();
                boolean keySubLookup = owner.owner.activationFacade.hasValue("keySubLookupCircleWise");
                boolean subscriberInfo = owner.owner.activationFacade.hasValue("subcriberInfoCircleWise");
                AppLogger.info("HomeScreenFragment : ", "keykey keySubLookup : " + keySubLookup);
                AppLogger.info("HomeScreenFragment : ", "keykey subscriberInfo : " + subscriberInfo);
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
        // Returning false, even after handling Done, lets the editor run its default action
        // handling too.
        return false;
    }
}
