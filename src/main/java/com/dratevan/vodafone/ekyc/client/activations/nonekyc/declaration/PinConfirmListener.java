/*
 * Receives the mPin from MpinDialog on the premium path, starts ActivationSubmitTask with it and
 * closes the prompt.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.common.view.ResultListener;

class PinConfirmListener implements ResultListener {

    final NumberConfirmClickListener parent;

    PinConfirmListener(NumberConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(String result, boolean retry) {
        // A null or non-blank result goes ahead. An empty or whitespace-only result shows a toast
        // and leaves the prompt open for another try.
        if (result == null || result.trim().length() != 0) {
            new ActivationSubmitTask(this.parent.fragment, this.parent.fragment.getActivity(), true, result).execute();
            this.parent.fragment.popupView.dismiss();
            return;
        }
        Toast.makeText(this.parent.fragment.getActivity(), "Please enter valid mPin", Toast.LENGTH_LONG).show();
    }
}
