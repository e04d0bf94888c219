/*
 * Runs a 30-minute SessionCountdownTimer (1,800,000 ms) that ticks every second. The timer is
 * built once in onCreate, started on each start command, and cancelled when the service is
 * destroyed or when stopService is called through this service.
 */
package com.dratevan.vodafone.ekyc.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dratevan.vodafone.ekyc.client.common.util.CompletionListener;

public class SetSessionTimerService extends Service {

	CompletionListener sessionManager;
	SessionCountdownTimer sessionTimer;

	@Override
	public void onCreate() {
		super.onCreate();
		sessionTimer = new SessionCountdownTimer(SetSessionTimerService.this, 30 * 60 * 1000, 1000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		sessionTimer.start();
		return super.onStartCommand(intent, flags, startId);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		sessionTimer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean stopService(Intent name) {
		sessionTimer.cancel();
		return super.stopService(name);
	}
}
