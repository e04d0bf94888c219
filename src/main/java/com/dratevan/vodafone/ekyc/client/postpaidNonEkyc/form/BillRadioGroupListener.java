/*
 * Shows or hides the existing-credit-limit section of the postpaid form when the bill option radio
 * group changes. For MNP activations it also keeps the competitor credit limit field in step with
 * that section. It reads and writes widgets held by the shared PostpaidCafFormHandler instead of
 * using the ids passed to the callback.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dratevan.vodafone.ekyc.client.R;

class BillRadioGroupListener implements android.widget.RadioGroup.OnCheckedChangeListener
{

    // ************************************************************************** //
    
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int selectedButtonId)
    {
        if (radioGroup != null)
        {
            // The field's direct parent must be a LinearLayout or the cast throws; toggling that
            // parent hides or shows the whole labelled row.
            LinearLayout container = (LinearLayout) formHandler.existingCreditLimitField.getParent();
            if (formHandler.billOptionGroup.getCheckedRadioButtonId() == R.id.rb_with_bill)
            {
                container.setVisibility(View.VISIBLE);
                // For MNP, the competitor limit is locked and copied from the existing limit, so
                // "500" entered there becomes "500" here, and its mandatory marker is shown.
                if(formHandler.isMnpActivation == true){
                    formHandler.competitorCreditLimitField.setEnabled(false);
                formHandler.competitorCreditLimitField.setText(formHandler.existingCreditLimitField.getText().toString());
                formHandler.creditMandatoryLabel.setVisibility(View.VISIBLE);
                }
            } else if (formHandler.billOptionGroup.getCheckedRadioButtonId() == R.id.rb_without_bill)
            {
                container.setVisibility(View.GONE);
                // Undoes the with-bill branch: the field is editable again, emptied, and its
                // mandatory marker is hidden.
                if(formHandler.isMnpActivation == true){
                    formHandler.competitorCreditLimitField.setEnabled(true);
            	formHandler.competitorCreditLimitField.setText("");
            	formHandler.creditMandatoryLabel.setVisibility(View.GONE);
                }
            }
        }
    }

    // ************************************************************************** //
    
    /**
     * Constructor
     */
    BillRadioGroupListener(final PostpaidCafFormHandler formHandler)
    {
        this.formHandler = formHandler;
    }
    
    final PostpaidCafFormHandler formHandler;

}
