package com.dratevan.vodafone.ekyc.client.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DateTextWatcher implements TextWatcher {
    private EditText editText;
    private String currentText;
    private String previousText;
    private boolean insertSeparator;
    private boolean removeSeparator;
    private boolean restoreText;
    private boolean selfChanging;

    public DateTextWatcher(EditText editText) {
        this.editText = editText;

        // used to safely set contents in the afterChanged method
        selfChanging = false;

        // set to true when a separator is added
        insertSeparator = false;

        // set to true when the text is restored
        restoreText = false;

        // set to true when a separator is removed
        removeSeparator = false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (i >= 28) {
            this.previousText = charSequence.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // if text is being added
        if (i1 < i2 && !selfChanging) {
            // add a separator at positions 4, 12, 20 and 28
            if (i == 4 || i == 12 || i == 20 || i == 28) {
                currentText = charSequence.toString();
                insertSeparator = true;
            } // reject input beyond position 28
            else if (i >= 28) {
                currentText = charSequence.toString();
                restoreText = true;
            }
        } // otherwise, if text is being removed
        else {
            if (i == 4 || i == 13 || i == 28) {
                currentText = charSequence.toString();
                removeSeparator = true;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (insertSeparator) {
            selfChanging = true;
            insertSeparator = false;
            editText.setText(currentText + " - ");
        } else if (restoreText) {
            restoreText = false;
            selfChanging = true;
            editText.setText(previousText);
        } else if (removeSeparator) {
            removeSeparator = false;
            selfChanging = true;
            // remove last character
            currentText = currentText.substring(0, currentText.length() - 1);
            editText.setText(currentText);
        } else {
            // safe to change content at other times
            selfChanging = false;
            editText.setSelection(editText.getText().length());
        }
    }

}
