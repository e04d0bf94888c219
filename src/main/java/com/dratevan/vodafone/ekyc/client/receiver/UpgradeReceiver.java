/*
 * Acts as both a broadcast receiver and a sync observer, yet every callback body is empty, so
 * broadcasts and progress, completion and failure notices have no effect.
 */
package com.dratevan.vodafone.ekyc.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratevan.synccore.sync.SyncObserver;

public class UpgradeReceiver extends BroadcastReceiver implements SyncObserver {

    @Override
    public void onProgress(String from, String to, float progress) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onFailure(String message, Object code) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
