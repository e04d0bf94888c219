/*
 * Mirrors the bought-online check box into owner.sourceType as "Y" or "N", reading the box itself
 * rather than the isChecked argument; CafDetailsTask turns this into isOnline.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.widget.CompoundButton;

class OnlineToggleListener implements CompoundButton.OnCheckedChangeListener{
	final SimEntryHandler owner;
	
	OnlineToggleListener(SimEntryHandler simEntryHandler){
		this.owner = simEntryHandler;
		}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(owner.boughtOnlineCheckBox.isChecked()){
			owner.sourceType = "Y";
		}else
			owner.sourceType = "N";
	}
	
}
