package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.view.View;
import android.widget.CheckBox;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Unticks the channel checkbox, if it is ticked, when the view is clicked.
 */
class ChannelCheckboxResetListener implements View.OnClickListener {
	final Sim4gUpgradeFragment owner;

	ChannelCheckboxResetListener(Sim4gUpgradeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Looked up on each click, so the checkbox must be inside simBenefitView at that moment;
		// an unticked box is left alone.
		CheckBox rbChannel = (CheckBox) owner.simBenefitView.findViewById(R.id.rb_channel);
		if (rbChannel.isChecked()) {
			rbChannel.setChecked(false);
		}
	}
}
