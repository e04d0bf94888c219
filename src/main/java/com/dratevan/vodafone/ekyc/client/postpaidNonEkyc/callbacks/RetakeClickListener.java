/*
 * Handles the preview's retake button. For Aadhaar, passport, PAN front or voter ID documents that
 * need confirmation, it sets the type's enabled flag from acceptFlag and restarts capture for the
 * field key. Otherwise it retakes by document index. The preview is dismissed afterwards in both
 * cases.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.belrabex.DocumentType;

class RetakeClickListener implements View.OnClickListener {
	RetakeClickListener(ImagePreviewDialog owner) {
		preview = owner;
	}

	final ImagePreviewDialog preview;

	@Override
	public void onClick(View v) {

		if ((preview.owner.selectedDocumentType == DocumentType.AADHAAR
				|| preview.owner.selectedDocumentType == DocumentType.PASSPORT
				|| preview.owner.selectedDocumentType == DocumentType.PANFRONT
				|| preview.owner.selectedDocumentType == DocumentType.VOTERID)
				&& preview.confirmRequired) {
			preview.owner.selectedDocumentType.setEnabled(preview.acceptFlag);
			preview.owner.startDocumentCapture(preview.fieldKey);
		} else {
			preview.owner.retakePicture(preview.docIndex);
		}

		preview.dismiss();

	}

}
