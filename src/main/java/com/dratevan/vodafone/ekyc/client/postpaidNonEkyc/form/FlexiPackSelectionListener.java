/*
 * Handles a pick in a flexi row's sub-pack spinner. It records the pack type and sub-pack pair in
 * the handler's selection list at the row's index, rejects a pair already chosen, and fills the
 * row's input with the pack's maximum instance count. It reaches the row's widgets through the
 * SpinnerSelectionListener2 that created it.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;

import org.json.me.JSONObject;

class FlexiPackSelectionListener implements AdapterView.OnItemSelectedListener
{
    
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        
        try
        {
            // The spinner's tag is the row's index into flexiPackSelections.
            int viewTag = Integer.parseInt(String.valueOf(adapterView.getTag()));
            String type = parent.spinner2.getSelectedItem().toString();
            String subType = parent.spinner.getSelectedItem().toString();
            
            // Nothing is stored until both spinners hold a real choice.
            if (!(type.equals("Select") || subType.equals("Select")))
            {
                // For example, type "Data" and sub-pack "1GB" give "Data_1GB"; the contains check
                // covers every slot, this row's included.
                String mergedName = type + "_" + subType;
                if (!parent.formHandler.flexiPackSelections.contains(mergedName))
                {
                    parent.formHandler.flexiPackSelections.set(viewTag, mergedName);
                    
                    AppLogger.debug("Flexi ");
                    JSONObject selectedFlexiJson = parent.formHandler.getFlexiPackJson(subType, "");
                    try
                    {
                        // Any failure reading "packMaxinstance", such as a missing key, leaves the
                        // input empty.
                        parent.input.setText(selectedFlexiJson.get("packMaxinstance").toString());
                    } catch (Exception exception1)
                    {
                        parent.input.setText("");
                        AppLogger.errorWithThrowable(exception1);
                    }
                } else
                {
                    // On a duplicate, the sub-pack spinner goes back to "Select" and the slot
                    // falls back to the type name alone.
                    Toast.makeText(parent.formHandler.activity, "Flexi Pack " + subType + " Already Selected", Toast.LENGTH_SHORT).show();
                    parent.spinner.setSelection(0);
                    parent.formHandler.flexiPackSelections.set(viewTag, type);
                }
            }
        } catch (Exception exception)
        {
            AppLogger.errorWithThrowable(exception);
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
    FlexiPackSelectionListener(SpinnerSelectionListener2 parent)
    {
    	this.parent = parent;
    }
    
    final SpinnerSelectionListener2 parent;

}
