/*
 * Wraps an input connection so that a press of the delete key reaches the edit text's digitFilter
 * before the key event is passed on unchanged.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

class DeleteKeyConnection extends InputConnectionWrapper {

	final  CustomSingleNumberEditext editText;

	public DeleteKeyConnection(CustomSingleNumberEditext editText,
			InputConnection target, boolean mutable) {
		super(target, mutable);
		this.editText = editText;
	}

	@Override
	public boolean sendKeyEvent(KeyEvent event) {

		// Only key-down is checked, so one press of delete calls onDeleteKey once rather than
		// again on key-up.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DEL:
				if (editText.digitFilter != null) {
					editText.digitFilter.onDeleteKey(editText);
				}
				break;
			default:
				break;
			}
		}
		return super.sendKeyEvent(event);
	}
}
