/*
 * Receives incoming SMS broadcasts and pulls an OTP out of them. It decodes each PDU in the intent
 * extras and keeps only message bodies that contain a fixed marker phrase. From those it takes the
 * text between " use OTP " and " for OTP id ", passes each value to the NumberSelectionFragment
 * through fillOtp and stores it in a static field. Any exception is caught and logged to the app
 * log and to analytics.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.login.model.SmsReceiver;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.NumberSelectionFragment;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtpAutoPopulateNumber extends BroadcastReceiver {
    private static final String logTag = SmsReceiver.class.getSimpleName();
    final SmsManager smsManager = SmsManager.getDefault();
    /**
     * Static, so every receiver instance shares it, and each OTP found overwrites it.
     */
    private static String lastOtp = null;
    private NumberSelectionFragment otpListener;

    /**
     * With this constructor there is no listener, so a matching SMS reaches fillOtp on a null
     * reference and ends in the catch block.
     */
    public OtpAutoPopulateNumber() {

    }

    public OtpAutoPopulateNumber(NumberSelectionFragment otpListener) {
        this.otpListener = otpListener;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();
        try {
            AppLogger.debug("OptAutoPopulate true 1");
            if (bundle != null) {
                AppLogger.debug("OptAutoPopulate true 2");
                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                if (pdusObj != null) {
                    for (int i = 0; i < pdusObj.length; i++) {
                        // Each PDU is parsed and checked on its own. The marker phrase and both
                        // delimiters must therefore appear within the same part.
                        SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                        String message = currentMessage.getDisplayMessageBody();
                        AppLogger.debug("message received");
                        if (message != null && message.contains("Vodafone Connect app")) {
                            AppLogger.debug("OptAutoPopulate true 3");
                            String startDelimiter = " use OTP ";
                            String endDelimiter = " for OTP id ";
                            // Pattern.quote makes the delimiters match literally, and the lazy
                            // group takes the shortest span. For example, "... use OTP 482913 for
                            // OTP id 77 ..." yields "482913".
                            Pattern pattern = Pattern.compile(Pattern.quote(startDelimiter) + "(.*?)" + Pattern.quote
                                    (endDelimiter));
                            Matcher matcher = pattern.matcher(message);
                            if (matcher != null) {
                                AppLogger.debug("OptAutoPopulate true 2");
                                // Every match in the body is handed on, so two occurrences call
                                // fillOtp twice and lastOtp keeps the second.
                                while (matcher.find()) {
                                    String otp = matcher.group(1);
                                    if (otp != null && !otp.isEmpty()) {
                                        lastOtp = otp.toString();
                                        otpListener.fillOtp(otp);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AnalyticsTracker.getInstance(context).logException(e);
        }
    }
}
