/*
 * Writes Android log entries tagged with the calling class, framed by dashed lines, showing the
 * caller's method and line number followed by each message on its own line.
 */
package com.dratevan.device.database;

import android.util.Log;

public class DebugLog {

	/**
	 * Public and mutable; it is appended after every message, including the last.
	 */
	public static String lineSeparator = "\n";

	private static String formatLog(String separator, String methodName,
			int lineNumber, String lineSeparator, String... message) {

		StringBuilder builder = new StringBuilder();
		// With no messages the body is empty, and only the frame and the caller location are
		// logged.
		for (String str : message) {
			builder.append(str).append(lineSeparator);
		}

		return new StringBuilder()
				.append("\n------------------------------------------------------------\n")
				.append(separator).append("[").append(methodName).append(":")
				.append("#").append(lineNumber).append("]").append("\n")
				.append(builder)
				.append("\n------------------------------------------------------------")
				.toString();

	}

	public static void logDebug(String... message) {
		// Index 3 is taken as the direct caller of this method; calling it through another helper
		// would report that helper instead.
		StackTraceElement element = Thread.currentThread().getStackTrace()[3];
		String tag = element.getClassName();
		Log.d(tag, formatLog("\n", element.getMethodName(),
				element.getLineNumber(), lineSeparator, message));

	}

	public static void logError(String... message) {
		StackTraceElement element = Thread.currentThread().getStackTrace()[3];

		Log.e(element.getClassName(), formatLog("\n", element.getMethodName(),
				element.getLineNumber(), lineSeparator, message));

	}

	public static void logException(Throwable throwable, String... message) {
		StackTraceElement element = Thread.currentThread().getStackTrace()[3];
		Log.e(element.getClassName(), formatLog("\n", element.getMethodName(),
				element.getLineNumber(), lineSeparator, message), throwable);

	}

}
