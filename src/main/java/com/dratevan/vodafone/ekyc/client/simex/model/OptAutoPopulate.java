/*
 * Reads OTPs from incoming SMS and forwards them. For each PDU in the broadcast it decodes the
 * message body and keeps only messages that contain the app phrase. From those it extracts every
 * substring between " use OTP " and " for OTP id ". Each match is stored in the static lastOtp and
 * passed to the simex handler from ServiceLocator. Any exception is logged and reported to
 * analytics.
 */
package com.dratevan.vodafone.ekyc.client.simex.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.login.model.SmsReceiver;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OptAutoPopulate extends BroadcastReceiver {
    private static final String TAG = SmsReceiver.class.getSimpleName();
    final SmsManager smsManager = SmsManager.getDefault();
    /**
     * Static, so it is shared by all receiver instances and holds the most recently extracted
     * value.
     */
    private static String lastOtp;

    public OptAutoPopulate() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();

        try {
            AppLogger.debug("OptAutoPopulate true 1");
            if (bundle != null) {
                AppLogger.debug("OptAutoPopulate true 2");
                // "pdus" is the standard SMS broadcast extra; each element is the byte array of
                // one PDU.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");

                if (pdusObj != null) {


                    for (int i = 0; i < pdusObj.length; i++) {
                        // Each PDU is decoded and checked on its own, so the phrase and the OTP
                        // must arrive within one part.
                        String message = SmsMessage.createFromPdu((byte[]) pdusObj[i]).getDisplayMessageBody();

                        AppLogger.debug("message received");
                        if (message != null && message.contains("Vodafone Connect app")) {
                            AppLogger.debug("OptAutoPopulate true 3");
                            // Extract the OTP between " use OTP " and " for OTP id "
                            Pattern p = Pattern.compile(Pattern.quote(" use OTP ") + "(.*?)" +
                                    Pattern.quote(" for OTP id "));
                            // Pattern.quote keeps the spaces literal, and the lazy group takes the
                            // shortest text between the markers; for example "... use OTP 4821 for
                            // OTP id 77" yields "4821".
                            Matcher m = p.matcher(message);
                            if (m != null) {
                                AppLogger.debug("OptAutoPopulate true 2");

                                // Every match is forwarded, so a body with two matches calls the
                                // handler twice and leaves lastOtp set to the second.
                                while (m.find()) {
                                    String otp = m.group(1);

                                    if (otp != null && !otp.isEmpty()) {
                                        lastOtp = otp.toString();


                                        ServiceLocator.getInstance(context).getSimexHandler().onValueReceived(otp);

                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // An exception in any PDU ends processing of the remaining PDUs.
            AppLogger.errorWithThrowable(e);
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }
}
