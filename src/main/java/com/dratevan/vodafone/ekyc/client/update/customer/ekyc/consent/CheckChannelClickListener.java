/*
 * On click, unchecks the rb_channel checkbox inside the owner's baseBenefitView if it is checked;
 * an unchecked box is left alone. The checkbox is looked up by id again on every click and for the
 * setChecked call.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.view.View;
import android.widget.CheckBox;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * OnClickListener that deselects the channel benefit checkbox.
 */
class CheckChannelClickListener implements View.OnClickListener {

    final Sim4gUpgradeFragment owner;

    CheckChannelClickListener(Sim4gUpgradeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        boolean channelCheckState = ((CheckBox) owner.baseBenefitView.findViewById(R.id.rb_channel)).isChecked();
        if(channelCheckState)
        {
            ((CheckBox) owner.baseBenefitView.findViewById(R.id.rb_channel)).setChecked(false);
        }
    }
}
