/*
 * Removes one flexi pack row from the form, blanks that row's slot in the handler's selection
 * list, and shows a confirmation toast.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;

class FlexiPackRemoveListener implements View.OnClickListener
{
    @SuppressWarnings("boxing")
    @Override
    public void onClick(View v)
    {
        try
        {
            if (formHandler.flexiPackSelections.size() > 0)
            {
                AppLogger.debug("Flexi remove" + Integer.parseInt(v.getTag().toString()));
                // The view tag holds the row's index. The slot is set to "" rather than removed,
                // so the list keeps its size and the indexes held by other rows still match.
                formHandler.flexiPackSelections.set(Integer.parseInt(v.getTag().toString()), "");
            }
        } catch (Exception exception)
        {
            AppLogger.errorWithThrowable(exception);
        }
        
        formHandler.flexiPacksContainer.removeView(row);
        Toast.makeText(formHandler.activity, "Flexi Pack removed", Toast.LENGTH_SHORT).show();
        AppLogger.debug("Flexi remove" + formHandler.flexiPacksContainer.getChildCount());
    }
    
    // ************************************************************************** //
    
    /**
     * Constructor
     */
    FlexiPackRemoveListener(final PostpaidCafFormHandler formHandler, final RelativeLayout row)
    {
        this.formHandler = formHandler;
        this.row = row;
    }
    
    final PostpaidCafFormHandler formHandler;
    final RelativeLayout row;

}
