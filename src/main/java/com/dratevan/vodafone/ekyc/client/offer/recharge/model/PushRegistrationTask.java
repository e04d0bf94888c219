/*
 * Registers the device for push messages off the main thread. doInBackground hands off to
 * registerDevice, which runs the registrar on the application context and returns the registration
 * id, or null if any step throws. onPostExecute passes that result, on the main thread, to
 * onRegistrationResult, which calls the base handler and then checks for a non-empty id.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.app.Activity;
import android.os.AsyncTask;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.gcm.pushnotification.b.GcmRegistrar;

public class PushRegistrationTask extends AsyncTask<Void, Void, String> {
    final AppCompactActivityBase activity;
    private Activity hostActivity;


    public PushRegistrationTask(AppCompactActivityBase activity, Activity hostActivity) {
        this.activity = activity;
        this.hostActivity = hostActivity;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return registerDevice(voids);
    }

    @Override
    protected void onPostExecute(String result) {
        onRegistrationResult(result);
    }

    /**
     * registerDevice and onRegistrationResult are protected, so a subclass can change either step
     * while AsyncTask keeps calling doInBackground and onPostExecute.
     */
    protected String registerDevice(Void... voids) {
        String result = null;
        try {
            GcmRegistrar gcmRegistrar = new GcmRegistrar();
            gcmRegistrar.register(activity.getApplicationContext());
            String registrationId = gcmRegistrar.getRegistrationId(activity.getApplicationContext());

            AppLogger.debug(AppCompactActivityBase.TAG + " registerationID :" + registrationId);
            result = registrationId;
        } catch (Exception e) {

            AppLogger.errorWithThrowable(e);
        }
        return result;
    }

    protected void onRegistrationResult(String result) {
        super.onPostExecute(result);

        if (result != null && ! result.isEmpty()) {
        }
    }

}
