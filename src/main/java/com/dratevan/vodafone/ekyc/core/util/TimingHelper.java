/*
 * Records start and end times per named step, turns their difference into whole seconds and labels
 * durations and screen density with fixed bucket strings. It also shifts a server timestamp by the
 * time elapsed on the device since a stored device timestamp. One shared instance holds the timing
 * maps, so markStart and markEnd for a name must both be called before getDuration.
 */
package com.dratevan.vodafone.ekyc.core.util;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class TimingHelper {
	private static final String TAG = TimingHelper.class.getSimpleName();
	/**
	 * getInstance is not synchronized, and only the Context from the first call is kept; later
	 * contexts are ignored.
	 */
	private static TimingHelper instance;
	private Context context;
	private long elapsedMillis;
	private int elapsedSeconds;

	/**
	 * Keyed by step name; marking the same name again overwrites the earlier time.
	 */
	private HashMap<String, Long> startTimes;
	private HashMap<String, Long> endTimes;

	private TimingHelper(Context context) {
		this.context = context;
		startTimes = new HashMap<>();
		endTimes = new HashMap<>();
	}

	public static TimingHelper getInstance(Context context) {
		if (instance == null) {
			instance = new TimingHelper(context);
		}
		return instance;
	}

	public void markStart(String functionName) {
		long currentTimeInMillis = System.currentTimeMillis();
		startTimes.put(functionName, currentTimeInMillis);
	}

	public void markEnd(String functionName) {
		long currentTimeInMillis = System.currentTimeMillis();
		endTimes.put(functionName, currentTimeInMillis);
	}

	public int getDuration(String functionName) {
		// A missing mark counts as 0.
		long startInMillis = (startTimes.get(functionName) != null) ? startTimes.get(functionName) : 0;
		long endInMillis = (endTimes.get(functionName) != null) ? endTimes.get(functionName) : 0;

		elapsedMillis = endInMillis - startInMillis;
		// Integer division drops the remainder; for example, a start of 1000 and an end of 4500
		// give 3500 ms and then 3 seconds.
		elapsedSeconds = (int) elapsedMillis / 1000;

		return elapsedSeconds;
	}

	public void reset(String functionName) {
		// Zeroing both marks makes getDuration return 0 for this name until it is marked again.
		startTimes.put(functionName, 0l);
		endTimes.put(functionName, 0l);
	}

	/**
	 * Ranges run from the lower bound up to but not including the upper bound; for example, 150
	 * seconds falls in 60 to 179 and gives "BT2-3Min", and negative values give "LT1Min".
	 */
	public String getMinuteBucket(int durationInSec) {
		String bucket = "";
		if (durationInSec < 60) {
			bucket = "LT1Min";
		} else if (durationInSec >= 60 && durationInSec < 180) {
			bucket = "BT2-3Min";
		} else if (durationInSec >= 180 && durationInSec < 300) {
			bucket = "BT3-5Min";
		} else if (durationInSec >= 300 && durationInSec < 480) {
			bucket = "BT5-8Min";
		} else if (durationInSec >= 480 && durationInSec < 600) {
			bucket = "BT8-10Min";
		} else if (durationInSec >= 600) {
			bucket = "GT10Min";
		}
		return bucket;
	}

	/**
	 * For example, 4 seconds gives "BT3-5Sec", and 0 or a negative value gives "LT1Sec".
	 */
	public String getSecondBucket(int durationInSec) {
		String bucket = "";
		if (durationInSec < 1) {
			bucket = "LT1Sec";
		} else if (durationInSec >= 2 && durationInSec < 3) {
			bucket = "BT2-3Sec";
		} else if (durationInSec >= 3 && durationInSec < 5) {
			bucket = "BT3-5Sec";
		} else if (durationInSec >= 5 && durationInSec < 8) {
			bucket = "BT5-8Sec";
		} else if (durationInSec >= 8 && durationInSec < 10) {
			bucket = "BT8-10Sec";
		} else if (durationInSec >= 10) {
			bucket = "GT10Sec";
		}
		return bucket;
	}

	public String getDensityBucket() {
		String resolution = "";
		// For example, a density of 2.625 passes the 2.0 check but not the 3.0 check, so it gives
		// "xhdpi".
		float screenDensity = context.getResources().getDisplayMetrics().density;
		if (screenDensity >= 4.0) {
			resolution = "xxxhdpi";
		} else if (screenDensity >= 3.0) {
			resolution = "xxhdpi";
		} else if (screenDensity >= 2.0) {
			resolution = "xhdpi";
		} else if (screenDensity >= 1.5) {
			resolution = "hdpi";
		} else if (screenDensity >= 1.0) {
			resolution = "mdpi";
		} else {
			resolution = "ldpi";
		}
		return resolution;
	}

	/**
	 * Returns the server time plus the time that has passed since the device time, in the format
	 * "dd:MM:yyyy hh:mm:ss". For example, a device time of 10:00:00, a current time of 10:00:30
	 * and a server time of 10:05:00 give 10:05:30. If any string fails to parse, the current
	 * device time is returned instead.
	 */
	public String adjustServerTime(String deviceTimeString, String serverTimeString) {
		String currentTimeString = "";
		SimpleDateFormat format = new SimpleDateFormat("dd:MM:yyyy hh:mm:ss");
		currentTimeString = format.format(new Date());

		Date deviceParsedDate;
		Date currentParsedDate;
		Date serverParsedDate;
		long diffInmillis;
		long calculatedDateTime;

		try {
			deviceParsedDate = format.parse(deviceTimeString);
			// Formatting and then reparsing "now" drops the milliseconds, so the difference is
			// counted in the same whole-second precision as the inputs.
			currentParsedDate = format.parse(currentTimeString);
			serverParsedDate  = format.parse(serverTimeString);
			diffInmillis = currentParsedDate.getTime() - deviceParsedDate.getTime();
			calculatedDateTime = serverParsedDate.getTime() + diffInmillis;

			AppLogger.info(TAG + " deviceParsedDate : " + deviceParsedDate + " currentParsedDate : " + currentParsedDate + " serverTimeStamp : " + serverTimeString);
			AppLogger.info(TAG + " diffInmillis : " + diffInmillis + " calculatedDateTime : " + calculatedDateTime);
			// DateFormat.format accepts the millisecond count as a Number and formats it as that
			// instant.
			currentTimeString = "" + format.format(calculatedDateTime);
		} catch (ParseException e) {
			AppLogger.errorWithThrowable(e);
		}
		return currentTimeString;
	}
}
