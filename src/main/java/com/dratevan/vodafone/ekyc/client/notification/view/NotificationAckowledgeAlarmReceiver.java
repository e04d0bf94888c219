/*
 * Re-sends the acknowledgement notification after a device boot or reboot, or when the custom
 * acknowledgement alarm action fires. It reads stored flags from BannerOfferStore and calls
 * NotificationHelper.sendAcknowledgement while anything is still unacknowledged.
 */
package com.dratevan.vodafone.ekyc.client.notification.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.notification.feedback.NotificationHelper;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;

public class NotificationAckowledgeAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String intentAction = intent.getAction();
            BannerOfferStore session = new BannerOfferStore(context);


            if (Intent.ACTION_BOOT_COMPLETED.equals(intentAction)
                    || "android.intent.action.QUICKBOOT_POWERON".equals(intentAction)
                    || "android.intent.action.REBOOT".equals(intentAction)
                    || "com.dratevan.vodafone.ekyc.alarm.action.trigger.acknowledegenotification".equals(intentAction)) {
                // For example, an open, unacknowledged survey triggers a send, and so does an
                // unacknowledged market-visit OTP, even when the survey was closed.
                if ((!session.isLastSurveyClose() && !session.isSurveyAcknowledged()) || !session.isMarketVisitOtpAcknowledged()) {
                    NotificationHelper.sendAcknowledgement(context);
                }
            }
        } catch (Exception e) {
            // Every exception is only logged, so a failing check never crashes the broadcast.
            AppLogger.errorWithThrowable(e);
        }
    }
}
