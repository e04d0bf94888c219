/*
 * Watches the mobile number field and, once it holds exactly 13 characters on the eSIM SIMEX path,
 * clears the four SIM segments and fetches subscriber details. The screen's readyForInput flag
 * makes this happen once each time the field reaches 13. beforeTextChanged sets the flag while the
 * field is still shorter than 13, and the fetch branch clears it.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.text.Editable;
import android.text.TextWatcher;

class EsimNumberWatcher implements TextWatcher {
    final NonEkycNumberFragment screen;

    EsimNumberWatcher(NonEkycNumberFragment numberFragment) {
        screen = numberFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // For example, typing the 13th character sees a length of 12 here, which sets the flag.
        // Editing a character while already at 13 sees 13, which leaves the flag false, so no
        // second fetch occurs.
        if (screen.mobileNoEditText.getText().length() < 13) {
            screen.readyForInput = true;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (screen.mobileNoEditText.getText().equals("")) {
            screen.mobileNoEditText.setSelection(screen.mobileNoEditText.getText().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (screen.mobileNoEditText.getText().length() == 13) {
            // All of these must hold: the "simexEsimCircles" value is present, fromSource is
            // "eSIM" in any case, the SIMEX flag matches, and the flag is armed.
            if (screen.activationFacade.hasValue("simexEsimCircles")
                    && screen.fromSource != null
                    && !screen.fromSource.equalsIgnoreCase("")
                    && !screen.fromSource.equalsIgnoreCase("null")
                    && screen.fromSource.equalsIgnoreCase("eSIM")
                    && screen.esimSimexFlag.equalsIgnoreCase("esim_simex")
                    && screen.readyForInput) {

                // The flag is cleared first, before the segments are emptied. Emptying a segment
                // fires its own watcher, and an emptied second, third or fourth segment sends
                // focus and highlight back one field.
                screen.readyForInput = false;
                screen.simPartOneEditText.setText("");
                screen.simPartTwoEditText.setText("");
                screen.simPartThreeEditText.setText("");
                screen.simPartFourEditText.setText("");
                screen.mobileNumber = screen.stripSeparators(screen.mobileNoEditText.getText().toString().trim());
                // A number that fails validateMobileOnly leaves the flag cleared, so nothing is
                // fetched until the field drops below 13 and reaches it again.
                if (screen.validateMobileOnly(screen.mobileNumber)) {
                    screen.fetchSubscriberDetails();
                }
            }
        }
    }
}
