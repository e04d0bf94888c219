package com.dratevan.vodafone.ekyc.client.util;

import android.os.CountDownTimer;

import com.dratevan.android.component.logging.AppLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * Singleton timer that tracks the milliseconds elapsed since it was last restarted.
 *
 */
public class SessionTimer {

	private CountDownTimer timer;
	int tickCount = 1;
	long elapsedMillis;

	private SessionTimer() {
	}

	public void restart(){
		stopTimer();
		reset();
		startTimer();

	}
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}
	public void reset() {
		elapsedMillis = 0;
		tickCount = 1;
	}

	public void startTimer() {
		timer = new TickCountDownTimer(this,1000, 1000);
		timer.start();
	}

	public long getElapsedMillis() {
		return elapsedMillis;
	}

	static SessionTimer instance;
	
	/**
	 * Returns the singleton instance, creating it if needed.
	 */
	public static SessionTimer getInstance(){
		if(instance==null){
			instance= new SessionTimer();
		}
		return instance;
	}
	
	/**
	 * Converts given millis to date string using
	 * "dd:MM:yyyy hh:mm:ss aa" as format
	 */
	public String formatMillis(Long millis){
		DateFormat formatter = new SimpleDateFormat("dd:MM:yyyy hh:mm:ss aa");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return formatter.format(calendar.getTime());
	}


	/**
	 * Parses the received date and adds the milliseconds elapsed on this timer.
	 * Falls back to the current time when the date cannot be parsed.
	 */
	public String formatWithOffset(final String received) {
		SimpleDateFormat format= new SimpleDateFormat("dd:MM:yyyy hh:mm:ss aa");
		Date date = null;
		try {
			date = format.parse(received);
		} catch (ParseException e) {
			AppLogger.errorWithThrowable(e);
		} catch(NullPointerException p) {
			AppLogger.errorWithThrowable(p);
		}
		Long offset=getElapsedMillis();
		String time;
		if(date==null){
			Calendar calendar = Calendar.getInstance();
			time = formatMillis(calendar.getTimeInMillis()+offset);
		}
		else {
			time = formatMillis(date.getTime() + offset);
		}
		return time;
	}
	
	
	
}
