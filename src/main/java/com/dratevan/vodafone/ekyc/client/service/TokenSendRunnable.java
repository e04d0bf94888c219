/*
 * Starts a SendTokenTask with the given service, context and token, so the token upload can be
 * posted as a Runnable.
 */
package com.dratevan.vodafone.ekyc.client.service;

import android.content.Context;

class TokenSendRunnable implements Runnable{

    final RegistrationIntentService service;

    Context baseContext;
    String token;

    public TokenSendRunnable(RegistrationIntentService service, Context baseContext, String token){
        this.service = service;
        this.baseContext = baseContext;
        this.token = token;
    }
    @Override
    public void run() {
        // Each run creates a new task because an AsyncTask instance can execute only once.
        new SendTokenTask(service, baseContext, token).execute();
    }
}
