/*
 * Handles a change in the waiver multi-select of the verification fragment, and acts only when no
 * dealId is stored. Each selected waiver's id from waiverIds is saved under waiverId, then a
 * VasOnWaiver list fetch starts.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.util.SelectionListener;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.ArrayList;

/**
 * Without a deal, a waiver choice stores the waiver id and reloads the VAS of the waiver.
 */
class WaiverSelectListener implements SelectionListener {
    final PostpaidVerificationFragment owner;

    WaiverSelectListener(PostpaidVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectionChanged(boolean[] selections) {
        String dealId = SecurePreferenceHelper.getSecureString(owner.context, "dealId");
        if (dealId == null || dealId.equals("")) {
            ArrayList selected = owner.waiversSpinner.getSelectedItems();
            // With several waivers selected each save overwrites the last, so waiverId ends as the
            // last item's id; with none selected it keeps its old value and the fetch still runs.
            for (int i = 0; i < selected.size(); i++) {
                String waiverName = selected.get(i).toString();
                AppLogger.debug("Selected Waiver: " + waiverName);
                SecurePreferenceHelper.saveSecureString(owner.context, "waiverId", owner.waiverIds.get(waiverName));
            }
            new FetchLovsTask(owner, (Activity) owner.context, owner.circleCode, owner.retailerCode, "VasOnWaiver").execute();
        }
    }
}
