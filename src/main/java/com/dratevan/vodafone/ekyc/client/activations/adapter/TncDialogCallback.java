/*
 * Callback for the download error dialog; both handlers are empty, so neither button starts
 * further work.
 */
package com.dratevan.vodafone.ekyc.client.activations.adapter;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class TncDialogCallback implements SyncCallback
{
	final DownloadTncTask task;

	TncDialogCallback(final DownloadTncTask task)
	{
		this.task = task;
	}

	@Override
	public void onProceed()
	{
	}

	@Override
	public void onCancel()
	{
	}
}
