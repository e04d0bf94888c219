/*
 * Re-fetches tariff plans when a selection changes, but only while no deal id is stored in secure
 * preferences.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import com.dratevan.vodafone.ekyc.client.util.SelectionListener;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class DealReloadHandler implements SelectionListener
{

    // ************************************************************************** //
    
    @Override
    public void onSelectionChanged(final boolean[] selectedFlags)
    {
        // A null or empty "dealId" counts as no deal; when a deal is set, the change is ignored.
        // The selectedFlags argument is not read, and the VAS ids come from
        // formHandler.getVasIds().
        if ((SecurePreferenceHelper.getSecureString(formHandler.activity, "dealId") == null) || (SecurePreferenceHelper.getSecureString(formHandler.activity, "dealId").equals("")))
        {
            formHandler.tariffParamsContainer.removeAllViews();
            new TariffPlanTask(formHandler, formHandler.activity, true, formHandler.getVasIds()).execute();
        }        
    }

    // ************************************************************************** //
    
    /**
     * Constructor
     */
    DealReloadHandler(final PostpaidCafFormHandler formHandler)
    {
        this.formHandler = formHandler;
    }
    
    final PostpaidCafFormHandler formHandler;

}
