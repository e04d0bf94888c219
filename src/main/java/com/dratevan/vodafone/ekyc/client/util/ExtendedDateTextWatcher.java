/*
 * Formats typed text in an EditText. It appends " - " after insertions at certain offsets, trims
 * one more character after deletions at others, and undoes insertions from offset 35 on.
 * onTextChanged only records what to do; afterTextChanged applies it with setText, and
 * selfChanging stops those programmatic edits from being handled as typing.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class ExtendedDateTextWatcher implements TextWatcher {
    private EditText editText;
    private String currentText;
    private String previousText;
    private boolean insertSeparator;
    private boolean removeSeparator;
    private boolean restoreText;
    private boolean selfChanging;

    public ExtendedDateTextWatcher(EditText editText) {
        this.editText = editText;

        selfChanging = false;
        insertSeparator = false;
        restoreText = false;
        removeSeparator = false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // The snapshot is taken before any edit from offset 28 on, so the restore branch can put
        // back the text as it was before the rejected insertion.
        if (start >= 28) {
            this.previousText = charSequence.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // if text is being added
        if (before < count && !selfChanging) {
            // add a separator at positions 4, 12, 20 and 28
            if (start == 4 || start == 12 || start == 20 || start == 28) {
                currentText = charSequence.toString();
                insertSeparator = true;
            } // reject input from position 35 on
            else if (start >= 35) {
                currentText = charSequence.toString();
                restoreText = true;
            }
        } // otherwise, if text is being removed
        else {
            if (start == 4 || start == 13 || start == 28) {
                currentText = charSequence.toString();
                removeSeparator = true;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example, typing a fifth character at offset 4 into "1234" yields "12345", which this
        // branch turns into "12345 - ".
        if (insertSeparator) {
            selfChanging = true;
            insertSeparator = false;
            editText.setText(currentText + " - ");
        } else if (restoreText) {
            restoreText = false;
            selfChanging = true;
            editText.setText(previousText);
        } else if (removeSeparator) {
            // Here currentText is the text after the deletion, so one further trailing character
            // is dropped.
            removeSeparator = false;
            selfChanging = true;
            // remove last character
            currentText = currentText.substring(0, currentText.length() - 1);
            editText.setText(currentText);
        } else {
            // safe to change content at other times
            selfChanging = false;
            // This branch runs when no action is pending, for instance on the nested callback from
            // a setText above when this watcher is registered on editText. It clears the guard and
            // moves the cursor to the end.
            editText.setSelection(editText.getText().length());
        }
    }

}
