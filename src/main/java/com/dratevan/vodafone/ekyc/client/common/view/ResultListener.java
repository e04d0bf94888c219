/*
 * Callback that receives a pidData string together with a success flag.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

public interface ResultListener {
    void onResult(String pidData, boolean isSuccess);
}
