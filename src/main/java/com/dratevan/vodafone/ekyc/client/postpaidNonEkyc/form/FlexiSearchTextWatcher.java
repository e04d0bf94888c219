/*
 * Drives the tariff plan search popup from the tariff plan field. As the text grows, it picks the
 * flexi, consumer or corporate plan list from secure preference flags and builds a fresh adapter
 * and SearchListDialog over that list; at three characters it filters and shows the popup. It
 * shares the adapter and popup with FilterCompleteListener through package fields, and it tracks
 * the last text in formHandler.previousText.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.SearchListDialog;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.ArrayList;

class FlexiSearchTextWatcher implements TextWatcher
{

    // ************************************************************************** //
    
    @Override
    public void beforeTextChanged(CharSequence sequence, final int start, final int count, final int after)
    {
        
    }

    @Override
    public void onTextChanged(CharSequence sequence, final int start, final int before, final int count)
    {
        // Only growth triggers a search: going from "ab" to "abc" does, but deleting back to "ab"
        // does not.
        if (formHandler.previousText.length() < sequence.toString().length())
        {
            String searchString = formHandler.tariffPlanField.getText().toString();
            ArrayList<String> tariffPlans = new ArrayList<String>();
            // "isFlexi" equal to "Y" takes priority. Otherwise "isCorporate" picks the consumer
            // list on "N" or the corporate list on "Y", and any other value leaves an empty list.
            if(SecurePreferenceHelper.getSecureString(formHandler.activity, "isFlexi").equals("Y"))
            {
                tariffPlans = formHandler.flexiTariffPlans;
            }
            else{
            if(SecurePreferenceHelper.getSecureString(formHandler.activity, "isCorporate").equals("N"))
            {
                tariffPlans = formHandler.consumerTariffPlans;
            }
            else{
                if(SecurePreferenceHelper.getSecureString(formHandler.activity, "isCorporate").equals("Y"))
                {
                    tariffPlans = formHandler.corporateTariffPlans;
                }
            }
            }
            // A new adapter and popup are built on each growing keystroke, replacing the ones the
            // fields held.
            adapter = new ArrayAdapter<String>(formHandler.activity, R.layout.layout_custom_list_item, tariffPlans);
            popup = new SearchListDialog(formHandler.activity, tariffPlans, formHandler, formHandler.tariffPlanField, adapter);
            
            // The search popup opens once exactly three characters are typed
            if (sequence.length() == 3)
            {
                adapter.getFilter().filter(searchString, new FilterCompleteListener(this, searchString));
                if (!popup.isShowing())
                {
                    popup.show();
                }                
            }
        }
        // Updated on every change, deletions included, so the next comparison uses the latest
        // text.
        formHandler.previousText = sequence.toString();
    }

    @Override
    public void afterTextChanged(Editable sequence)
    {
        
    }

    // ************************************************************************** //
    
    /**
     * Constructor
     */
    FlexiSearchTextWatcher(final PostpaidCafFormHandler formHandler)
    {
        this.formHandler = formHandler;
    }
    
    ArrayAdapter<String> adapter;
    SearchListDialog popup;
    final PostpaidCafFormHandler formHandler;

}
