// Stand-in for the barcode scanner app (intent com.google.zxing.client.android.dratevan.SCAN): reads a printed label.
package devices;

import android.content.Intent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app asks the scanner for one kind of number in the extra "SCAN": "SIMNO" (the SIM's 19 or
 * 20 digit ICCID) or "MOBILENO"/"ONLYMOBILENO" (a 10 digit mobile number). The scanner answers the
 * first such number on the label in the extra SCAN_RESULT, or cancels when the label has none.
 */
public final class BarcodeScanner {

    public static final String ACTION = "com.google.zxing.client.android.dratevan.SCAN";

    private BarcodeScanner() {
    }

    /** The scan of a label (the text printed under its barcode) for the request. */
    public static DeviceResult scan(Intent request, String label) {
        String wanted = request.getStringExtra("SCAN");
        Pattern pattern = "SIMNO".equals(wanted) ? Pattern.compile("(?<![0-9])[0-9]{19,20}(?![0-9])")
                : Pattern.compile("(?<![0-9])(?:\\+?91)?([6-9][0-9]{9})(?![0-9])");
        Matcher matcher = pattern.matcher(label);
        if (!matcher.find())
            return DeviceResult.cancelled();
        String value = matcher.groupCount() > 0 ? matcher.group(1) : matcher.group();
        Intent result = new Intent(ACTION);
        result.putExtra("SCAN_RESULT", value);
        result.putExtra("SCAN_RESULT_FORMAT", "SIMNO".equals(wanted) ? "CODE_128" : "QR_CODE");
        return DeviceResult.ok(result);
    }
}
