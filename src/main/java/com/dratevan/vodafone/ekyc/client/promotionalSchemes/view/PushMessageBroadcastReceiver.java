/*
 * Turns incoming push payloads into stored rows and system notifications. onReceive reads a JSON
 * wrapper from the NOTIFICATION_BUNDLE extra and routes its msg text. Survey and market-visit OTP
 * categories are saved to the notificationDetail table and handed to NotificationHelper, and lead
 * and msgNeo messages go to showNotification. Anything else is treated as a scheme whose name and
 * validity dates become a notification that opens PromotionalSchemesActivity.
 */
package com.dratevan.vodafone.ekyc.client.promotionalSchemes.view;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.lms.view.LmsLeadActivity;
import com.dratevan.vodafone.ekyc.client.notification.feedback.NotificationHelper;
import com.dratevan.vodafone.ekyc.client.splash.ActivitySplash;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageBroadcastReceiver extends BroadcastReceiver {

    /**
     * A single static channel field that showNotification reassigns on every post on Android O or
     * later before registering it with the NotificationManager.
     */
    private static NotificationChannel channel;

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent) {
        // The message stays empty if any JSON step below throws; the scheme notification further
        // down is then still posted with no text.
        String message = "";
        Bundle bundle;
        bundle = intent.getExtras();
        String notificationBundle = bundle.getString("NOTIFICATION_BUNDLE");
        AppLogger.debug("notificationBundle :" + notificationBundle);

        try {
            JSONObject jsonObjectMsg = new JSONObject(notificationBundle);
            String msg = jsonObjectMsg.getString("msg");

            // Category checks match the raw msg text, not parsed JSON. They need the exact
            // "notificationCategory":"SURVEY spelling with no spaces, and any category that starts
            // with that text also matches.
            if (msg.contains("\"notificationCategory\":\"SURVEY")) {
                BannerOfferStore bannerOfferStore = new BannerOfferStore(context);
                // The survey is stored with both flags "F" before the daily alarms are scheduled
                // and the background thread starts. The method then returns, so no scheme
                // notification is posted.
                saveNotification(context, msg, "F", "F", "Retailer Survey");
                NotificationHelper.scheduleDailyAlarms(context, true);
                Thread surveyThread = new Thread(new SubmitSurveyRunnable(this, context, bannerOfferStore));
                surveyThread.start();
                return;
            }else if (msg.contains("\"notificationCategory\":\"MARKET_VISIT_OTP")) {
                // The store's deleteMarketVisitOtpNotifications call runs before the new row is
                // saved, and NotificationHelper then shows the market-visit notification.
                new BannerOfferStore(context).deleteMarketVisitOtpNotifications();
                saveNotification(context, msg, "F", "F", "MarketVisit OTP");
                NotificationHelper.showMarketVisitNotification(context);
                return;
            }

            // Past the category checks, msg itself must be a JSON object. "New Lead" anywhere in
            // its message value is checked before msgNeo, so an object with both takes the lead
            // path.
            JSONObject jsnobject = new JSONObject(msg);
            if(jsnobject.has("message") && (jsnobject.get("message").toString().contains("New Lead"))){
                showNotification(context, "dratevan_channel", jsnobject, jsnobject.get("message").toString(), "New Lead", R.drawable.lead_icon);
                return;
            }else if(jsnobject.has("msgNeo")){
                showNotification(context, "dratevan_channel", jsnobject, jsnobject.optString("msgNeo"), "msgNeo", R.drawable.banner_2);
                return;
            }

            // Scheme payloads need sN, sD and eD; a missing key throws JSONException and leaves
            // the message empty. sD and eD are epoch-millisecond strings turned into dd-MM-yyyy
            // text by formatEpochDate.
            String startDate = jsnobject.getString("sD");
            String endDate = jsnobject.getString("eD");
            message = jsnobject.getString("sN") + "\n Validity from " + formatEpochDate(startDate) + " to " + formatEpochDate(endDate);
            AppLogger.debug("messsage :" + message);

        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }

        NotificationCompat.Builder notificationBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_3d)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setTicker(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_MAX);

        Intent notificationIntent = new Intent(context, PromotionalSchemesActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT makes later scheme notifications reuse one
        // PendingIntent for this activity, updating it rather than creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A random id makes each post a separate notification instead of replacing the last; two
        // posts clash only if the same int is drawn.
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }

    /**
     * Builds and posts the notification for the lead and msgNeo paths with the given large icon
     * and message. Android O and later use Notification.Builder on the given channel; older
     * versions use the compat builder with red colour, big-text style and maximum priority. Any
     * exception is logged and nothing is posted.
     */
    @SuppressLint("WrongConstant")
    private void showNotification(Context context, String CHANNEL_ID, JSONObject jsnobject, String message, String key, int icon) {

        try{
            NotificationCompat.Builder notificationBuilderNew = null;
            Notification.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(context, CHANNEL_ID);
            }else{
                notificationBuilderNew = new NotificationCompat.Builder(context);
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                if(notificationBuilderNew!=null){
                    notificationBuilderNew.setSmallIcon(R.drawable.notification_3d)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                            .setContentTitle(context.getString(R.string.app_name))
                            .setContentText(message)
                            .setColor(ContextCompat.getColor(context, R.color.Red))
                            .setAutoCancel(true)
                            .setTicker(message)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setPriority(NotificationCompat.PRIORITY_MAX);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                if(notificationBuilderNew!=null){
                    notificationBuilderNew.setSmallIcon(R.drawable.notification_3d)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                            .setContentTitle(context.getString(R.string.app_name))
                            .setContentText(message)
                            .setColor(ContextCompat.getColor(context, R.color.Red))
                            .setAutoCancel(true)
                            .setTicker(message)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setPriority(NotificationCompat.PRIORITY_MAX);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                AppLogger.debug("calledd------------","==============");
                // A fresh channel object with default importance and a nine-value vibration
                // pattern is built on every call. Re-registering an existing id later does not
                // change importance the user has already set.
                channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(context.getString(R.string.app_name));
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                if(builder!=null){
                    // Unlike the compat branches, no big-text style or priority is set here; on O
                    // and later the channel importance takes the place of priority.
                    builder.setSmallIcon(R.drawable.notification_3d)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                            .setContentTitle(context.getString(R.string.app_name))
                            .setContentText(message)
                            .setColor(ContextCompat.getColor(context, R.color.Red))
                            .setAutoCancel(true)
                            .setTicker(message);
                }
            }else{
                if(notificationBuilderNew!=null){
                    notificationBuilderNew.setSmallIcon(R.drawable.notification_3d)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                            .setContentTitle(context.getString(R.string.app_name))
                            .setContentText(message)
                            .setColor(ContextCompat.getColor(context, R.color.Red))
                            .setAutoCancel(true)
                            .setTicker(message)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setPriority(NotificationCompat.PRIORITY_MAX);
                }
            }

            Intent notificationIntent = null;
            // A true logout flag sends the tap to the splash screen whatever the key. The flag is
            // reset when the notification is built, not when it is tapped, so only one
            // notification after logout is redirected.
            if (SecurePreferenceHelper.getSecureBoolean(context, "isLogut")) {
                notificationIntent = new Intent(context, ActivitySplash.class);
                SecurePreferenceHelper.saveSecureBoolean(context, "isLogut", false);
            }else if(key.equalsIgnoreCase("New Lead")){
                notificationIntent = new Intent(context, LmsLeadActivity.class);
            }else if(key.equalsIgnoreCase("msgNeo")){
                notificationIntent = new Intent(context, HomeScreenActivityNew.class);
                notificationIntent.putExtra("FROM","NEO_NOTIFICATION");
            }

            if(notificationIntent!=null)
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(builder!=null){
                    builder.setContentIntent(intent);
                    notificationManager.createNotificationChannel(channel);
                    notificationManager.notify(new Random().nextInt(), builder.build());
                }

            }else{
                if(notificationBuilderNew!=null){
                    notificationBuilderNew.setContentIntent(intent);
                    notificationManager.notify(new Random().nextInt(), notificationBuilderNew.build());
                }
            }

        }catch (Exception e){
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Parses an epoch-millisecond string and formats it as dd-MM-yyyy in the default time zone.
     * Dividing by 1000 and multiplying back drops the milliseconds: "1700000000999" becomes
     * 1700000000 and then 1700000000000. A non-numeric string throws NumberFormatException, which
     * the JSONException handler in onReceive does not catch.
     */
    private String formatEpochDate(String epochTime) {
        AppLogger.debug("EpochTym :"+epochTime);
        long epoch = Long.parseLong(epochTime);
        epoch = epoch / 1000;
        SimpleDateFormat simpleDate = new SimpleDateFormat("dd-MM-yyyy");
        String formatted = simpleDate.format(new Date(epoch * 1000));
        AppLogger.debug("formatted :"+formatted);
        return formatted;
    }

    /**
     * Builds an insert into notificationDetail with the escaped message, a timestamp and the two
     * flag strings. It passes the statement to dbSource.delete and returns that call's boolean.
     * The key only picks the timestamp: "MarketVisit OTP" gets a 24-hour HH clock, and every other
     * key gets a 12-hour hh clock with no AM/PM marker.
     */
    public boolean saveNotification(Context context,String message,String is_dialog_shown,String is_notified,String key) {
        DatabaseAccess dbSource = new SqliteDatabase(context);
        // double the single quotes so the message cannot break out of the SQL literal
        String safeMessage = message == null ? null : message.replace("'", "''");
        String insertQuery = "insert into notificationDetail(message,noticationDate,is_dialog_shown,is_notified) values('" + safeMessage + "', " +
                "'"+(key.equalsIgnoreCase("MarketVisit OTP")?new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()):new SimpleDateFormat("dd-MM-yyyy hh:mm:ss").format(new Date()))+"','" + is_dialog_shown + "', '" + is_notified + "')";
        AppLogger.debug("insert---->" + insertQuery);
        return dbSource.delete(insertQuery);
    }

    /**
     * Reads the stored FCM token, the surveyId from the store's survey message, and the retailer
     * number and circle code from secure preferences, then passes them to trackRnpsGcmTrigger. A
     * failed token read leaves the token empty and carries on. A null store returns early, and any
     * other failure, such as a message without surveyId, is logged and nothing is reported.
     */
    final void submitSurvey(Context context,BannerOfferStore bannerOfferStore) {
        AnalyticsTracker surveyManager = AnalyticsTracker.getInstance(context);
        try {
            String deviceToken = "";
            try {
                deviceToken = SecurePreferenceHelper.getSecureString(context, "storeFcmToken");
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }

            if (bannerOfferStore == null) {
                return;
            }

            String surveyMessage = bannerOfferStore.getSurveyMessage();
            JSONObject jsonObject = new JSONObject(surveyMessage);

            String surveyId = jsonObject.getString("surveyId");
            surveyManager.trackRnpsGcmTrigger(context, deviceToken, surveyId, SecurePreferenceHelper.getSecureString(context, "retailerEtopNo"), SecurePreferenceHelper.getSecureString(context, "circleCode"));

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
