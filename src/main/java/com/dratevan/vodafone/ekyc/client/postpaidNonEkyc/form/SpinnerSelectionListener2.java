/*
 * Handles a pick in a flexi row's pack type spinner, which is tagged with the row index. It
 * records the type in the handler's selection list, loads that type's sub-packs into the row's
 * sub-pack spinner, and attaches a FlexiPackSelectionListener to it. The field spinner is the
 * sub-pack spinner and spinner2 is the type spinner; FlexiPackSelectionListener reads both of them
 * back.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;

import java.util.ArrayList;

class SpinnerSelectionListener2 implements AdapterView.OnItemSelectedListener
{
    
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Any type change clears the max-instance input.
        input.setText("");
        
        String selectedItem = adapterView.getSelectedItem().toString();
        
        if (!selectedItem.equals("Select"))
        {
            AppLogger.debug("Tag Value" + adapterView.getTag());
            int viewTag = Integer.parseInt(String.valueOf(adapterView.getTag()));
            
            // The row's old value is replaced by its index string, for example "2" for tag 2, so
            // it is no longer in the list while validateFlexiPackSelection checks the new type.
            formHandler.flexiPackSelections.set(viewTag, "" + String.valueOf(viewTag));
            
            if (formHandler.validateFlexiPackSelection(selectedItem, adapterView, spinner, viewTag))
            {
                formHandler.flexiPackSelections.set(viewTag, selectedItem);
                // Sub-pack names are looked up through the type's id in packTypeIdsByName.
                ArrayList<String> list = formHandler.getFlexiPackNamesByType(formHandler.packTypeIdsByName.get(selectedItem));
                CustomSpinnerAdapter flexiPackAdapter = new CustomSpinnerAdapter(formHandler.activity, R.layout.layout_custom_spinner, list, spinner);
                flexiPackAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
                // "Select" is inserted at index 0, so the list is never empty when the size check
                // below runs.
                list.add(0, "Select");
                spinner.setAdapter(flexiPackAdapter);
                
                if (list.size() > 0)
                {
                    spinner.setOnItemSelectedListener(new FlexiPackSelectionListener(SpinnerSelectionListener2.this));
                }
            }
        }
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> arg0)
    {

    }
    
    // ************************************************************************** //
    
    /**
     * Constructor
     */
    SpinnerSelectionListener2(final PostpaidCafFormHandler formHandler, final EditText input, final Spinner spinner, final Spinner spinner2)
    {
    
        this.formHandler = formHandler;
        this.input = input;
        this.spinner = spinner;
        this.spinner2 = spinner2;
        
    }
    
    final PostpaidCafFormHandler formHandler;
    final EditText input;
    final Spinner spinner;
    final Spinner spinner2;

}
