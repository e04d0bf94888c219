/*
 * Sends a one-finger capture request to an external RD service app, fixed by package name, using a
 * PidOptions string built by concatenation rather than a DOM. checkScanner opens the INFO activity
 * with request code 500. startCapture opens the CAPTURE activity with request code 501. Each
 * launch happens only after a package manager lookup finds a matching activity, and results return
 * to the hosting activity's onActivityResult.
 */
package com.dratevan.vodafone.ekyc.client.fingerprint;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;

import java.util.List;

public class PrecisionScanner implements PrecisionCapture {
    Activity activity;
    List deviceList;
    private Intent infoIntent;
    private Intent captureIntent;
    private String format = "0";
    private PackageManager packageManager;
    /**
     * Intent extra name that the capture options are sent under.
     */
    private String extraKey = "PID_OPTIONS";

    public PrecisionScanner(Activity activity) {
        this.activity = activity;
    }

    public void checkScanner() {
        try {
            this.infoIntent = new Intent("in.gov.uidai.rdservice.fp.INFO");
            this.infoIntent.setPackage("com.precision.pb510.rdservice");
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY; with no match, a toast replaces the
            // launch.
            this.deviceList = this.activity.getPackageManager().queryIntentActivities(this.infoIntent, 65536);
            boolean isIntentSafe = false;
            if (this.deviceList.size() > 0) {
                isIntentSafe = true;
            }
            if (!isIntentSafe) {
                Toast.makeText(this.activity, "No Finger Scanner Support available", Toast.LENGTH_SHORT).show();
                return;
            }
            this.activity.startActivityForResult(this.infoIntent, 500);
            // Blocks the caller for one second after the launch request; an interruption is only
            // logged.
            Thread.sleep(1000);
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
    }

    @Override
    public void startCapture() {
        // Compared with the DOM builders, this string uses ver 1.0 on the root, a 15000 timeout,
        // posh 0 and a LockingKey Param. The wadh value from RdServiceHelper is spliced in as-is
        // between the quotes.
        String pidOption = "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" wadh=\""+ RdServiceHelper.getWadhValue(activity)+"\" posh=\"0\"/><CustOpts> <Param name=\"LockingKey\" value=\"\" /> </CustOpts></PidOptions>";
        launchCapture(pidOption);
    }

    private void launchCapture(String pidOptions) {
        AppLogger.verbose("Request pid Precision", pidOptions);
        // Same ERROR-prefix guard as the other scanners.
        if (pidOptions.startsWith("ERROR")) {
            Toast.makeText(this.activity, pidOptions + " occurred while generating PID Option XML", Toast.LENGTH_SHORT).show();
            return;
        }
        this.captureIntent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
        this.captureIntent.setPackage("com.precision.pb510.rdservice");
        this.packageManager = this.activity.getPackageManager();
        // CAPTURE is resolved separately from INFO; an empty list means no activity in the package
        // answers it.
        this.deviceList = this.packageManager.queryIntentActivities(this.captureIntent, 65536);
        boolean isIntentSafe = false;
        if (this.deviceList.size() > 0) {
            isIntentSafe = true;
        }
        if (!isIntentSafe) {
            Toast.makeText(this.activity, "No Finger Scanner Support available", Toast.LENGTH_SHORT).show();
            return;
        }
        this.captureIntent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        this.captureIntent.putExtra(this.extraKey, pidOptions);
        this.activity.startActivityForResult(this.captureIntent, 501);
    }
}
