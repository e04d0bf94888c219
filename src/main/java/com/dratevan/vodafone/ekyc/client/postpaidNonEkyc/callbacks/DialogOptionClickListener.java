/*
 * Handles a tap on one option of a form dialog. In validation mode it opens an image action chosen
 * by the target field and leaves the dialog open; otherwise it selects the option at its index and
 * then dismisses the dialog.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Dialog;
import android.view.View;

class DialogOptionClickListener implements View.OnClickListener {

	final CafFormFragment form;
	final boolean isValidation;
	final String targetField;
	final int optionIndex;
	final Dialog dialog;

	DialogOptionClickListener(CafFormFragment form, boolean isValidation, String targetField, int optionIndex, Dialog dialog) {
		this.form = form;
		this.isValidation = isValidation;
		this.targetField = targetField;
		this.optionIndex = optionIndex;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (isValidation) {

			// Matching ignores case, so a field named "SUBLIVEIMAGE" also takes the request-111
			// picker path.
			if(this.targetField.equalsIgnoreCase("subliveImageHVG"))
			{form.openHvgImage();}
			else if(this.targetField.equalsIgnoreCase("subliveImage"))
			{
					form.openImagePicker(111);
			}else {
				
			form.openImagePicker(this.targetField);}
			
		} else {
			
			form.selectOption(optionIndex);
			this.dialog.dismiss();

		}

	}
}
