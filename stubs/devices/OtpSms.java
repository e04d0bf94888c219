// Stand-in for the operator's OTP SMS, delivered as the Play services SMS Retriever broadcasts it (stubs/com/google/android/gms/auth/api/phone) or as the telephony framework's SMS_RECEIVED.
package devices;

import android.content.Intent;
import android.telephony.SmsMessage;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import backend.Records;
import backend.StandInServer;

/**
 * The texts carry the OTP where the app's SmsReceiver cuts it out: the login OTP at characters
 * 48-51 of a message starting "<#>Hi" that contains "To login into the vConnect", the
 * forgot-password OTP at characters 4-7 of a message containing "set your new password"; the
 * OTPs that the SMS_RECEIVED receivers read between " use OTP " and " for OTP id " of a message
 * naming the "Vodafone Connect app", or between "Please use " and " as an OTP." of one naming the
 * "Acme Seller Portal". A test sends the intent with context.sendBroadcast(intent).
 */
public final class OtpSms {

    /** The operator's short code the OTP SMS comes from. */
    static final String SENDER = "56767";

    /** 48 characters, so the OTP follows at offset 48. */
    static final String LOGIN_PREFIX = "<#>Hi Retailer, your one time password (OTP) is ";

    private OtpSms() {
    }

    /** The SMS with the login OTP the stand-in back end last issued to the ETOP number. */
    public static Intent loginOtp(String etopNo) {
        return retrieved(LOGIN_PREFIX + issued("login", etopNo).code + ". To login into the vConnect app enter it within 10 minutes.");
    }

    /** The SMS with the forgot-password OTP the stand-in back end last issued to the ETOP number. */
    public static Intent forgotPasswordOtp(String etopNo) {
        return retrieved("<#> " + issued("forgot", etopNo).code + " is your OTP to set your new password for the vConnect app.");
    }

    /** The operator's SMS for the Connect app with the OTP the stand-in back end last issued for the purpose and number. */
    public static Intent connectAppOtp(String purpose, String number) {
        Records.Otp otp = issued(purpose, number);
        return received("Dear customer, for your request on the Vodafone Connect app, use OTP " + otp.code
                + " for OTP id " + otp.issuedAt + ". Valid for 10 minutes.");
    }

    /** The seller portal's SMS with the OTP the stand-in back end last issued for the purpose and number. */
    public static Intent sellerPortalOtp(String purpose, String number) {
        return received("Acme Seller Portal: Please use " + issued(purpose, number).code + " as an OTP. Do not share it.");
    }

    /**
     * An SMS_RECEIVED broadcast carrying the message in "pdus" as the network delivers it: one GSM
     * SMS-DELIVER PDU, built from SmsMessage's submit PDU (its 7-bit text) with the centre's time stamp.
     */
    public static Intent received(String message) {
        byte[] submit = SmsMessage.getSubmitPdu(null, SENDER, message, false).encodedMessage;
        int text = 6 + (submit[2] + 1) / 2;           // past MTI, MR, the address, PID and DCS
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);                                 // no SMSC address
        pdu.write(0x04);                              // SMS-DELIVER, no more messages
        pdu.write(submit, 2, text - 2);               // the sender's address, PID, DCS
        String stamp = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH).format(new Date()) + "00";
        for (int i = 0; i < stamp.length(); i += 2)   // semi-octets, time zone 0
            pdu.write((stamp.charAt(i + 1) - '0') << 4 | (stamp.charAt(i) - '0'));
        pdu.write(submit, text, submit.length - text);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] { pdu.toByteArray() });
        return intent;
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

    private static Records.Otp issued(String purpose, String etopNo) {
        Records.Otp otp = StandInServer.records() == null ? null : StandInServer.records().lastOtp(purpose, etopNo);
        if (otp == null)
            throw new IllegalStateException("the stand-in back end has sent no " + purpose + " OTP to " + etopNo);
        return otp;
    }
}
