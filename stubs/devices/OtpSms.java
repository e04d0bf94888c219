// Stand-in for the operator's OTP SMS, delivered as the Play services SMS Retriever broadcasts it (stubs/com/google/android/gms/auth/api/phone).
package devices;

import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import backend.Records;
import backend.StandInServer;

/**
 * The texts carry the OTP where the app's SmsReceiver cuts it out: the login OTP at characters
 * 48-51 of a message starting "<#>Hi" that contains "To login into the vConnect", the
 * forgot-password OTP at characters 4-7 of a message containing "set your new password". A test
 * sends the intent with context.sendBroadcast(intent).
 */
public final class OtpSms {

    /** 48 characters, so the OTP follows at offset 48. */
    static final String LOGIN_PREFIX = "<#>Hi Retailer, your one time password (OTP) is ";

    private OtpSms() {
    }

    /** The SMS with the login OTP the stand-in back end last issued to the ETOP number. */
    public static Intent loginOtp(String etopNo) {
        return retrieved(LOGIN_PREFIX + issued("login", etopNo) + ". To login into the vConnect app enter it within 10 minutes.");
    }

    /** The SMS with the forgot-password OTP the stand-in back end last issued to the ETOP number. */
    public static Intent forgotPasswordOtp(String etopNo) {
        return retrieved("<#> " + issued("forgot", etopNo) + " is your OTP to set your new password for the vConnect app.");
    }

    /** An SMS Retriever broadcast carrying the message. */
    public static Intent retrieved(String message) {
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        return intent;
    }

    /** The broadcast of a retriever that waited in vain. */
    public static Intent timeout() {
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT));
        return intent;
    }

    private static String issued(String purpose, String etopNo) {
        Records.Otp otp = StandInServer.records() == null ? null : StandInServer.records().lastOtp(purpose, etopNo);
        if (otp == null)
            throw new IllegalStateException("the stand-in back end has sent no " + purpose + " OTP to " + etopNo);
        return otp.code;
    }
}
