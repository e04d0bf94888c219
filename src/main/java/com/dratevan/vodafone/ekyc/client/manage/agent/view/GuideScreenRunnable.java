/*
 * Builds a new RetailerVerificationGuideDialog, keeps it in guideScreen on the activity, lets a
 * touch outside the dialog dismiss it, and shows it.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerificationGuideDialog;

class GuideScreenRunnable implements Runnable {

    final ActivityRegistration activityRegistration ;

    GuideScreenRunnable(final ActivityRegistration activityRegistration) {
        this.activityRegistration = activityRegistration ;
    }

    @Override
    public void run() {
        // Each run replaces whatever guideScreen held before.
        activityRegistration.guideScreen = new RetailerVerificationGuideDialog(activityRegistration);
        activityRegistration.guideScreen.setCanceledOnTouchOutside(true);
        activityRegistration.guideScreen.show();
    }

}
