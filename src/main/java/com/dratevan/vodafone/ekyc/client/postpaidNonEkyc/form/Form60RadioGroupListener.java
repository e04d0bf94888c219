/*
 * Shows or hides the PAN number row when the PAN option group changes: choosing Form 60 hides it,
 * and choosing PAN number shows it.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dratevan.vodafone.ekyc.client.R;

class Form60RadioGroupListener implements android.widget.RadioGroup.OnCheckedChangeListener
{

    // ************************************************************************** //
    
    @Override
    public void onCheckedChanged(final RadioGroup radioGroup, final int selectedButtonId)
    {
        if (radioGroup != null)
        {
            // The field's parent must be a LinearLayout; toggling that parent hides or shows the
            // whole row.
            LinearLayout container = (LinearLayout) formHandler.panNumberField.getParent();
            // State is read from formHandler.panOptionGroup, not from the ids passed in; any other
            // checked id leaves the visibility unchanged.
            if (formHandler.panOptionGroup.getCheckedRadioButtonId() == R.id.rb_form_60)
            {
                container.setVisibility(View.GONE);
            } else if (formHandler.panOptionGroup.getCheckedRadioButtonId() == R.id.rb_pan_no)
            {
                container.setVisibility(View.VISIBLE);
            }
        }        
    }

    // ************************************************************************** //
    
    /**
     * Constructor
     */
    Form60RadioGroupListener(final PostpaidCafFormHandler formHandler)
    {
        this.formHandler = formHandler;
    }
    
    final PostpaidCafFormHandler formHandler;

}
