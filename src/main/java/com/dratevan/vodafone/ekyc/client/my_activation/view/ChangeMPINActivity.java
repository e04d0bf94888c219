/*
 * Lets a retailer change their MPIN. Three fields take the current, new and re-entered PIN, and
 * the submit button runs a chain of checks that stops at the first failure with a toast. When
 * every check passes, the current PIN is Base64-encoded without its trailing newline. It goes to
 * ChangeMpinTask together with the stored retailer number and the raw new and confirm values, and
 * the task calls the MpinService found through ServiceLocator. On success the task calls
 * showExitDialog, whose OK opens the home screen via HomeNavigationCallback.
 */
package com.dratevan.vodafone.ekyc.client.my_activation.view;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.mpin.api.MpinService;

public class ChangeMPINActivity extends ActivityBase implements View.OnClickListener {
    private EditText currentMpinField;
    private EditText newMpinField;
    private EditText reenterMpinField;
    private Button submitButton;

    /**
     * Set in onClick on each valid submit, just before the task is created from them.
     */
    private String retailerNumber;
    private String encodedPin;
    private String trimmedEncodedPin;
    private String newPin;

    private String confirmPin;

    /**
     * Package-private so that ChangeMpinTask can call changeMpin on it. initService looks it up
     * once.
     */
    MpinService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_change_mpin, containerLayout);
        bindViews(view);
        initService();

    }

    private void bindViews(View view) {

        currentMpinField = (EditText) view.findViewById(R.id.et_current_mpin);
        newMpinField = (EditText) view.findViewById(R.id.et_new_mpin);
        reenterMpinField = (EditText) view.findViewById(R.id.et_reenter_mpin);
        submitButton = (Button) view.findViewById(R.id.btn_search);
        submitButton.setOnClickListener(this);
    }

    // Sets the title and looks up the change-MPIN service.
    private void initService() {
        setTitle("Change MPIN");


        // The lookup runs only while no service is held, so repeated calls reuse the first
        // instance.
        if (service == null) {
            ServiceLocator serviceLocator = ServiceLocator.getInstance(this);
            service = (MpinService) serviceLocator.getService("SER_CHANGE_MPIN_FACDE");
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent unless every check in areInputsValid passes.
        if (areInputsValid()) {
            // The retailer number is passed exactly as stored, without the ValueDecoder.decode
            // step the report screens apply.
            retailerNumber = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");

            // Only the current PIN is trimmed and encoded; the new and confirm PINs are sent
            // untrimmed and unencoded. getBytes uses the platform default charset.
            byte[] actualPin = currentMpinField.getText().toString().trim().getBytes();
            newPin = newMpinField.getText().toString();
            confirmPin = reenterMpinField.getText().toString();

            // Base64.DEFAULT ends the output with a newline. For example, "1234"
            // becomes "MTIzNA==\n".
            encodedPin = Base64.encodeToString(actualPin, Base64.DEFAULT);

            // Removes the last character only when it is a newline. Base64.DEFAULT wraps at 76
            // output characters, so an input of up to 57 bytes gives one line with a single
            // trailing newline.
            if (encodedPin != null && encodedPin.length() > 0 && encodedPin.charAt(encodedPin.length() - 1) == '\n') {
                trimmedEncodedPin = encodedPin.substring(0, encodedPin.length() - 1);
            }
            ChangeMpinTask changeMpinTask = new ChangeMpinTask(this, this, retailerNumber, trimmedEncodedPin, newPin, confirmPin);
            // The result is delivered to ChangeMpinTask.handleResponse.
            changeMpinTask.execute();
        }
    }

    // Validates the entered MPINs and shows a toast for the first problem found.
    private boolean areInputsValid() {
        boolean isEnable = false;

        // Order matters: emptiness is checked for all three fields before any length check, so a
        // blank field reports missing rather than too short. Length only has to be at least 4
        // after trimming, so "123" fails and "12345" passes.
        if (currentMpinField.getText().toString().trim().equals("")) {
            Toast.makeText(ChangeMPINActivity.this, "Please enter current MPIN", Toast.LENGTH_SHORT).show();
        } else if (newMpinField.getText().toString().trim().equals("")) {
            Toast.makeText(ChangeMPINActivity.this, "Please enter new MPIN", Toast.LENGTH_SHORT).show();
        } else if (reenterMpinField.getText().toString().trim().equals("")) {
            Toast.makeText(ChangeMPINActivity.this, "Please Re-enter MPIN", Toast.LENGTH_SHORT).show();
        } else if (currentMpinField.getText().toString().trim().length() < 4) {
            Toast.makeText(ChangeMPINActivity.this, "Please enter 4 digit current MPIN", Toast.LENGTH_SHORT).show();
        } else if (newMpinField.getText().toString().trim().length() < 4) {
            Toast.makeText(ChangeMPINActivity.this, "Please enter 4 digit new MPIN", Toast.LENGTH_SHORT).show();
        } else if (reenterMpinField.getText().toString().trim().length() < 4) {
            Toast.makeText(ChangeMPINActivity.this, "Please enter 4 digit re-erntered MPIN", Toast.LENGTH_SHORT).show();
        } else if (!(newMpinField.getText().toString().equals(reenterMpinField.getText().toString()))) {
            Toast.makeText(ChangeMPINActivity.this, "new MPIN and re-entered MPIN should be same", Toast.LENGTH_SHORT).show();
        } else if (currentMpinField.getText().toString().trim().equals(newMpinField.getText().toString().trim())) {
            Toast.makeText(ChangeMPINActivity.this, "current MPIN and new MPIN should not be same", Toast.LENGTH_SHORT).show();
        } else if (currentMpinField.getText().toString().trim().equals(reenterMpinField.getText().toString().trim())) {
            Toast.makeText(ChangeMPINActivity.this, "current MPIN and re-entered MPIN should not be same", Toast.LENGTH_SHORT).show();
        } else {
            isEnable = true;
        }
        return isEnable;

    }

    /**
     * Shows errorMessage with a single OK button. HomeNavigationCallback opens the home screen on
     * proceed. Exceptions while showing are logged.
     */
    @Override
    public void showExitDialog(String errorMessage, Boolean isVersionValid) {

        try {
            DialogButton[] mButtons = new DialogButton[1];
            mButtons[0] = DialogButton.OK;
            HomeNavigationCallback callback = new HomeNavigationCallback(this);
            CustomAlertDialog dialogbox = new CustomAlertDialog(this, "", errorMessage, callback, mButtons);

            dialogbox.show();
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
    }
}
