/*
 * Shows a full-width dialog with no title, offering postpaid and pretopost choices; a touch
 * outside does not cancel it. A click on postpaid calls openPostpaidActivity, which stores
 * consumer and non-corporate preferences and starts PostpaidNonEkycActivity. A click on pretopost
 * calls checkLocationMode, which reads the system location mode. If the mode is high enough it
 * starts PreToPostMainActivity; otherwise it asks for confirmation through
 * LocationSettingsCallback. The listeners and the callback reach the host through the
 * package-private activity field.
 */
package com.dratevan.vodafone.ekyc.client.add_on.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.add_on.addonactivation.ActivityAddOn;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.pretopost.view.PreToPostMainActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

public class PostpaidOrPretopostDialog extends Dialog {

    /**
     * Host activity; openPostpaidActivity checks it for null and finishing, but checkLocationMode
     * uses it without that check.
     */
    Activity activity;
    String source;

    public PostpaidOrPretopostDialog(Activity activity, String source) {
        super(activity);
        this.activity = activity;
        this.source = source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_for_postpiad_or_pretopost);

        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        this.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        RadioButton postpaid = findViewById(R.id.radio_postpaid_ioip);
        RadioButton pretopost = findViewById(R.id.radio_pretopost);

        // setChecked does not fire the click listener, so the default selection opens nothing
        // until the user actually taps a button.
        postpaid.setChecked(true);

        postpaid.setOnClickListener(new PostpaidClickListener(this));
        pretopost.setOnClickListener(new PretopostClickListener(this));
    }

    /**
     * Does nothing when the activity is null or finishing. Otherwise the agent option and
     * isCorporate "N" are stored before PostpaidNonEkycActivity starts, with "from" set to
     * "AddOn".
     */
    void openPostpaidActivity() {
        if (activity != null && !activity.isFinishing()) {

            SecurePreferenceHelper.saveSecureString(activity, activity.getResources().getString(R.string.agent_option), activity.getResources().getString(R.string.agent_Consumer));
            SecurePreferenceHelper.saveSecureString(activity, "isCorporate", "N");

            this.dismiss();

            // When the host is ActivityAddOn it is finished here, so it is removed from the back
            // stack before the postpaid screen opens.
            if (activity instanceof ActivityAddOn) {
                this.dismiss();
                activity.finish();
            }

            Intent in = new Intent(activity, PostpaidNonEkycActivity.class);
            in.putExtra("from", "AddOn");
            activity.startActivity(in);

        }
    }

    /**
     * With location off, or in battery-saving or sensors-only mode, the user sees a confirmation
     * dialog and no activity starts. Any other mode value starts PreToPostMainActivity with isFrom
     * "PreToPostNonEkyc" and from "AddOn". If the setting is missing, the exception is only logged
     * and nothing opens.
     */
    void checkLocationMode() {
        try {
            int locationMode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);

            if (locationMode == android.provider.Settings.Secure.LOCATION_MODE_OFF) {
                String confirmationMessage = "Kindly turn on Location Mode.Do you want to enable it now?";
                showLocationDialog(confirmationMessage);
            } else if (locationMode == android.provider.Settings.Secure.LOCATION_MODE_BATTERY_SAVING || locationMode == android.provider.Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {

                String confirmationMessage = "Kindly ensure you have set your Location Mode to High Accuracy for better performance.Do you want to change it now?";
                showLocationDialog(confirmationMessage);
            } else {
                Intent intent = new Intent(activity, PreToPostMainActivity.class);
                intent.putExtra("isFrom", "PreToPostNonEkyc");
                intent.putExtra("from", "AddOn");
                activity.startActivity(intent);
            }
        } catch (Settings.SettingNotFoundException e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Skips the prompt when the activity is finishing, and logs rather than throws any failure
     * while building or showing the dialog.
     */
    private void showLocationDialog(String message) {
        try {
            if (!activity.isFinishing()) {
                DialogButton[] playOptions = new DialogButton[2];
                playOptions[0] = DialogButton.BOTH;

                // Proceeding in this dialog leaves for the system settings screen and finishes the
                // host activity.
                SyncCallback callback = new LocationSettingsCallback(this);
                new CustomAlertDialog(activity, "", message, callback, playOptions).show();
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

}
