/*
 * Receives a code taken from an incoming SMS.
 */
package com.dratevan.vodafone.ekyc.client.login.model;

public interface SmsCodeListener {
    public void onCodeReceived(String otp);
}
