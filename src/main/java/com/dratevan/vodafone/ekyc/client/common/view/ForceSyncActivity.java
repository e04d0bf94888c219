/*
 * Activity that opens with a Force Sync dialog and acts as the SyncObserver for the sync. Failure
 * and progress callbacks hand runnables to the main thread through a Handler. showSyncResult shows
 * a success or failure dialog, chosen by syncSuccessful, whose OK goes to FinishActivityCallback.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.synccore.sync.SyncObserver;
import com.dratevan.vodafone.ekyc.client.sync.SyncManager2;

public class ForceSyncActivity extends Activity implements SyncObserver
{
	SyncManager2	syncTask;
	boolean			syncSuccessful	= false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showForceSyncDialog();
	}

	public void showForceSyncDialog()
	{
		try
		{
			CustomAlertDialog customMessagePopup = new CustomAlertDialog(this, "", "Force Sync is necessary", new SyncProceedCallback(this), new DialogButton[] { DialogButton.OK, null });
			
			customMessagePopup.show();
			
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public void onComplete()
	{
	}

	@Override
	public void onFailure(String syncType, Object errorData)
	{
		// Posting through a main-looper Handler makes the runnable run on the UI thread, whatever
		// thread reports the failure.
		Handler handler = new Handler(Looper.getMainLooper());

		handler.post(new ActivityRefreshRunnable(ForceSyncActivity.this));
	}

	@Override
	public void onProgress(String syncType, String detail, float progress)
	{
		// The threshold is strictly above 66, and every such progress report posts another
		// runnable, so reports of 70 and 100 post two.
		if ((progress > 66))
		{
			Handler handler = new Handler(Looper.getMainLooper());

			handler.post(new ForceSyncCompleteRunnable(ForceSyncActivity.this));
		}
	}

	final void showSyncResult()
	{
		try
		{
			// Skips the dialog while the activity is finishing, when no new window should be
			// shown.
			if (isFinishing() == false)
			{
				String message = "";
				if (syncSuccessful)
					message = "Sync completed successfully.";
				else
					message = "Sync Failed.";
				
				CustomAlertDialog customMessagePopup = new CustomAlertDialog(ForceSyncActivity.this, "", message, new FinishActivityCallback(ForceSyncActivity.this), new DialogButton[] { DialogButton.OK, null });
				
				customMessagePopup.show();
			}
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
		}
	}
}
