/*
 * Click handler for a highlighted offer's terms link: it reads the terms URL from the service
 * config and starts DownloadTncTask to fetch and show it.
 */
package com.dratevan.vodafone.ekyc.client.activations.adapter;

import android.view.View;

class AmazonTncClickListener implements View.OnClickListener
{
	final OfferAdapter adapter;

	AmazonTncClickListener(final OfferAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v)
	{
		final String amazonTncUrl = this.adapter.activationFacade.getConfig("amazonPrimeTNC");
		// An empty configured URL makes the click do nothing.
		if (!amazonTncUrl.isEmpty())
		{
			new DownloadTncTask(this.adapter, adapter.activity, amazonTncUrl).execute();
		}
	}


}
