/*
 * Handles a push-token broadcast by comparing the TOKENID extra with the token stored in the
 * notification database. When they differ it saves the new token, and only then does SendTokenTask
 * send it. Both branches also ask BannerOfferStore to add its notification columns.
 */
package com.dratevan.vodafone.ekyc.client.promotionalSchemes.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.gcm.pushnotification.c.NotificationStore;
import com.dratevan.gcm.pushnotification.c.SqliteNotificationStore;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;

import java.util.ArrayList;

public class TokenReceivedBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    boolean isTokenSaved = false;
    String deviceToken = "";
    final Bundle bundle = intent.getExtras();
    deviceToken = bundle.getString("TOKENID");
    AppLogger.debug("ContentValuesdeviceToken : " + deviceToken);
    isTokenSaved =  syncTokenWithDb(context, deviceToken);
    // SendTokenTask runs only on a true result, so an unchanged token is not sent again.
    if (isTokenSaved) {
      new SendTokenTask(this, context, deviceToken).execute();
    }
  }

  private boolean syncTokenWithDb(Context context, String deviceToken) {
    boolean isTokenSaved = false;
    try {
      // This notification list is read only to be logged.
      ArrayList bannerst = new SqliteNotificationStore(context).getNotifications();
      NotificationStore dbStore = new SqliteNotificationStore(context);
      String dBDeviceToken = dbStore.getToken();
      AppLogger.info("dBtokenList :" + dBDeviceToken);
      AppLogger.info("dBtokenList :" + bannerst);
      if (dBDeviceToken.equals(deviceToken)) {
        AppLogger.info("dBtokenList is equals :" + deviceToken);
        new BannerOfferStore(context).addNotificationColumns();
      } else {
        AppLogger.info("dBtokenList is not equals :" + deviceToken);
        isTokenSaved = true;
        boolean result = dbStore.saveNotification(deviceToken);
        AppLogger.info("dBtokenList is saved in DB:" + result);
        new BannerOfferStore(context).addNotificationColumns();
      }
    } catch (Exception e) {
      // Any exception during the comparison or save also returns true, so the token is still sent.
      AppLogger.errorWithThrowable(e);
      isTokenSaved = true;
    }

    return isTokenSaved;
  }
}
