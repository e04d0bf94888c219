// Stand-in for the other apps the app starts for a result (RD service, barcode scanner, camera): the result code and data they return.
package devices;

import android.app.Activity;
import android.content.Intent;

/**
 * What an activity started for a result hands back; a test passes it on, e.g. with Robolectric's
 * shadowOf(activity).receiveResult(requestIntent, result.resultCode, result.data).
 */
public final class DeviceResult {

    public final int resultCode;
    public final Intent data;

    DeviceResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    static DeviceResult ok(Intent data) {
        return new DeviceResult(Activity.RESULT_OK, data);
    }

    static DeviceResult cancelled() {
        return new DeviceResult(Activity.RESULT_CANCELED, null);
    }
}
