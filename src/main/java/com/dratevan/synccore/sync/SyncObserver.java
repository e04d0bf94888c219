/*
 * Receives the overall sync progress, failures and completion that SyncController forwards.
 */
package com.dratevan.synccore.sync;

public interface SyncObserver {
    public void onProgress(String userId, String deviceId, float value);
    public void onFailure(String stateName, Object failedProcess);
    public void onComplete();

}
