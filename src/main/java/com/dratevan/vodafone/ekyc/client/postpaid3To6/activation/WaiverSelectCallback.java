/*
 * Selection callback for the waivers selector that, when no deal id is stored, resets the
 * fragment's vasList, stores a waiver id for the selected waivers in secure preferences and starts
 * the VasOnWaiver lookup. When a deal id is present, selection changes are ignored.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

import org.json.me.JSONArray;
import org.json.me.JSONException;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.util.SelectionListener;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class WaiverSelectCallback implements SelectionListener {
    final PostPaidCafValidationFragment fragment;

    WaiverSelectCallback(PostPaidCafValidationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(boolean[] selections) {
        if(SecurePreferenceHelper.getSecureString(this.fragment.context, "dealId") == null || (SecurePreferenceHelper.getSecureString(this.fragment.context, "dealId").equals(""))) {
            AppLogger.debug("****Waiver List On Item Selected called");
            // An existing list is emptied in place, so any other reference to it also sees it
            // empty.
            if(this.fragment.vasList != null) {
                this.fragment.vasList.clear();
            }
            else {
                this.fragment.vasList = new ArrayList();
            }

            ArrayList selectedItems = this.fragment.waiversSelector.getSelectedItems();
            JSONArray selectedWaivers = new JSONArray();
            for(int i = 0; i < selectedItems.size(); ++i) {
                selectedWaivers.put(selectedItems.get(i));
            }

            for(int i = 0; i < selectedWaivers.length(); ++i) {
                try {
                    String waiverName = selectedWaivers.get(i).toString();
                    Log.d("Values for spinner one", "" + selectedWaivers);
                    AppLogger.debug("Selected Waiver: " + waiverName);
                    AppLogger.debug("Selected Waiver ID: " + this.fragment.waiverIds.get(waiverName));
                    // Each pass overwrites the same waiverId key, so with several selections only
                    // the last one's id is kept. With none selected, the stored id is left
                    // unchanged.
                    SecurePreferenceHelper.saveSecureString(this.fragment.context, "waiverId", this.fragment.waiverIds.get(waiverName));
                }
                catch(JSONException e) {
                    AppLogger.errorWithThrowable(e);
                }
            }

            // The lookup starts even when nothing is selected.
            new LovFetchTask2(this.fragment, ((Activity)this.fragment.context), this.fragment.circleCode, this.fragment.retailerCode, "VasOnWaiver").execute();
        }
    }
}
