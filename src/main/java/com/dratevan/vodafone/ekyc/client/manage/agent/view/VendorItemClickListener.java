/*
 * Handles a tap on an RD service vendor in the registration screen's device list. It saves the
 * chosen vendor name in secure preferences, then either opens the demo video screen or calls the
 * screen's promptVendorInstall. The video ID is read from secure preferences under a key fixed for
 * each known vendor name. An unknown vendor, or a null or empty ID, takes the promptVendorInstall
 * path. The selection dialog is dismissed afterwards, including when an exception has been caught
 * and logged.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.RDServiceYoutubeActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.ArrayList;

class VendorItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityRegistration registration;
    /**
     * The adapter supplies the name that is saved and shown, while vendors supplies the name that
     * is matched. Both are read at the same position, so the two must list vendors in the same
     * order.
     */
    final ArrayAdapter adapter;
    final ArrayList vendors;

    VendorItemClickListener(ActivityRegistration activityRegistration, ArrayAdapter arrayAdapter, ArrayList vendors) {
        this.registration = activityRegistration;
        this.adapter = arrayAdapter;
        this.vendors = vendors;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            String videoId;
            // Saved before the video lookup, so the name is stored even when the install prompt is
            // shown instead.
            SecurePreferenceHelper.saveSecureString(this.registration, "vendorName", this.adapter.getItem(position).toString());
            Intent intent = new Intent(this.registration, RDServiceYoutubeActivity.class);
            intent.putExtra("vendorName", this.adapter.getItem(position).toString());
            intent.putExtra("title", "RD Service");
            intent.putExtra("subtitle", "Registration demo video");
            intent.putExtra("note", "Kindly watch video below for registration demo");
            // Matching is case-insensitive; for example, "morpho" selects the morpho_video_id key.
            // The list entry is cast to String, so any other type throws and is logged by the
            // catch.
            if (((String) this.vendors.get(position)).equalsIgnoreCase("Morpho")) {
                videoId = SecurePreferenceHelper.getSecureString(this.registration, "morpho_video_id");
                intent.putExtra("youtubeVedioId", videoId);
            } else if (((String) this.vendors.get(position)).equalsIgnoreCase("Digital Persona")) {
                videoId = SecurePreferenceHelper.getSecureString(this.registration, "precision_video_id");
                intent.putExtra("youtubeVedioId", videoId);
            } else if (((String) this.vendors.get(position)).equalsIgnoreCase("Startek")) {
                videoId = SecurePreferenceHelper.getSecureString(this.registration, "starteck_video_id");
                intent.putExtra("youtubeVedioId", videoId);
            } else if (((String) this.vendors.get(position)).equalsIgnoreCase("SecuGen")) {
                videoId = SecurePreferenceHelper.getSecureString(this.registration, "secugen_video_id");
                intent.putExtra("youtubeVedioId", videoId);
            } else if (((String) this.vendors.get(position)).equalsIgnoreCase("Mantra")) {
                videoId = SecurePreferenceHelper.getSecureString(this.registration, "mantra_video_id");
                intent.putExtra("youtubeVedioId", videoId);
            } else if (((String) this.vendors.get(position)).equalsIgnoreCase("Tatvik")) {
                videoId = SecurePreferenceHelper.getSecureString(this.registration, "tatvik_video_id");
                intent.putExtra("youtubeVedioId", videoId);
            } else if (((String) this.vendors.get(position)).equalsIgnoreCase("Gemalto")) {
                videoId = SecurePreferenceHelper.getSecureString(this.registration, "gemalto_video_id");
                intent.putExtra("youtubeVedioId", videoId);
            } else {
                // Unknown vendors get an empty ID, which sends them to the install prompt below.
                videoId = "";
            }
            // Both a null and an empty ID count as missing.
            if (videoId != null && !"".equals(videoId)) {
                this.registration.startActivity(intent);
            } else {
                this.registration.promptVendorInstall(this.adapter.getItem(position).toString());
            }
        }
        catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        // Outside the try, so the dialog closes whether the tap succeeded or failed.
        this.registration.deviceSelectionDialog.dismiss();
    }
}
