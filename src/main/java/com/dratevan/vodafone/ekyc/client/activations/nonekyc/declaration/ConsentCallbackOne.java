/*
 * Handles the two buttons of the FRC choice dialog on the subscriber declaration screen. Proceed
 * opens the sub-consent sheet and stores true under a secure boolean preference. Cancel submits
 * the declaration, moves on to POI/POA and stores false.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class ConsentCallbackOne implements SyncCallback {
	final SubscriberDeclarationFragment owner;

	ConsentCallbackOne(SubscriberDeclarationFragment fragment) {
		this.owner = fragment;
	}

	public void onProceed() {
		this.owner.openSubConsent();
		SecurePreferenceHelper.saveSecureBoolean(this.owner.getActivity(), "jandk_ane_circle_is", true);
	}

	public void onCancel() {
		// The declaration is written into the host activity's model before the fragment is
		// replaced by the POI/POA screen.
		this.owner.submitDeclaration();
		this.owner.openPoiPoaDeclaration();
		SecurePreferenceHelper.saveSecureBoolean(this.owner.getActivity(), "jandk_ane_circle_is", false);
	}
}
