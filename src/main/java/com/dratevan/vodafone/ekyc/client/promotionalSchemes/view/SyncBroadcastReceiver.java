/*
 * Any broadcast delivered to this receiver is ignored, since onReceive has an empty body.
 */
package com.dratevan.vodafone.ekyc.client.promotionalSchemes.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SyncBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
  }
}
