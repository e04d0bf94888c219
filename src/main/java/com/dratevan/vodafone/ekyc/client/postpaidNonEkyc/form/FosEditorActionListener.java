/*
 * Moves input from the FOS field to the SIM number field of the SIM entry popup when the
 * keyboard's Next action is pressed.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FosEditorActionListener implements TextView.OnEditorActionListener
{

    @Override
    public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event)
    {
        boolean wasHandled = false;
        
        // The click, the visible cursor and the focus request together put the caret in the SIM
        // field. Returning true consumes Next; any other action returns false and keeps the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT)
        {
            popup.simNoField.performClick();
            popup.simNoField.setCursorVisible(true);
            popup.simNoField.requestFocus();
            
            wasHandled = true;
        }
        
        return wasHandled;
    }

    // ************************************************************************** //
    
    /**
     * Constructor
     */
    FosEditorActionListener(final SimEntryHandler popup)
    {
        this.popup = popup;
    }
    
    final SimEntryHandler popup;

}
