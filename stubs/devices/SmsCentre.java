// Stand-in for the operator's SMS network: carries an SMS the app sent through SmsManager to the back-end stand-in and reports back.
package devices;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import backend.RetEntities;
import backend.StandInServer;

/**
 * As the telephony framework does, it fires the app's sent report (RESULT_OK: the message left the
 * phone) and its delivery report: RESULT_OK when a number of the stand-in back end took the
 * message (RetEntities.receiveSms), else RESULT_CANCELED. Under Robolectric a test takes the SMS
 * from ShadowSmsManager.getLastSentTextMessageParams() and passes it here.
 */
public final class SmsCentre {

    private SmsCentre() {
    }

    /** Carries the SMS; true when it was delivered. */
    public static boolean carry(Context context, String to, String text, PendingIntent sent, PendingIntent delivered)
            throws PendingIntent.CanceledException {
        if (sent != null)
            sent.send(context, Activity.RESULT_OK, null);
        boolean taken = StandInServer.records() != null && RetEntities.receiveSms(StandInServer.records(), to, text);
        if (delivered != null)
            delivered.send(context, taken ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        return taken;
    }
}
