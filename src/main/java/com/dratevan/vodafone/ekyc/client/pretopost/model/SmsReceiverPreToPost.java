/*
 * Listens for incoming SMS broadcasts and pulls an OTP out of messages that contain the text "Acme
 * Seller Portal". Each PDU in the broadcast is decoded on its own. The text between "Please use "
 * and " as an OTP." is taken as the code, stored in a static field and passed to the OTP fragment
 * through fillOtp. The fragment is looked up through PreToPostOtpFragment.getInstance() when the
 * receiver is built, so the fragment must exist before the receiver is constructed.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.pretopost.otp.PreToPostOtpFragment;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiverPreToPost extends BroadcastReceiver {

    private static final String TAG = SmsReceiverPreToPost.class.getSimpleName();
    private PreToPostOtpFragment otpHandler;
    final SmsManager smsManager = SmsManager.getDefault();
    /**
     * Static, so the most recently extracted code outlives this receiver instance; each new match
     * overwrites it.
     */
    private static String lastOtp;


    /**
     * Leaves otpHandler null when no fragment instance exists yet.
     */
    public SmsReceiverPreToPost() {
        if (PreToPostOtpFragment.getInstance() != null) {
            otpHandler = PreToPostOtpFragment.getInstance();
        }
    }

    /**
     * Takes the handler from PreToPostOtpFragment.getInstance(), like the no-arg constructor,
     * rather than from its parameter.
     */
    public SmsReceiverPreToPost(PreToPostOtpFragment otpFragment) {
        otpHandler = PreToPostOtpFragment.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();
        try {

            if (bundle != null) {

                // The "pdus" extra holds one raw byte array per message part, and each is decoded
                // separately below.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");

                if (pdusObj != null) {
                    for (int i = 0; i < pdusObj.length; i++) {

                        SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                        String message = currentMessage.getDisplayMessageBody();

                        // Messages without this marker text are skipped, so other SMS traffic
                        // never reaches the fragment.
                        if (message != null && message.contains("Acme Seller Portal")) {

                            String begin = Pattern.quote("Please use ");
                            String last = Pattern.quote(" as an OTP.");

                            // Quoting keeps the literal text from being read as regex syntax, and
                            // the lazy group stops at the first closing phrase. For example,
                            // "Please use 482913 as an OTP." gives group 1 = "482913".
                            String regex = begin + "(.*?)" + last;
                            Pattern compiledPattern = Pattern.compile(regex);
                            Matcher matcher = compiledPattern.matcher(message);

                            if (matcher != null) {
                                // Every match in the body is delivered in turn, so with several
                                // matches the fragment and lastOtp end with the last one.
                                while (matcher.find()) {
                                    String smsotp = matcher.group(1);  // this variable should contain the OTP
                                    if (smsotp != null && !smsotp.isEmpty()) {

                                        lastOtp = smsotp.toString();
                                        otpHandler.fillOtp(smsotp);

                                    }
                                }

                            }

                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any failure while decoding or delivering, including a null handler, is reported and
            // swallowed, so onReceive returns normally.
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }
}
