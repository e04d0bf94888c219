/*
 * Reacts to a change in the waiver multi-select spinner while no deal id is stored. It resets the
 * handler's selected VAS names, stores a waiver id from the current selection in secure
 * preferences, and starts a "VasOnWaiver" list-of-values fetch.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.util.Log;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.util.SelectionListener;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.ArrayList;

import org.json.me.JSONArray;
import org.json.me.JSONException;

class WaiverSelectionHandler implements SelectionListener
{

    // ************************************************************************** //
    
    @Override
    public void onSelectionChanged(final boolean[] selectedFlags)
    {
        // A null or empty "dealId" counts as no deal; when a deal is set, the change is ignored.
        // The flags argument is not read, and the spinner is queried directly.
        if ((SecurePreferenceHelper.getSecureString(formHandler.activity, "dealId") == null) || (SecurePreferenceHelper.getSecureString(formHandler.activity, "dealId").equals("")))
        {
            AppLogger.debug("****Waiver List On Item Selected called");
            if (formHandler.selectedVasNames != null){
            formHandler.selectedVasNames.clear();
            }else{
                formHandler.selectedVasNames = new ArrayList<String>();
            }

            // The selected items are copied into a JSONArray and then read back from it one by
            // one.
            ArrayList al_string = formHandler.waiversSpinner.getSelectedItems();
            JSONArray ja = new JSONArray();
            for (int i = 0; i < al_string.size(); i++) {
                ja.put(al_string.get(i));
            }
            
            for (int i = 0; i < ja.length(); i++)
            {
                try
                {
                   String selectedWaiver = ja.get(i).toString();
                   Log.d("Values for spinner one", "" + ja);
                    AppLogger.debug("Selected Waiver: " + selectedWaiver);
                    AppLogger.debug("Selected Waiver ID: " + formHandler.waiverIdsByName.get(selectedWaiver));
                    // Each pass overwrites "waiverId", so the last selected waiver wins: a
                    // selection list of A then B stores B's id. With nothing selected, the stored
                    // id keeps its earlier value.
                    SecurePreferenceHelper.saveSecureString(formHandler.activity, "waiverId", formHandler.waiverIdsByName.get(selectedWaiver));
                } catch (JSONException exception)
                {
                    AppLogger.errorWithThrowable(exception);
                }
            }

            // The fetch starts even when no waiver is selected.
            new LovFetchTask(formHandler, formHandler.activity, formHandler.circleCode, formHandler.retailerCode, "VasOnWaiver").execute();
        }
        
    }

    // ************************************************************************** //
    
    /**
     * Constructor
     */
    WaiverSelectionHandler(final PostpaidCafFormHandler formHandler)
    {
        this.formHandler = formHandler;
    }
    
    final PostpaidCafFormHandler formHandler;

}
