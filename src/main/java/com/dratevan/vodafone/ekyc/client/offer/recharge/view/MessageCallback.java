/*
 * Declares one callback that receives a text message.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

public interface MessageCallback {
    void onMessage(String message);
}
