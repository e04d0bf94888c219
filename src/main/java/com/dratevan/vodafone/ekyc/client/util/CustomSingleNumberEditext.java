/*
 * EditText that keeps FontEditText's font handling and routes keyboard input through a
 * DeleteKeyConnection.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class CustomSingleNumberEditext extends FontEditText {

    DeleteKeyListener digitFilter;

    public CustomSingleNumberEditext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public CustomSingleNumberEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSingleNumberEditext(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo evt) {

        InputConnection conn = super.onCreateInputConnection(evt);
        // The connection made by FontEditText is wrapped together with this view and the flag
        // true; the wrapper's behaviour is defined in DeleteKeyConnection.
        return new DeleteKeyConnection(this, conn, true);
    }

}
