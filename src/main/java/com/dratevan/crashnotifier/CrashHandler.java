/*
 * Records uncaught exceptions in a text report under the app's files directory and posts a
 * notification whose Report action starts EmailNotificationService with a mail subject, body,
 * recipients and attachments. uncaughtException first calls reportException, then logs the
 * throwable, prints it and passes it to the handler captured when the singleton was built.
 * reportException writes a device-info block only when the report file is new, formats the trace
 * and its cause chain through formatStackTrace, and picks the mail body and subject from the
 * configuration fields before calling showCrashNotification. Failures while reporting are
 * swallowed and logged only when loggingEnabled is set.
 */
package com.dratevan.crashnotifier;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Whatever handler was the thread default when the singleton was constructed, which may be
	 * null.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private Context context;
	/**
	 * Created on the first getInstance call, and its context is fixed then; later calls ignore the
	 * context they pass.
	 */
	private static CrashHandler instance;
 
	String preferenceName="deviceInfopreference";

	/**
	 * Passed unchanged as the "TO" extra of the mail intent.
	 */
	String[] recipients;
	String[] attachmentPaths;
	/**
	 * Gates both the debug dump in showCrashNotification and the error logging of reporting
	 * failures.
	 */
	boolean loggingEnabled;
	/**
	 * When non-null, replaces the generated subject unless includeHeader asks for both.
	 */
	private String subject;
	/**
	 * When non-null, becomes the mail body, followed by the trace only if appendTrace is set.
	 */
	private String customMessage;
	private boolean includeHeader;
	private boolean appendTrace;
	
	private CrashHandler() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * returns the instance of the class
	 * 
	 * @param context
	 *            the application context
	 * @return the instance of the class
	 */
	public static CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler();
			instance.context = context;
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
 
		// The report is written before delegating, because the delegated handler may end the
		// process.
		reportException(throwable);
		AppLogger.errorWithThrowable(throwable);
		throwable.printStackTrace();
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		}

	}

	/**
	 * creates the crash report, appends it to the report file in the
	 * application's files directory and shows a notification for it
	 * 
	 * @param throwable
	 *            the exception to report
	 */
	public void reportException(Throwable throwable) {
		StringBuilder reportBuilder = new StringBuilder();

		try {
			
			DeviceUtils deviceUtils = DeviceUtils.getInstance(context);
			String directoryPath = context.getFilesDir().getAbsolutePath() + File.separator;
			// The leading slash in the child name still resolves inside the files directory; a
			// failed mkdir surfaces later as FileNotFoundException when the file is opened.
			File directory = new File(directoryPath, "/Exception");
			if (!directory.exists())
				directory.mkdir();
			File file = new File(directory, "Exception.txt");
			StackTraceElement[] stackFrames = throwable.getStackTrace();
			String exceptionName = throwable.getClass().getSimpleName();

			String reportHeader = "";
			// The device header is written once per report file, and later crashes append only
			// their traces.
			if (!file.exists()) {

				reportHeader = "------------------ Device Info ------------------\n\n" + "Device Name:" + DeviceUtils.getDeviceModel() + "\t\t\t OS Version:"
						+ DeviceUtils.getOsVersion() + "\n" + "Application Version:" + DeviceUtils.getAppVersion(context) + "\t\t Application Name:" + DeviceUtils.getAppName(context)
						+ "\n" + "Total RAM:" + deviceUtils.getTotalMemory() + "\t\t\t" + " Avialable RAM:" + deviceUtils.getFreeMemory() + "\n" + "Total Internal Memory:"
						+ deviceUtils.getStorageTotal() + "\t\t" + " Avialable Internal Memory:" + deviceUtils.getStorageFree() + "\n\n";

			}
			Date reportDate = new Date();
			// Uses the device's default locale and time zone for the timestamp.
			String stackTraceMessage = "------------------ Stack Trace :" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(reportDate)
					+ "------------------\n\n";
			
			stackTraceMessage = stackTraceMessage + "Exception Name : " + exceptionName + "\n" + "Exception Reason : " + throwable.getMessage()
					+ "\n" + "Exception Trace : (" + "\n";

			for (int lineNum = 0; lineNum < stackFrames.length; lineNum++) {
				stackTraceMessage += "    " + stackFrames[lineNum].toString() + "\n";
			}

			Throwable cause = throwable.getCause();

			// formatStackTrace(null) returns "\n", so an exception with no cause closes its trace
			// as "\n)".
			stackTraceMessage += formatStackTrace(cause) + ")";

			stackTraceMessage += "\n\n";

			reportBuilder.append(reportHeader).append(stackTraceMessage);

			// Opens in append mode so earlier reports in the same file are kept.
			FileOutputStream reportOutputStream = new FileOutputStream(file, true);
			reportOutputStream.write(reportBuilder.toString().getBytes());
			reportOutputStream.close();
			String filePath = file.toString();
			StringBuilder mailBodybuilder = new StringBuilder();
			// The device header goes only to the file and is never part of the mail body.
			if (customMessage != null) {
				mailBodybuilder.append(customMessage);
				if (appendTrace) {
					mailBodybuilder.append("\n\n");
					mailBodybuilder.append(stackTraceMessage);
				}

			} else {
				mailBodybuilder.append(stackTraceMessage);

			}

			StringBuilder subjectBuilder = new StringBuilder();
		    // Example: an app named Demo throwing NullPointerException gives "CrashNotifier : Demo
		    // : NullPointerException"; with subject "Bug" and includeHeader this becomes
		    // "CrashNotifier : Demo : NullPointerException : Bug", and without includeHeader just
		    // "Bug".
		    String fullSubject="CrashNotifier" + " : " + DeviceUtils.getAppName(context) + " : " + exceptionName;
		    if(subject!=null){
		    	if(includeHeader){
		    		subjectBuilder.append(fullSubject);
		    		subjectBuilder.append(" : ");
		    	}
		    	subjectBuilder.append(subject);
		    }else{
		    	subjectBuilder.append(fullSubject);
		    }
		    
			// A fixed id means each new crash replaces the previous notification; the same id is
			// handed to the mail and cancel intents.
			showCrashNotification(2491992, exceptionName, context, mailBodybuilder.toString(), subjectBuilder.toString(), filePath, recipients,attachmentPaths);
		} catch (FileNotFoundException e) {
			if(loggingEnabled){
				AppLogger.errorWithThrowable(e);
			}
			
		} catch (Exception e) {
			if(loggingEnabled){
				AppLogger.errorWithThrowable(e);
			}
			
		}
	}
 
	/**
	 * Recursively renders a cause chain: each level adds a newline, the throwable's toString, a
	 * blank line and its frames indented four spaces, then its own cause.
	 */
	private String formatStackTrace(Throwable throwable) {

		String report = "";

		report += "\n";

		if (throwable != null) {
			StackTraceElement[] stackFrames;

			Throwable cause = throwable.getCause();

			report += throwable.toString() + "\n\n";

			stackFrames = throwable.getStackTrace();
			for (int lineNum = 0; lineNum < stackFrames.length; lineNum++) {
				report += "    " + stackFrames[lineNum].toString() + "\n";
			}

			if (cause != null) {
				report += formatStackTrace(cause);
			}
		}

		return report;
	}

	/**
	 * builds the notification for Exception report
	 * 
	 * @param id
	 *            the notification id
	 * @param exceptionName
	 *            the exception name shown as notification text
	 * @param mContext
	 *            context of the application
	 * @param mailBody
	 *            the body of the report mail
	 * @param subject
	 *            the subject of the report mail
	 * @param filePath
	 *            the path of exception report text file
	 * @param toPerson
	 *            the mail recipients
	 * @param attachedFilePaths
	 *            paths of further files to attach
	 */

	public void showCrashNotification( int id, String exceptionName, Context mContext, String mailBody, String subject, String filePath, String[] toPerson, String[] attachedFilePaths) {
		// Array toString logs the type and identity hash, not the recipient addresses.
		if(loggingEnabled){
			AppLogger.debug( "EXCEPTIONNAME ", exceptionName);
			AppLogger.debug( "MAILBODY", mailBody);
			AppLogger.debug( "TOPERSON", toPerson.toString());
			AppLogger.debug( "FILEPATH ", filePath);
			AppLogger.debug( "SUBJECT", subject);
			if (attachedFilePaths != null) {
				AppLogger.debug( "ATTACHEDFILEPATHS", attachedFilePaths.toString());
			}
		}
		
		// The service receives everything it needs to send the report under these extra keys.
		Intent mailServiceIntent = new Intent(mContext, EmailNotificationService.class);
		mailServiceIntent.putExtra("SUBJECT", subject);
		mailServiceIntent.putExtra("MAILBODY", mailBody);
		mailServiceIntent.putExtra("TO", toPerson);
		mailServiceIntent.putExtra("FILEPATH", filePath);
		mailServiceIntent.putExtra("ID", id);
		mailServiceIntent.putExtra("ATTACHMENTFILEPATHS", attachedFilePaths);

		// With request code 0 and FLAG_UPDATE_CURRENT, the existing pending intent is reused and
		// its extras are replaced, so Report sends the latest crash's data.
		PendingIntent pendingMailIntent = PendingIntent.getService(mContext, 0, mailServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent cancelIntent = new Intent(mContext, CloseNotificationReceiver.class);

		cancelIntent.putExtra("notificationId", id);

		// Likewise reused and updated; the receiver gets the notification id to dismiss.
		PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(mContext, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		PackageManager pm = mContext.getPackageManager();
		Notification notification;
		String packageName = mContext.getPackageName();
		try {
			// The app's own icon serves as the small icon; if the package lookup fails, no
			// notification is shown.
			ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
			int icon = ai.icon;

			// Below API 16 the compat builder adds no action buttons, so tapping the notification
			// is the only way to start the mail.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

				notification = new NotificationCompat.Builder(mContext).setTicker("Exception").setSmallIcon(icon).setContentTitle(DeviceUtils.getAppName(mContext)).setContentText(exceptionName)
						.setContentIntent(pendingMailIntent).build();

			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
				// for jellybean up to kitkat

				notification = new Notification.Builder(mContext).setTicker("Exception").setSmallIcon(icon)
						.setContentTitle(DeviceUtils.getAppName(mContext)).setContentText(exceptionName)
						.addAction(android.R.drawable.ic_delete, "Ignore", pendingCancelIntent)
						.addAction(android.R.drawable.ic_dialog_email, "Report", pendingMailIntent).setContentIntent(pendingMailIntent).build();

			} else {

				// From API 20, actions are built through Notification.Action.Builder instead of
				// the older three-argument addAction.
				notification = new Notification.Builder(mContext).setTicker("Exception").setSmallIcon(icon)
						.setContentTitle(DeviceUtils.getAppName(mContext)).setContentText(exceptionName)
						.addAction(new Notification.Action.Builder(android.R.drawable.ic_delete, "Ignore", pendingCancelIntent).build())
						.addAction(new Notification.Action.Builder(android.R.drawable.ic_dialog_email, "Report", pendingMailIntent).build())
						.setContentIntent(pendingMailIntent).build();

			}

			NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

			// the notification is removed once it is clicked
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			notificationManager.notify(id, notification);

			// play the default notification sound
			Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(mContext, notificationSound);
			r.play();
		} catch (PackageManager.NameNotFoundException e) {
			if(loggingEnabled){
				AppLogger.errorWithThrowable(  e);
			}
			
		}

	}

}
