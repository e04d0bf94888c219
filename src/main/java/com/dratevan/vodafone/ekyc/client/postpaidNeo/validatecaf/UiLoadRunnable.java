/*
 * Builds the activation, validate and submit section controllers from the fragment's activity and
 * rootView, and stores them in the fragment's static fields in that order. It runs on the main
 * thread after UiLoadThread posts it. If a constructor throws, the exception is logged, and that
 * setter and the later ones are not called on this run.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.validatecaf;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners.PostpaidCafForm;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners.PostpaidVerificationFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners.PostpaidNeoActivationForm;

class UiLoadRunnable implements Runnable {

    final UiLoadThread thread;

    UiLoadRunnable(final UiLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        try {
            PostpaidValidateAndSubmitCafFragment.setActivationController(new PostpaidNeoActivationForm(thread.fragment.getActivity(), thread.fragment.rootView));
            PostpaidValidateAndSubmitCafFragment.setValidateController(new PostpaidVerificationFragment(thread.fragment,
                    thread.fragment.getActivity(), thread.fragment.rootView));
            PostpaidValidateAndSubmitCafFragment.setSubmitController(new PostpaidCafForm(thread.fragment,
                    thread.fragment.getActivity(), thread.fragment.rootView));
        }
        catch (final Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
