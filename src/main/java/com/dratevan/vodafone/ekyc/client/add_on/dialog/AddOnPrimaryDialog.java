/*
 * Shows a full-width dialog with no title that collects a primary mobile number and a SIM number.
 * A tap on Next goes to PrimaryNextClickListener, which calls validateInputs before it does
 * anything. Validation checks the fields in order and stops at the first bad one, showing a toast
 * and moving focus to that field. The listener reads the package-private fields directly and
 * writes the generated id into deviceId.
 */
package com.dratevan.vodafone.ekyc.client.add_on.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

public class AddOnPrimaryDialog extends Dialog {

    private Button nextButton;
    /**
     * Package-private so PrimaryNextClickListener can reach the host activity, the two input
     * fields and deviceId without accessors.
     */
    Activity activity;
    EditText primaryNumberField;
    EditText simNumberField;

    /**
     * Stays null until PrimaryNextClickListener fills it after validation succeeds.
     */
    String deviceId;

    public AddOnPrimaryDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_for_add_on_primary_no_input);

        nextButton = findViewById(R.id.btn_next);
        primaryNumberField = findViewById(R.id.et_enter_primary_no);
        simNumberField = findViewById(R.id.et_enter_sim_no);

        // Width is set to MATCH_PARENT a second time, through the window attributes, after the
        // content view is in place.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        this.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        nextButton.setOnClickListener(new PrimaryNextClickListener(this));
    }

    /**
     * Returns true only when both fields pass. The primary number is checked first, so when both
     * fields are invalid only the primary-number toast appears and focus goes to that field.
     */
    boolean validateInputs() {
        boolean validated = false;
        if (!AadhaarValidator.isValidMobileNumber(primaryNumberField.getText().toString().trim())) {
            Toast.makeText(activity, "Please Enter Valid Primary Number", Toast.LENGTH_SHORT).show();
            primaryNumberField.requestFocus();
        } else if (!isValidSimNumber(simNumberField.getText().toString().trim())) {
            Toast.makeText(activity, "Please Enter Valid Sim Number", Toast.LENGTH_SHORT).show();
            simNumberField.requestFocus();
        } else {
            validated = true;
        }
        return validated;
    }

    /**
     * Accepts 19 or 20 digits once spaces and hyphens are removed. For example, "8991 1234 5678
     * 9012 345" becomes 19 digits and passes, while 18 or 21 digits fail.
     */
    private boolean isValidSimNumber(String number) {
        return number != null && (matchesDigitCount(number, 19) || matchesDigitCount(number, 20));
    }

    /**
     * Returns false for null input or a count of zero. Otherwise it builds the pattern \d{n}, and
     * String.matches must cover the whole string, so any leftover letter or other separator fails.
     */
    private boolean matchesDigitCount(String input, int digit) {

        if (input == null || digit == 0) {
            return false;
        }

        // Only spaces and hyphens are stripped; dots, slashes or other characters stay in and make
        // the match fail.
        String sanitizedInput = input.trim().replace(" ", "").replace("-", "");
        String pattern = "\\d{" + digit + "}";

        return sanitizedInput.matches(pattern);
    }

}
