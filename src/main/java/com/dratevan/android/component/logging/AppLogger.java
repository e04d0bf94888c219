/*
 * Static logger that sends each message to the Android console, to a local store for later upload,
 * to both or to neither, using separate level tables for console and remote. setConsoleLevel and
 * setRemoteLevel turn on the chosen level and every higher one. Each public log method checks both
 * tables for its level and reads the caller's class, method and line from the current thread's
 * stack. It then prints a framed text with Log and, if remote is on, passes a text joined with
 * <br> to sendRemote. sendRemote adds device details, the time and LoggerConfig values through
 * LogJsonBuilder and inserts the JSON into remoteLogger.
 */
package com.dratevan.android.component.logging;

import android.content.Context;
import android.util.Log;

import com.dratevan.android.component.logging.database.LogDatabase;
import com.dratevan.device.utility.DeviceUtils;

public class AppLogger {
	private static Context context;
	private static LogDatabase remoteLogger;
	/**
	 * Slot i holds the on/off state for Android priority i+2, so slots 0 to 4 cover VERBOSE (2)
	 * through ERROR (6); every slot starts false, so nothing is logged until a level is applied.
	 */
	private static boolean[] consoleEnabled = new boolean[5];
	private static boolean[] remoteEnabled = new boolean[5];
	/**
	 * Appended after every text in console output only; the remote copy joins texts with <br>
	 * instead.
	 */
	public static String separator = "\n";

	public static boolean isConsoleEnabled(final int level) {
		// A level outside 2 to 6 indexes past the array and throws ArrayIndexOutOfBoundsException.
		return consoleEnabled[level - 2];
	}

	/**
	 * Maps the level to its Android priority so that level and every higher one print; OFF clears
	 * every slot.
	 */
	public static void setConsoleLevel(final LogLevel logLevel) {
		switch (logLevel) {
		case VERBOSE:
			applyConsoleLevel(Log.VERBOSE);
			break;
		case DEBUG:
			applyConsoleLevel(Log.DEBUG);
			break;
		case INFO:
			applyConsoleLevel(Log.INFO);
			break;
		case WARNING:
			applyConsoleLevel(Log.WARN);
			break;
		case ERROR:
			applyConsoleLevel(Log.ERROR);
			break;
		case OFF:
			disableConsole();
			break;
		default:
			disableConsole();
			break;
		}
	}

	/**
	 * Same mapping as setConsoleLevel but for the remote table, which is checked separately, so
	 * console and remote can use different thresholds.
	 */
	public static void setRemoteLevel(final LogLevel logLevel) {
		switch (logLevel) {
		case VERBOSE:
			applyRemoteLevel(Log.VERBOSE);
			break;
		case DEBUG:
			applyRemoteLevel(Log.DEBUG);
			break;
		case INFO:
			applyRemoteLevel(Log.INFO);
			break;
		case WARNING:
			applyRemoteLevel(Log.WARN);
			break;
		case ERROR:
			applyRemoteLevel(Log.ERROR);
			break;
		case OFF:
			disableRemote();
			break;
		default:
			disableRemote();
			break;
		}
	}

	private static boolean isRemoteEnabled(final int level) {
		return remoteEnabled[level - 2];
	}

	public static void disableConsole() {
		for (int i = 0; i < consoleEnabled.length; i++) {
			consoleEnabled[i] = false;
		}
	}

	private static void disableRemote() {
		for (int i = 0; i < remoteEnabled.length; i++) {
			remoteEnabled[i] = false;
		}
	}

	/**
	 * Enables slots from priority-2 upward and clears the rest; e.g. Log.INFO (4) clears slots 0
	 * and 1 (VERBOSE, DEBUG) and sets slots 2 to 4, so INFO, WARN and ERROR pass.
	 */
	public static void applyConsoleLevel(final int priority) {
		for (int i = 0; i < consoleEnabled.length; i++) {
			if (i < priority - 2) {
				consoleEnabled[i] = false;
			} else {
				consoleEnabled[i] = true;
			}
		}
	}

	private static void applyRemoteLevel(final int priority) {
		for (int i = 0; i < remoteEnabled.length; i++) {
			if (i < priority - 2) {
				remoteEnabled[i] = false;
			} else {
				remoteEnabled[i] = true;
			}
		}
	}
	
