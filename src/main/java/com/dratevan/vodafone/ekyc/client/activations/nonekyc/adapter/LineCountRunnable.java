/*
 * Posted to an offer's description view so it runs after layout, when getLineCount is known. More
 * than one line shows the Read More label. Otherwise the label is hidden and the row container's
 * click listener is removed.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter;

import android.view.View;

import com.dratevan.android.component.logging.AppLogger;

class LineCountRunnable implements Runnable {

	final OfferAdapter adapter;
	final OfferViewHolder holder;

	LineCountRunnable(OfferAdapter adapter, OfferViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void run() {
        	int lineCount = holder.descText.getLineCount();
	        AppLogger.debug("FRCAdapter count : " + lineCount);
		if (lineCount > 1) {
			holder.readMoreText.setVisibility(View.VISIBLE);

		} else {
			holder.readMoreText.setVisibility(View.GONE);
			holder.container.setOnClickListener(null);
		}
	}
}
