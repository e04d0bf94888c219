/*
 * Click handler that, when it holds a url, may reset the scanner preview, open an install link and
 * restore the finger prompt, then dismisses RdServiceHelper.alertDialog if it is showing. The url
 * field also acts as a status value: the text 900 triggers the preview reset.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.R;

final class ScanClickListener implements View.OnClickListener {

    final String url;
    final FingerprintScannerManager scanner;
    final ImageView icon;
    final String message;
    final Context context;
    final TextView statusLabel;

    ScanClickListener(String url, FingerprintScannerManager scanner, ImageView icon,
                      String message, Context context, TextView statusLabel) {
        this.url = url;
        this.scanner = scanner;
        this.icon = icon;
        this.message = message;
        this.context = context;
        this.statusLabel = statusLabel;
    }

    @Override
    public void onClick(View v) {
        if (url != null) {
            if(url.equalsIgnoreCase("900")) {
                scanner.setPreview(icon);
            }
            // An install message opens url with ACTION_VIEW from RdServiceHelper.lastContext, sets
            // installRequired and finishes the activity, so context must be an Activity or the
            // cast throws.
            if(message.contains("Please install")){
                RdServiceHelper.lastContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
                RdServiceHelper.installRequired = true;
                ((Activity)context).finish();
            }

            if(statusLabel!=null && icon!=null){
                statusLabel.setText(context.getResources().getString(R.string.touch_to_scan_finger));
                icon.setBackgroundResource(R.drawable.select_finger_icon);
            }
        }
        // This also runs when url is null.
        if (RdServiceHelper.alertDialog.isShowing()) {
            RdServiceHelper.alertDialog.dismiss();
        }
    }
}