	/**
	 * Stored in the LoggerConfig singleton and read by sendRemote for each record, so it applies
	 * only to records made after this call.
	 */
	public static void setUserId(String userId){
		LoggerConfig config = LoggerConfig.getInstance();
		config.setUserId(userId);
	}

	/**
	 * The separator parameter goes before the [method:#line] header, while Append follows each
	 * text; with texts "a","b" and Append "\n" the body is "a\nb\n", framed above and below by
	 * dashed lines.
	 */
	private static String formatMessage(String separator, String method,
			int lineNumber, String Append, final String... texts) {
		StringBuilder message = new StringBuilder();
		for (String string : texts) {
			message.append(string).append(Append);
		}
		return "\n------------------------------------------------------------\n"
				+ separator + "[" + method + ":" + "#" + lineNumber
				+ "]" + "\n" + message
				+ "\n------------------------------------------------------------";
	}

	public static void debug(final String... texts) {
		if (isConsoleEnabled(Log.DEBUG) || isRemoteEnabled(Log.DEBUG)) {
			// Index 3 is read as the frame of the code that called this method; the index counts a
			// fixed number of frames, so adding a wrapper call in between changes which frame
			// supplies the tag, method and line.
			StackTraceElement frame = Thread.currentThread().getStackTrace()[3];
			String tag = frame.getClassName();
			String method = frame.getMethodName();
			int lineNumber = frame.getLineNumber();
			String consoleMessage = formatMessage("\n", method, lineNumber,
					separator, texts);
			if (isConsoleEnabled(Log.DEBUG)) {
				Log.d(tag, consoleMessage);
			}
			if (isRemoteEnabled(Log.DEBUG)) {
				sendRemote(tag, "DEBUG", method, toHtml(texts), lineNumber);
			}
		}
	}

	/**
	 * Each text is followed by <br>, so no texts give "" and one empty text gives "<br>".
	 */
	private static String toHtml(final String... texts) {
		StringBuilder message = new StringBuilder();
		for (String string : texts) {
			message.append(string).append("<br>");
		}
		return message.toString();
	}

	public static void error(final String... texts) {
		if (isConsoleEnabled(Log.ERROR) || isRemoteEnabled(Log.ERROR)) {
			StackTraceElement frame = Thread.currentThread().getStackTrace()[3];
			String tag = frame.getClassName();
			String method = frame.getMethodName();
			int lineNumber = frame.getLineNumber();
			String consoleMessage = formatMessage("\n", method, lineNumber,
					separator, texts);
			if (isConsoleEnabled(Log.ERROR)) {
				Log.e(tag, consoleMessage);
			}
			if (isRemoteEnabled(Log.ERROR)) {
				String message = toHtml(texts);
				// True only for a non-empty result, so an error call with no texts sends nothing
				// remotely but still prints to the console.
				if (!message.equalsIgnoreCase("") || message.length() != 0) {
					sendRemote(tag, "ERROR", method, message, lineNumber);
				}
			}
		}
	}

	public static void errorWithThrowable(final Throwable throwable,
			final String... texts) {
		if (isConsoleEnabled(Log.ERROR) || isRemoteEnabled(Log.ERROR)) {
			StackTraceElement frame = Thread.currentThread().getStackTrace()[3];
			String tag = frame.getClassName();
			String method = frame.getMethodName();
			int lineNumber = frame.getLineNumber();
			String consoleMessage = formatMessage("\n", method, lineNumber,
					separator, texts);
			if (isConsoleEnabled(Log.ERROR)) {
				Log.e(tag, consoleMessage, throwable);
			}
			if (isRemoteEnabled(Log.ERROR)) {
				String message = toHtml(texts);
				if (!message.equalsIgnoreCase("") || message.length() != 0) {
					message = message + "<br><br>";
				}

				// Build stack trace
				StackTraceElement[] stackFrames = throwable.getStackTrace();
				// The remote text is the message, plus two <br> if it had content, then
				// throwable.toString() and each frame indented four spaces and ended with <br>;
				// throwable is dereferenced here without a check, so it must be non-null when
				// remote ERROR is on.
				String stackTrace = "";
				stackTrace += throwable.toString();
				for (int i = 0; i < stackFrames.length; i++) {
					stackTrace += "    " + stackFrames[i].toString();
					stackTrace += "<br>";
				}
				sendRemote(tag, "ERROR", method, message + stackTrace,
						lineNumber);
			}
		}
	}

