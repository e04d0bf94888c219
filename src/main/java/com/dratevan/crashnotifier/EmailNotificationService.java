package com.dratevan.crashnotifier;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.dratevan.android.component.logging.AppLogger;

import java.io.File;
import java.util.ArrayList;

/**
 * The "Report" action of the crash notification: removes the notification and opens a mail
 * composer with the report text, the recipients and the report file (plus any further files)
 * attached.
 */
public class EmailNotificationService extends IntentService {

	public EmailNotificationService() {
		super(EmailNotificationService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		int id = intent.getIntExtra("ID", 0);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(id);

		ArrayList<Uri> attachments = new ArrayList<Uri>();
		String filePath = intent.getStringExtra("FILEPATH");
		if (filePath != null) {
			attachments.add(FileProvider.getUriForFile(this, getPackageName() + ".GenericFileProvider", new File(filePath)));
		}
		String[] attachedFilePaths = intent.getStringArrayExtra("ATTACHMENTFILEPATHS");
		if (attachedFilePaths != null) {
			for (String path : attachedFilePaths) {
				attachments.add(FileProvider.getUriForFile(this, getPackageName() + ".GenericFileProvider", new File(path)));
			}
		}

		Intent mailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		mailIntent.setType("message/rfc822");
		mailIntent.putExtra(Intent.EXTRA_EMAIL, intent.getStringArrayExtra("TO"));
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra("SUBJECT"));
		mailIntent.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("MAILBODY"));
		mailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
		mailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		Intent chooser = Intent.createChooser(mailIntent, "Send report");
		// Started from a service, so the chooser needs a task of its own.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(chooser);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
}
