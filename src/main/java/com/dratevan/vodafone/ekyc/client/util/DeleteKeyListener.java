package com.dratevan.vodafone.ekyc.client.util;

import android.widget.EditText;

public interface DeleteKeyListener {
	
	/**
	 * Called when deleted key pressed on {@code editText}
	 * @param editText represent the editText. on which delete key pressed
	 */
	public void onDeleteKey(EditText editText);
}