	public static void info(final String... texts) {
		if (isConsoleEnabled(Log.INFO) || isRemoteEnabled(Log.INFO)) {
			StackTraceElement frame = Thread.currentThread().getStackTrace()[3];
			String tag = frame.getClassName();
			String method = frame.getMethodName();
			int lineNumber = frame.getLineNumber();
			String consoleMessage = formatMessage("\n", method, lineNumber,
					separator, texts);
			if (isConsoleEnabled(Log.INFO)) {
				Log.i(tag, consoleMessage);
			}
			if (isRemoteEnabled(Log.INFO)) {
				sendRemote(tag, "INFO", method, toHtml(texts), lineNumber);
			}
		}
	}

	public static void verbose(final String... texts) {
		if (isConsoleEnabled(Log.VERBOSE) || isRemoteEnabled(Log.VERBOSE)) {
			StackTraceElement frame = Thread.currentThread().getStackTrace()[3];
			String tag = frame.getClassName();
			String method = frame.getMethodName();
			int lineNumber = frame.getLineNumber();
			String consoleMessage = formatMessage("\n", method, lineNumber,
					separator, texts);
			if (isConsoleEnabled(Log.VERBOSE)) {
				Log.v(tag, consoleMessage);
			}
			if (isRemoteEnabled(Log.VERBOSE)) {
				sendRemote(tag, "VERBOSE", method, toHtml(texts), lineNumber);
			}
		}
	}

	public static void warning(final String... texts) {
		if (isConsoleEnabled(Log.WARN) || isRemoteEnabled(Log.WARN)) {
			StackTraceElement frame = Thread.currentThread().getStackTrace()[3];
			String tag = frame.getClassName();
			String method = frame.getMethodName();
			int lineNumber = frame.getLineNumber();
			String consoleMessage = formatMessage("\n", method, lineNumber,
					separator, texts);
			if (isConsoleEnabled(Log.WARN)) {
				Log.w(tag, consoleMessage);
			}
			if (isRemoteEnabled(Log.WARN)) {
				sendRemote(tag, "WARNING", method, toHtml(texts), lineNumber);
			}
		}
	}

	/**
	 * Builds one JSON record and inserts it into remoteLogger; if remoteLogger is unset the record
	 * is dropped, and any exception while gathering data is caught and printed to the console
	 * rather than reaching the caller.
	 */
	private static void sendRemote(final String clsName,
			final String logLevel, final String method, final String text,
			int lineNumber) {
		try {
			LoggerConfig config = LoggerConfig.getInstance();
			String imeiNo = DeviceUtils.getDeviceId(context);
			String platform = "Android";
			String osVersion = DeviceUtils.getOsVersion();
			String modelNo = DeviceUtils.getDeviceModel();
			String logTime = String.valueOf(System.currentTimeMillis());
			// Keeps the first 10 digits, which turns a 13-digit millisecond count into whole
			// seconds, e.g. 1234567890123 becomes "1234567890".
			if (logTime.length() > 10)
				logTime = logTime.substring(0, 10);
			String userId = config.getUserId();
			String applicationName = DeviceUtils.getAppName(context);
			String data = LogJsonBuilder.buildLogJson(clsName, logLevel,
					method, text, imeiNo, platform, osVersion, modelNo, logTime,
					lineNumber, applicationName, config.getApplicationId(),
					config.getApplicationType(), userId);
			if (remoteLogger != null) {
				remoteLogger.insert(data);
			}
		} catch (Exception e) {
			// Counted from inside sendRemote, one call deeper than the public log methods, so
			// index 3 here names a frame one level closer than theirs.
			StackTraceElement frame = Thread.currentThread().getStackTrace()[3];
			String tag = frame.getClassName();
			String frameMethod = frame.getMethodName();
			int frameLineNumber = frame.getLineNumber();
			String consoleMessage = formatMessage("\n", frameMethod, frameLineNumber,
					separator, "");
			Log.e(tag,
					formatMessage("\n", frameMethod, frameLineNumber, separator,
							"RemoteLogging not configured"));
			Log.e(tag, consoleMessage, e);
		}
	}

	public static boolean isRemoteReady() {
		// False until remoteLogger is set; after that the database reports readiness.
		return remoteLogger != null ? remoteLogger.isReady() : false;
	}
}
