/*
 * Hosts a two-step flow with a step indicator above a fragment container. onCreate inflates the
 * layout into the base activity's container, then shows the first step with
 * RetailerAuthenticationFragment. highlightStep recolours the two step badges and is public, so
 * code outside this activity can switch the indicator to the second step. What a back press does
 * depends on which fragment currently sits in framelayout_main.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.view;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber.RetailerAuthenticationFragment;
import com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber.SubscriberAuthenticationFragment;
import com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber.UpdateMobileFragment;

public class MainUpdateResidentNoActivity extends ActivityBase {

    private View rootView;
    private String backStackName = "RESIDENT";

    private RelativeLayout buttonsContainer;
    private RelativeLayout firstStepLayout;
    private RelativeLayout secondStepLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findStepViews, which looks up the step views inside rootView.
        rootView = getLayoutInflater().inflate(R.layout.activity_main_update_resident_no, containerLayout);
        findStepViews();
        showFirstStep();
    }

    private void showFirstStep() {
        highlightStep("first_step");
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The fragment is added to the back stack under backStackName, so once the commit runs,
        // even the first screen has one entry.
        ft.replace(R.id.framelayout_main, new RetailerAuthenticationFragment()).addToBackStack(backStackName);
        setTitle("Retailer Authentication");
        ft.commit();
    }

    private void findStepViews() {
        buttonsContainer = (RelativeLayout) rootView.findViewById(R.id.rl_main_btns_container);
        firstStepLayout = (RelativeLayout) rootView.findViewById(R.id.rlFirstStep);
        secondStepLayout = (RelativeLayout) rootView.findViewById(R.id.rlSecondStep);
    }

    @Override
    public void onBackPressed() {

        Fragment f = getFragmentManager().findFragmentById(R.id.framelayout_main);
        // The activity is left when the back stack is empty or when the first step is showing.
        if (getFragmentManager().getBackStackEntryCount() == 0 || f instanceof RetailerAuthenticationFragment) {

            super.onBackPressed();
            finish();
        }
        // A fingerprint capture that is still running is stopped and the stack popped, after
        // finish has already been requested above.
        if (f instanceof RetailerAuthenticationFragment) {
            if (((RetailerAuthenticationFragment) f).isScanning()) {
                ((RetailerAuthenticationFragment) f).stopFingerCapture();
            }
            getFragmentManager().popBackStack();
        }
        // While SubscriberAuthenticationFragment or UpdateMobileFragment is showing, a back press
        // does nothing.
        if (f instanceof SubscriberAuthenticationFragment) { }
        if (f instanceof UpdateMobileFragment) { }

    }

    public void highlightStep(String step) {
        // The views are looked up again on every call, so this works before findStepViews has run
        // as long as rootView is set.
        buttonsContainer = (RelativeLayout) rootView.findViewById(R.id.rl_main_btns_container);
        firstStepLayout = (RelativeLayout) rootView.findViewById(R.id.rlFirstStep);
        secondStepLayout = (RelativeLayout) rootView.findViewById(R.id.rlSecondStep);

        // Any other string leaves both badges as they are; a null step throws
        // NullPointerException.
        if (step.equals("second_step")) {
            buttonsContainer.setVisibility(View.VISIBLE);
            firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_grey));
            secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_red));
        }
        else if (step.equals("first_step")) {
            buttonsContainer.setVisibility(View.VISIBLE);
            firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_red));
            secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_grey));

        }
    }

}
