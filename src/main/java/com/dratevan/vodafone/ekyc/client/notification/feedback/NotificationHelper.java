/*
 * Static helpers that drive the survey and market-visit notification flow. scheduleDailyAlarms is
 * the entry point: it cancels the previous alarm, may send an acknowledgement, and posts the
 * survey notification for the first two triggers inside 9 AM–9 PM on days other than Sunday. It
 * then re-arms one alarm under request code 104, either four hours later or at the next 9 AM.
 * Survey and market-visit state lives in BannerOfferStore, which each method reads fresh.
 * Notifications use IDs 123 and 1234 on the shared "dratevan_channel". startSurvey and
 * sendAcknowledgement parse the stored JSON messages and start network tasks, and sha256Hex
 * supplies the digest that SurveyUrlTask appends to its payload.
 */
package com.dratevan.vodafone.ekyc.client.notification.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.EmptyPlaceholderOne;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.EmptyPlaceholderTwo;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.notification.view.AlarmReceiver;
import com.dratevan.vodafone.ekyc.client.notification.view.NotificationAckowledgeAlarmReceiver;
import com.dratevan.vodafone.ekyc.client.splash.ActivitySplash;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {
    /**
     * Static and replaced with a new NotificationChannel each time showSurveyNotification runs on
     * Android O or later.
     */
    private static NotificationChannel channel;
    /**
     * Re-evaluates the survey schedule each time it runs and leaves at most one survey alarm armed
     * under request code 104. When no unnotified survey is stored, it returns after cancelling, so
     * no alarm is set until something calls this method again.
     */
    public static void scheduleDailyAlarms(Context context, boolean unused) {
        BannerOfferStore prefs = new BannerOfferStore(context.getApplicationContext());
        prefs.setSurveyDialogShown(false);
        // Cancelling first also disables AlarmReceiver, so a reschedule below replaces the pending
        // alarm rather than adding one; scheduleAlarm re-enables the receiver.
        cancelAlarm(context.getApplicationContext());

        // Expired survey data is deleted before the pending-survey check below reads the store.
        if (prefs.isSurveyNoticeExpired()) {
            prefs.deleteSurveyNotifications();
        }

        // Current time now
        final Calendar cal = Calendar.getInstance();
        // now is read from cal before its fields are changed, so cal can then be reused as the 9
        // AM anchor for both the window check and the next-day trigger.
        long now = cal.getTimeInMillis();

        // 9 AM today
        cal.set(Calendar.HOUR_OF_DAY, 9);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long todayAt9AM = cal.getTimeInMillis();

        // 9 PM today
        final Calendar cal5pm = Calendar.getInstance();
        cal5pm.set(Calendar.HOUR_OF_DAY, 21);
        cal5pm.set(Calendar.MINUTE, 0);
        cal5pm.set(Calendar.MILLISECOND, 0);
        // Despite its name, todayAt5pm holds 21:00 today and is the upper bound of the window.
        final long todayAt5pm = cal5pm.getTimeInMillis();

        // Proceed only if a survey is pending
        if (prefs.hasUnnotifiedSurvey()) {

            // The acknowledgement goes out only for a non-close survey that is not yet
            // acknowledged, and it is sent whether or not the current time falls inside the
            // window.
            if (!prefs.isLastSurveyClose() && !prefs.isSurveyAcknowledged()) {
                sendAcknowledgement(context);
            }

            // Both bounds are inclusive, so a trigger at exactly 09:00 or 21:00 counts as inside
            // the window.
            if (now >= todayAt9AM && now <= todayAt5pm) {
                // Between 9am–9pm → count this trigger, maybe show a notification now
                // Also schedule the next trigger:
                prefs.incrementSurveyNotificationCount();
                // The count is incremented before the check below, so the first in-window trigger
                // reads 1 and the second reads 2, and both post the notification. From the third
                // trigger on, nothing is posted but the alarm chain continues.
                long nextTriggerMillis = now + 4L * 60L * 60L * 1000L; // 4 hours from now

                // Show the survey notification at most twice, and never on Sunday

                if (prefs.getSurveyNotificationCount() <= 2 && cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
                 {
                    //Show Notification
                    showSurveyNotification(context);
                }

                // Example: at 18:30 the next trigger would be 22:30, which is past 21:00, so it
                // moves to cal's 9 AM time on the following date. At 14:00 it stays at 18:00.
                if (nextTriggerMillis > todayAt5pm) {
                    cal.add(Calendar.DATE, 1);
                    nextTriggerMillis = cal.getTimeInMillis();
                }
                // The store records the same trigger time that the alarm is armed for, in both
                // branches.
                scheduleAlarm(context.getApplicationContext(), nextTriggerMillis);
                prefs.setSurveyNextTriggerTime(nextTriggerMillis);

            } else {
                // Outside 9am–9pm → alarm next at 9am, today or tomorrow
                Calendar nextNineAM = Calendar.getInstance();
                int hour = nextNineAM.get(Calendar.HOUR_OF_DAY);

                // Example: at 22:30 the hour is 22, so the date moves to tomorrow; at 03:15 the
                // hour is 3, so today is kept. Hour 0 also moves to the next date.
                if (hour <= 0 || hour >= 9) {
                    // Midnight hour or past 9am → schedule for tomorrow
                    nextNineAM.add(Calendar.DATE, 1);
                }
                nextNineAM.set(Calendar.HOUR_OF_DAY, 9);
                long nextAlarmMillis = nextNineAM.getTimeInMillis();

                prefs.setSurveyNextTriggerTime(nextAlarmMillis);
                scheduleAlarm(context.getApplicationContext(), nextAlarmMillis);
            }
        }
    }

    /**
     * Posts the survey notification with ID 123 only when an unnotified survey is stored. The
     * title and text depend on whether the stored survey is a close-type one, and a "message"
     * field in the stored JSON overrides the text.
     */
    @SuppressLint("WrongConstant")
    public static void showSurveyNotification(Context context) {
        NotificationManager surveyManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        BannerOfferStore prefs = new BannerOfferStore(context);
        String strSurvey = prefs.getSurveyMessage();

        if (prefs.hasUnnotifiedSurvey()) {

            // Close-type surveys ask whether the issue is resolved and do not add the "SURVEY"
            // extra to the tap intent.
            boolean isCloseNotification = prefs.isLastSurveyClose();
            Intent otpIntent = new Intent(context, HomeScreenActivityNew.class);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, "dratevan_channel")
                            .setSmallIcon(R.drawable.vodafone_logo)
                            .setContentTitle("Survey")
                            .setAutoCancel(true);

            // When the stored logout flag is true, the tap opens ActivitySplash instead of
            // HomeScreenActivityNew.
            if (SecurePreferenceHelper.getSecureBoolean(context, "isLogut")) {
                otpIntent.setClass(context, ActivitySplash.class);
            }

            if (!isCloseNotification) {
                otpIntent.putExtra("SURVEY", true);
                mBuilder.setContentTitle("PULSE Survey");
                mBuilder.setContentText("Voice of retailer. Share your feedback today.");
            } else {
                mBuilder.setContentTitle("PULSE");
                mBuilder.setContentText("Is your issue resolved?");
            }

            // From Android O on, a notification is only shown if its channel is registered, so the
            // channel is created here before notify. Creating it again with the same ID does not
            // duplicate it. This branch also swaps in the platform reminder icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channel = new NotificationChannel("dratevan_channel", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(context.getString(R.string.app_name));
                surveyManager.createNotificationChannel(channel);

                if (!isCloseNotification) {
                    otpIntent.putExtra("SURVEY", true);
                    mBuilder.setContentTitle("PULSE Survey");
                    mBuilder.setSmallIcon(android.R.drawable.ic_popup_reminder);
                    mBuilder.setContentText("Voice of retailer. Share your feedback today.");
                } else {
                    mBuilder.setContentTitle("PULSE");
                    mBuilder.setSmallIcon(android.R.drawable.ic_popup_reminder);
                    mBuilder.setContentText("Is your issue resolved?");
                }
            } else {

                if (!isCloseNotification) {
                    otpIntent.putExtra("SURVEY", true);
                    mBuilder.setContentTitle("PULSE Survey");
                    mBuilder.setContentText("Voice of retailer. Share your feedback today.");
                } else {
                    mBuilder.setContentTitle("PULSE");
                    mBuilder.setContentText("Is your issue resolved?");
                }
            }

            // Request code 0 with FLAG_UPDATE_CURRENT means an existing PendingIntent that matches
            // this intent keeps its identity but has its extras replaced.
            PendingIntent pendingOtpIntent =
                    PendingIntent.getActivity(context, 0, otpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            otpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mBuilder.setContentIntent(pendingOtpIntent);

            // Use JSON "message" field if available
            try {
                // If the stored text is not JSON or lacks "message", the exception is logged and
                // the title and text chosen above remain.
                JSONObject json = new JSONObject(strSurvey);
                mBuilder.setContentText(json.getString("message"));
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }

            // Post it
            surveyManager.notify(123, mBuilder.build());
            // After posting, an EmptyPlaceholderTwo event goes to the default EventBus for any
            // subscriber.
            EventBus.getDefault().post(new EmptyPlaceholderTwo());
        }
    }

    /** Schedule a one-shot alarm at the given epoch millis */
    public static void scheduleAlarm(Context context, long triggerAtMillis) {
        // The action, the explicit AlarmReceiver component and request code 104 must stay
        // identical to cancelAlarm, because cancellation finds this PendingIntent by matching
        // them.
        Intent intent = new Intent(
                "com.dratevan.vodafone.ekyc.alarm.action.trigger");
        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        intent.setComponent(receiver);
        // AlarmReceiver is enabled here because cancelAlarm disables it; DONT_KILL_APP keeps the
        // running process alive while the component state changes.
        context.getPackageManager().setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        PendingIntent alarmIntent = PendingIntent.getBroadcast(
                context, 104, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, set() may be deferred and batched by the system, so setExact is used to
        // fire at the requested time. RTC_WAKEUP wakes the device at that wall-clock time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    triggerAtMillis,
                    alarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    triggerAtMillis, alarmIntent);
        }

    }

    /**
     * Disables AlarmReceiver and cancels the alarm from scheduleAlarm; the receiver stays disabled
     * until scheduleAlarm runs again.
     */
    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.dratevan.vodafone.ekyc.alarm.action.trigger");
        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        intent.setComponent(receiver);
        context.getPackageManager().setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 104, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(alarmIntent);
    }
    /**
     * Starts an hourly repeating alarm, beginning now, that broadcasts to
     * NotificationAckowledgeAlarmReceiver under request code 105, separate from the survey alarm's
     * 104. Any exception is logged and not rethrown.
     */
    public static void scheduleAcknowledgeAlarm(Context context) {
        try {
            Intent intent = new Intent("com.dratevan.vodafone.ekyc.alarm.action.trigger.acknowledegenotification");
            ComponentName receiver = new ComponentName(context, NotificationAckowledgeAlarmReceiver.class);
            intent.setComponent(receiver);
            context.getPackageManager().setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 105, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // With setInexactRepeating the system may shift each firing, so hourly runs are
                // approximate. A start time of now makes the first firing due at once.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP
                        , System.currentTimeMillis()
                        , AlarmManager.INTERVAL_HOUR, alarmIntent);
            } else {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                        AlarmManager.INTERVAL_HOUR, alarmIntent);
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Uses the same action, component and code 105 as scheduleAcknowledgeAlarm, so the same
     * PendingIntent is cancelled; the receiver is disabled as well.
     */
    public static void cancelAcknowledgeAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.dratevan.vodafone.ekyc.alarm.action.trigger.acknowledegenotification");
        ComponentName receiver = new ComponentName(context, NotificationAckowledgeAlarmReceiver.class);
        intent.setComponent(receiver);
        context.getPackageManager().setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 105, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(alarmIntent);
    }

    /**
     * Removes the “survey” notification from the status bar.
     */
    public static void cancelSurveyNotification(Context context) {
        NotificationManager surveyManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // ID 123 is the one showSurveyNotification posts under.
        surveyManager.cancel(123);
    }

    /**
     * Returns true if no survey is pending or “now” is outside [9 AM…9 PM] today.
     * If a survey is pending and “now” is inside, returns false.
     */
    public static boolean isOutsideSurveyWindow(Context context) {
        BannerOfferStore prefs = new BannerOfferStore(context);

        final Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();

        // 9 AM today
        cal.set(Calendar.HOUR_OF_DAY, 9);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long todayAt9AM = cal.getTimeInMillis();

        // 9 PM today
        final Calendar cal5pm = Calendar.getInstance();
        cal5pm.set(Calendar.HOUR_OF_DAY, 21);
        cal5pm.set(Calendar.MINUTE, 0);
        cal5pm.set(Calendar.MILLISECOND, 0);
        final long todayAt9PM = cal5pm.getTimeInMillis();

        /** 1) No pending survey counts as “outside”. */
        if (!prefs.hasUnnotifiedSurvey()) {
            return true;
        }

        /** 2) If current time is < 9 am or > 9 pm, return true → “outside”. */
        return now < todayAt9AM || now > todayAt9PM;
    }

    /**
     * Opens the survey flow only for a pending non-close survey. surveyId and redirectUrl must be
     * present in the stored JSON, while a missing circleId falls back to the stored circle code.
     */
    public static void startSurvey(Activity activity) {
        String retailerId = SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo");
        String circleId = SecurePreferenceHelper.getSecureString(activity, "circleCode");
            BannerOfferStore prefs = new BannerOfferStore(activity);
            String strSurvey = prefs.getSurveyMessage();

            if (prefs.hasUnnotifiedSurvey() && !prefs.isLastSurveyClose()) {
                try {
                    JSONObject json=new JSONObject(strSurvey);
                    String surveyId = json.getString("surveyId");
                    String redirectUrl = json.getString("redirectUrl");
                    String circleCodePayload = json.optString("circleId", circleId);
                    // SurveyUrlTask performs the request and opens SurveyActivity with the
                    // returned URL.
                    new SurveyUrlTask(activity, retailerId, surveyId, circleCodePayload,redirectUrl).execute();
                }catch (Exception e) {
                    // A missing required key or non-JSON survey text is reported to the user with
                    // a toast on the calling activity.
                    Toast.makeText(activity, "Invalid Data Format!", Toast.LENGTH_SHORT).show();
                    AppLogger.errorWithThrowable(e);
                }
            }
    }
    /**
     * Acknowledges whichever notification is stored, and the survey takes precedence. The
     * market-visit branch runs only when the survey message equals "Null" ignoring case and the
     * market-visit message is non-empty. Otherwise no task starts.
     */
    public static void sendAcknowledgement(Context context) {
        String retailerId = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
        try {
            BannerOfferStore prefs = new BannerOfferStore(context);
            String strSurvey = prefs.getSurveyMessage();
            String strMarketVisit = prefs.getMarketVisitOtpMessage();
            String payloadTrasID="";
            if (!strSurvey.equalsIgnoreCase("Null")) {
                JSONObject json = new JSONObject(strSurvey);
                payloadTrasID=json.getString("transId");
                // The category argument is passed as a ready-made JSON fragment, and the last
                // argument differs between the survey and market-visit branches.
                new AcknowledgeTask(context,retailerId, payloadTrasID,"\"notificationCategory\":\"SURVEY","notificationAcknowledgement").execute();
            }else if(!strMarketVisit.equals("")) {
                JSONObject json = new JSONObject(strMarketVisit);
                payloadTrasID=json.getString("transId");
                new AcknowledgeTask(context,retailerId, payloadTrasID,"\"notificationCategory\":\"MARKET_VISIT_OTP","getNotificationAcknowledgement").execute();
            }
        } catch (JSONException e) {
            // A parse failure or a missing "transId" is logged, and no acknowledgement task is
            // started.
            AppLogger.errorWithThrowable(e);
        }
    }


    /**
     * Returns the lowercase hex SHA-256 of the UTF-8 bytes. The 32-byte digest always gives 64 hex
     * characters, for example for the payload built in SurveyUrlTask.
     */
    public static String sha256Hex(String payload)  {
        // On failure the input is returned unchanged
        String strHexDigest=payload;
        try {
            MessageDigest digest = null;
                digest = MessageDigest.getInstance("SHA-256");

                byte[] hash = digest.digest(payload.getBytes("UTF-8"));
                AppLogger.debug("Password Encrypted in sha2 format:"+toHex(hash));
                strHexDigest= toHex(hash);

        }catch (UnsupportedEncodingException uex){
            AppLogger.debug("Exception"+uex.toString());
        }
        catch (NoSuchAlgorithmException nex){
            AppLogger.debug("Exception"+nex.toString());
        }
        return strHexDigest;
    }

    /**
     * Turns each byte into two lowercase hex digits, so n bytes give 2n characters. A null or
     * empty array returns null rather than an empty string.
     */
    private static final String toHex(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // The mask drops sign extension: byte 0xFF is -1, and after promotion and >>> 4 it is
            // 0x0FFFFFFF, which masks to 15 and prints as 'f'.
            int k = (data[i] >>> 4) & 0xF; // high nibble first
            for (int j = 0; j < 2; j++) {
                // 48 is '0' and 97 is 'a' in ASCII, so byte 0x3C yields "3c".
                if (0 <= k && k <= 9) {
                    sb.append((char) (k + 48));
                } else {
                    sb.append((char) ((k - 10) + 97));
                }
                k = data[i] & 0xF;// then low nibble
            }
        }
        return sb.toString();
    }

    /**
     * Posts the market-visit notification with ID 1234 when an unnotified market-visit OTP is
     * stored. It first sends an acknowledgement if that OTP is not yet acknowledged.
     */
    public static void showMarketVisitNotification(Context context) {
        NotificationManager marketVistiOtpManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        BannerOfferStore prefs = new BannerOfferStore(context);
        String strSurvey = "";

        if (prefs.hasUnnotifiedMarketVisitOtp()) {

            if (!prefs.isMarketVisitOtpAcknowledged()) {
                sendAcknowledgement(context);
            }
             strSurvey = prefs.getMarketVisitOtpMessage();
            // The flag is read again after sendAcknowledgement, so the notification is skipped if
            // the store no longer reports the OTP as unnotified.
            if (prefs.hasUnnotifiedMarketVisitOtp()) {
                // Build an Intent to open HomeScreenActivityNew
                Intent otpIntent = new Intent(context, HomeScreenActivityNew.class);


                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context, "dratevan_channel")
                                .setSmallIcon(R.drawable.vodafone_logo)
                                .setAutoCancel(true);

                if (SecurePreferenceHelper.getSecureBoolean(context, "isLogut")) {
                    otpIntent.setClass(context, ActivitySplash.class);

                }
                // This path sets isFromNotification=true on the tap intent, whereas the survey
                // notification sets "SURVEY".
                otpIntent.putExtra("isFromNotification", true);
                // Wrap that Intent into a PendingIntent
                PendingIntent pendingOtpIntent =
                        PendingIntent.getActivity(context, 0, otpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                otpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Tell the builder: “When the user taps the notification, launch pendingOtpIntent”
                mBuilder.setContentIntent(pendingOtpIntent);
                // Now set the text properties from the JSON string:
                try {
                    JSONObject json = new JSONObject(strSurvey);
                    // If the JSON lacks "title", the placeholder "title" stays and no content text
                    // is set. If only "message" is missing, the JSON title is kept without text.
                    mBuilder.setContentTitle("title");
                    mBuilder.setContentTitle(json.getString("title"));
                    mBuilder.setContentText(json.getString("message"));
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
                // Finally, post the notification with ID = 1234
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    marketVistiOtpManager.createNotificationChannel(new NotificationChannel("dratevan_channel", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                // The channel is created here on O and later, so this path does not depend on
                // showSurveyNotification having registered it.
                marketVistiOtpManager.notify(1234, mBuilder.build());
                // After posting, an EmptyPlaceholderOne event goes to the default EventBus for any
                // subscriber.
                EventBus.getDefault().post(new EmptyPlaceholderOne());
            }
        }
    }

    /**
     * Cancels any previously posted Market Visit notification (ID = 1234).
     */
    public static void cancelMarketVisitNotification(Context context) {
        NotificationManager marketVistiOtpManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        marketVistiOtpManager.cancel(1234);
    }
}
