/*
 * Base fragment that reacts to a completion signal as a session timeout. While resumed, it
 * registers itself as the ServiceLocator's common handler. onComplete moves to the UI thread with
 * runOnUiThread, and SessionTimeoutRunnable then shows an OK-only dialog. SessionDialogListener
 * handles the answer from that dialog.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.util.CompletionListener;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

public class SimexFragment extends Fragment implements CompletionListener{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts Crashlytics each time a view is requested. The default onCreateView returns null,
        // so subclasses supply their own layout.
        Fabric.with(getActivity(), new Crashlytics());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Registered again on every resume, so this fragment receives the onComplete calls routed
        // through the locator.
        ServiceLocator.getInstance(getActivity()).setCommonHandler(this);
    }

    @Override
    public void onComplete() {
        // When the fragment is detached, getActivity is null and the timeout signal is dropped
        // without a dialog.
        if(getActivity()!=null)
        getActivity().runOnUiThread(new SessionTimeoutRunnable(this));
    }

    /**
     * Builds the dialog against the host activity. Any exception is written to the app log and
     * reported to AnalyticsTracker instead of being thrown.
     */
    void showSessionDialog(String message) {
        try {
            final DialogButton[] buttons = new DialogButton[]
                    {
                            DialogButton.OK
                    };

            SessionDialogListener listener = new SessionDialogListener(this, message);
            new CustomAlertDialog(getActivity(), "", message,
                    listener, buttons).show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AnalyticsTracker.getInstance(getActivity()).logException(e);
            AppLogger.errorWithThrowable(e);
        }

    }
}
