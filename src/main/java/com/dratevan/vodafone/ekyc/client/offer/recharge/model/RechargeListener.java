/*
 * Receives a confirmed recharge: the chosen banner item and the entered mPIN.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import com.dratevan.vodafone.ekyc.client.sync.PrepaidBannerObject;

public interface RechargeListener {
	public void onRechargeConfirmed(PrepaidBannerObject itemToPay, String mpin);
}
