/*
 * Holds the arguments for a WhatNewDialog and, when run, builds and shows a new dialog. A dialog
 * must be shown on the main thread, so this Runnable suits runOnUiThread or a main-thread Handler.
 * Each run creates a separate dialog.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;

final class WhatNewDialogRunnable
        implements Runnable {
    final Activity activity;
    final SyncCallback callback;
    final String changes;
    final String subtitle;
    final String title;

    WhatNewDialogRunnable(Activity activity, String subtitle, String title, String changes, SyncCallback callback) {
        this.activity = activity;
        this.subtitle = subtitle;
        this.title = title;
        this.changes = changes;
        this.callback = callback;
    }

    @Override
    public void run() {
        new WhatNewDialog(activity, subtitle, title, changes, callback).show();
    }
}
