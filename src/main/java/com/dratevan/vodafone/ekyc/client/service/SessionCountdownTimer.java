/*
 * Counts down a session for SetSessionTimerService and stops the service early once the
 * "isSimExTaskCompleted" flag is set. When the countdown ends with the flag still unset, it
 * fetches the common handler from the ServiceLocator and calls onComplete, then stops the service.
 */
package com.dratevan.vodafone.ekyc.client.service;

import android.os.CountDownTimer;

import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class SessionCountdownTimer extends CountDownTimer{
    final SetSessionTimerService service;
    public SessionCountdownTimer(SetSessionTimerService setSessionTimerService, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = setSessionTimerService;
    }

    @Override
    public void onFinish() {
        // The handler is stored on the service; when it is null, the completion call is skipped
        // but the service still stops.
        if(!SecurePreferenceHelper.getSecureBoolean(service.getApplicationContext(),"isSimExTaskCompleted")) {
            service.sessionManager = ServiceLocator.getInstance(service.getApplicationContext()).getCommonHandler();
            if(service.sessionManager != null) {
                service.sessionManager.onComplete();
            }
        }

        service.stopSelf();
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // The flag is checked once per tick, so stopping can lag behind it by up to one
        // countDownInterval.
        if(SecurePreferenceHelper.getSecureBoolean(service.getApplicationContext(),"isSimExTaskCompleted")) {
            service.stopSelf();
        }
    }
}
