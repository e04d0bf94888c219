/*
 * Receives Firebase Cloud Messaging messages and forwards any data payload as a broadcast aimed
 * directly at the app's PushMessageBroadcastReceiver. It also starts RegistrationIntentService
 * whenever Firebase issues a new token. The "msg" data value is wrapped under a "msg" key when it
 * parses as a JSON object; otherwise it is passed on as raw text. A notification payload is only
 * logged.
 */
package com.dratevan.vodafone.ekyc.client.service;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dratevan.android.component.logging.AppLogger;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class FirebaseMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d("", "insideMessageRecive: " + message.getData());
        if (message.getData().size() > 0) {
            Log.d("", "Message data payload: " + message.getData());
            String payload;

            String simpleMessage;
            try {
                simpleMessage = message.getData().get("msg");
                // For example, msg {"a":1} becomes {"msg":{"a":1}}, while msg hello fails to parse
                // and is sent as hello.
                JSONObject jsonObject = new JSONObject(simpleMessage);
                JSONObject fcmPayloadJsonObject = new JSONObject();
                fcmPayloadJsonObject.put("msg", jsonObject);
                payload = fcmPayloadJsonObject.toString();
            } catch (JSONException e) {
                AppLogger.errorWithThrowable(e);
                payload = message.getData().get("msg");
            }
            Intent intent = new Intent();
            intent.setAction("com.dratevan.fcm.pushnotification.core.PUSH_MESSAGE");
            intent.putExtra("NOTIFICATION_BUNDLE", payload);
            // Naming the component sends the broadcast only to that receiver class in this app's
            // package.
            intent.setComponent(new ComponentName(this.getPackageName(),
                    "com.dratevan.vodafone.ekyc.client.promotionalSchemes.view.PushMessageBroadcastReceiver"));
            sendBroadcast(intent);
        }

        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            Log.d("", "Message Notification Body: " + message.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The new token is not passed on; RegistrationIntentService fetches the current token
        // itself.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);

    }

}
