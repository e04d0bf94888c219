/*
 * Text watcher that disables the fields named first to fourth on every change. After each change
 * it also greys the field named fifth and switches the fragment's iris icon to the iris_green
 * drawable.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class IrisFieldDisableWatcher implements TextWatcher {

    final RetailerVerificationFragment2 fragment;

    final EditText first;

    final EditText second;

    final EditText third;

    final EditText fourth;

    final EditText fifth;

    IrisFieldDisableWatcher(RetailerVerificationFragment2 fragment, EditText first, EditText second, EditText third, EditText fourth, EditText fifth) {
        this.fragment = fragment;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // These run on any edit, including a deletion down to empty. Once any change occurs the
        // icon stays green, since this class never switches it back.
        fifth.setBackgroundResource(R.color.aadhar_grey);
        fragment.irisIcon.setBackgroundResource(R.drawable.iris_green);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // There is no length check, so a single keystroke locks all four fields and nothing here
        // unlocks them.
        first.setEnabled(false);
        second.setEnabled(false);
        third.setEnabled(false);
        fourth.setEnabled(false);
    }
}
