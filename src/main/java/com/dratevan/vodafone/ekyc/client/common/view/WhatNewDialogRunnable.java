package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;

/**
 * The constructor takes subtitle before title, in the same order as WhatNewDialog. Swapping the
 * arguments swaps the shown texts.
 */
final class WhatNewDialogRunnable
        implements Runnable {
    final Activity activity;
    final SyncCallback callback;
    final String changes;
    final String subtitle;
    final String title;

    WhatNewDialogRunnable(Activity paramActivity, String paramString1, String paramString2, String paramString3, SyncCallback paramSyncCallback) {
        activity = paramActivity;
        subtitle = paramString1;
        title = paramString2;
        changes = paramString3;
        callback = paramSyncCallback;
    }

    @Override
    public void run() {
        new WhatNewDialog(activity, subtitle, title, changes, callback).show();
    }
}
