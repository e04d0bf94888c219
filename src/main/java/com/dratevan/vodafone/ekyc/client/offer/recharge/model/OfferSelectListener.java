/*
 * Handles a tap on an offer's price button. A selected offer is deselected and its price taken out
 * of the cart. An unselected one is first checked against the five-item cap. It is then checked
 * against a block time that the offer service returns for this retailer, payee and price; while
 * that time lies ahead, an alert shows the wait and the offer stays unselected. Otherwise it is
 * selected and added to the cart, unless upgrade mode finds a matching upgrade, in which case the
 * popup decides. The list is redrawn at the end, except when the cap stops the click.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.view.View;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.offer.recharge.view.OfferActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class OfferSelectListener implements View.OnClickListener {

    final OfferAdapter2 adapter;
    final OfferModel offer;
    final OfferViewHolder holder;

    OfferSelectListener(OfferAdapter2 adapter, OfferModel offer, OfferViewHolder holder) {
        this.adapter = adapter;
        this.offer = offer;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.ignoreClick = false;
        // If dialogShown is still set from an earlier block, deselecting clears the flags and
        // updates the cart.
        if (offer.getSelected()) {
            if (adapter.dialogShown) {
                offer.setSelected(false);
                offer.setStatus("");
                ((OfferActivity) adapter.activity).updateCart(offer.getPrice(), false);
            } else {
                adapter.dialogShown = false;
                offer.setSelected(false);
                offer.setStatus("");
                ((OfferActivity) adapter.activity).updateCart(offer.getPrice(), false);
            }
        } else {

            if (adapter.activity instanceof OfferActivity) {
                // With 5 already chosen, a sixth tap only shows the toast and returns without
                // redrawing.
                if (((OfferActivity) adapter.activity).getSelectedCount() == 5) {
                    Toast.makeText(adapter.activity, "Maximum of 5 recharges can be selected!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            String retailerNo = SecurePreferenceHelper.getSecureString(adapter.activity, "retailerEtopNo");

            //Removing "Rs Symbol" from offer price
            String offerPrice = holder.priceButton.getText().toString().replaceFirst("[^\\w\\s]", "");
            //Removing trailing zeros and "." from offer price
            if (offerPrice.indexOf(".") >= 0) {
                // "₹199.00" loses its sign to become "199.00", then its trailing zeros to become
                // "199.", then the dot to become "199"; "₹199.50" becomes "199.5". Text without a
                // dot skips this step, so "100" keeps its zeros.
                offerPrice = offerPrice.replaceAll("0*$", "").replaceAll("\\.$", "");
            }

            // Payee number from the launch intent; getStringExtra gives null when the extra is
            // absent.
            String mobileNumber = adapter.activity.getIntent().getStringExtra("payee_mobile_number");

            // The returned string must follow the dd/MM/yyyy HH:mm:ss pattern below; a value that
            // fails to parse leaves blocked false.
            String blockTime = adapter.offerFacade.lookupValue(retailerNo, mobileNumber, offerPrice);
            SimpleDateFormat dateF = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

            Date currentDate = Calendar.getInstance().getTime();

            // Formatting the current time and parsing it back drops milliseconds, so both sides
            // compare at whole-second precision in the same zone.
            String currentDateTime = dateF.format(currentDate);

            boolean blocked = false;
            try {
                blocked = dateF.parse(blockTime).after(dateF.parse(currentDateTime));
            } catch (ParseException e) {
                AppLogger.errorWithThrowable(e);
            }
            if (blocked) {
                long blokTimeDiff = 0;
                long timeDiff = 0;
                long secondDiff = 0;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    Date date1 = sdf.parse(blockTime);
                    Date date2 = sdf.parse(currentDateTime);
                    blokTimeDiff = date1.getTime() - date2.getTime();
                    AppLogger.debug("blokTimeDiff", blokTimeDiff + "");
                    // Minutes and seconds are each taken modulo 60 of the remaining time: 125000
                    // ms gives 2 minutes and 5 seconds.
                    timeDiff = blokTimeDiff / (60 * 1000) % 60;
                    secondDiff = blokTimeDiff / 1000 % 60;
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
                // Under one minute the alert shows seconds, otherwise minutes only: 45000 ms reads
                // "45 seconds" and 125000 ms reads "2 minute".
                if (blokTimeDiff < 60000) {
                    adapter.showErrorDialog(adapter.activity.getResources().getString(R.string.pls_try_after_some_min) + " " + secondDiff + " seconds");
                } else {
                    adapter.showErrorDialog(adapter.activity.getResources().getString(R.string.pls_try_after_some_min) + " " + timeDiff + " minute");
                }
                // Marks the block so the branch below keeps the offer unselected and bindOffer
                // leaves the button style alone.
                adapter.dialogShown = true;
            } else {
                adapter.dialogShown = false;
            }

            if (adapter.dialogShown) {
                offer.setSelected(false);
            } else {
                OfferActivity activity = null;
                boolean modeUpgrade = false;
                if (adapter.activity instanceof OfferActivity ) {
                    activity = (OfferActivity) adapter.activity;
                    // Upgrade mode comes from the host activity.
                    modeUpgrade = activity.isUpgradeMode();
                }
                if (modeUpgrade) {
                    // The lookup uses the offer's own price string, not the cleaned button text.
                    OfferModel upgradeOffer = adapter.findUpgradeOffer(offer.getPrice());
                    if (upgradeOffer != null) {
                        // The offer is not selected here; the popup's buttons select either it or
                        // the upgrade.
                        adapter.showUpgradeDialog(upgradeOffer, offer);
                    } else {
                        offer.setSelected(true);
                        activity.updateCart(offer.getPrice(), true);
                    }
                } else {
                    offer.setSelected(true);
                    ((OfferActivity) adapter.activity).updateCart(offer.getPrice(), true);
                }
            }

        }
        // This redraw covers every path above, including the blocked one, so bindOffer restyles
        // the buttons from the updated flags.
        adapter.notifyDataSetChanged();

    }
}
