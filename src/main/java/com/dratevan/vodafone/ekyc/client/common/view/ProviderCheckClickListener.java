/*
 * Click handler that decides, from the activity's vendor name, whether to prompt for installing
 * that vendor's service app or to close the activity. Each vendor branch needs three things: a
 * case-insensitive name match, its own secure preference flag set to true, and its package
 * reported missing by FileUtils.isAppInstalled. The first branch that passes calls
 * RdServiceHelper.showDeviceInstallPrompt with that package's store page. If none passes, the
 * activity finishes.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class ProviderCheckClickListener implements View.OnClickListener {

    final RDServiceYoutubeActivity activity;

    ProviderCheckClickListener(RDServiceYoutubeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null vendor name skips everything, so the tap neither prompts nor finishes the
        // activity.
        if (activity.vendorName != null) {
            // Example: a name matching this branch with its flag true but the package already
            // installed fails here, fails every later name comparison, and ends in finish().
            if (activity.vendorName.equalsIgnoreCase("Morpho") && SecurePreferenceHelper.getSecureBoolean(activity, "morphoCheck") && !FileUtils.isAppInstalled("com.scl.rdservice", activity)) {
                RdServiceHelper.showDeviceInstallPrompt(activity, "https://play.google.com/store/apps/details?id=com.scl.rdservice&hl=en");
            } else if (activity.vendorName.equalsIgnoreCase("Digital Persona") && SecurePreferenceHelper.getSecureBoolean(activity, "precisionCheck") && !FileUtils.isAppInstalled("com.precision.pb510.rdservice", activity)) {
                RdServiceHelper.showDeviceInstallPrompt(activity, "https://play.google.com/store/apps/details?id=com.precision.pb510.rdservice");
            } else if (activity.vendorName.equalsIgnoreCase("Startek") && SecurePreferenceHelper.getSecureBoolean(activity, "startekCheck") && !FileUtils.isAppInstalled("com.acpl.registersdk", activity)) {
                RdServiceHelper.showDeviceInstallPrompt(activity, "https://play.google.com/store/apps/details?id=com.acpl.registersdk&hl=en");
            } else if (activity.vendorName.equalsIgnoreCase("SecuGen") && SecurePreferenceHelper.getSecureBoolean(activity, "secugenCheck") && !FileUtils.isAppInstalled("com.secugen.rdservice", activity)) {
                RdServiceHelper.showDeviceInstallPrompt(activity, "https://play.google.com/store/apps/details?id=com.secugen.rdservice&hl=en");
            } else if (activity.vendorName.equalsIgnoreCase("Mantra") && SecurePreferenceHelper.getSecureBoolean(activity, "mantraCheck") && !FileUtils.isAppInstalled("com.mantra.rdservice", activity)) {
                RdServiceHelper.showDeviceInstallPrompt(activity, "https://play.google.com/store/apps/details?id=com.mantra.rdservice&hl=en");
            } else if (activity.vendorName.equalsIgnoreCase("Tatvik") && SecurePreferenceHelper.getSecureBoolean(activity, "tatvikCheck") && !FileUtils.isAppInstalled("com.tatvik.bio.tmf20", activity)) {
                RdServiceHelper.showDeviceInstallPrompt(activity, "https://play.google.com/store/apps/details?id=com.tatvik.bio.tmf20&hl=en");
            } else {
                activity.finish();
            }
        }
    }
}
