/*
 * Runs after the description view has been laid out, when its line count is known, and shows the
 * read-more link only for descriptions longer than one line.
 */
package com.dratevan.vodafone.ekyc.client.activations.adapter;

import android.view.View;

import com.dratevan.android.component.logging.AppLogger;

class LineCountRunnable implements Runnable
{
	final OfferAdapter adapter;
	final OfferViewHolder holder;

	LineCountRunnable(final OfferAdapter adapter, final OfferViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void run()
	{

		final int count = this.holder.descriptionText.getLineCount();
		AppLogger.debug("FRCAdapter count : " + count); //$NON-NLS-1$
		if (count > 1)
		{
			this.holder.readMoreText.setVisibility(View.VISIBLE);
		}
		else
		{
			this.holder.readMoreText.setVisibility(View.GONE);
			// Short descriptions also lose the container's click handler.
			this.holder.container.setOnClickListener(null);
		}
	}
}
