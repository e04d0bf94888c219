/*
 * Fixed list of five offer category labels, added in display order, kept with its owning activity.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
class OfferTypeList extends ArrayList {

	final OfferActivity activity;

	OfferTypeList( OfferActivity activity) {
		super();
		this.activity = activity;
		add("121 OFFER");
		add("Bonus Card");
		add("Internet");
		add("Talktime");
		add("Roaming");
	}
}
