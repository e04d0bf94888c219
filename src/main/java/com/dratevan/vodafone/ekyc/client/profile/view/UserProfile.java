/*
 * Hosts a profile screen whose two buttons put either a retailer-information fragment or an
 * agent-list fragment into one frame container. onCreate reads the stored entity type and looks up
 * a service. initViews then wires the buttons, shows the agent button only for retailers, and may
 * open the agent list at once when the screen is launched with an agent-added extra. Activity
 * results go on to whichever of the two fragments is showing. The back key is replaced by an exit
 * confirmation whose callback finishes the activity.
 */
package com.dratevan.vodafone.ekyc.client.profile.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.profile.fragments.AgentListFragment;
import com.dratevan.vodafone.ekyc.client.profile.fragments.RetailerInfoFragment;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.service2.ServiceRequester;

public class UserProfile extends Activity implements View.OnClickListener {

    private FrameLayout          mainContainer   = null;

    private Button               retailerButton  = null;
    private Button               agentButton     = null;
    private ServiceRequester     profileFacade;
    private String               screenName      = "userProfile";

    private String               entityType      = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // initData must run first because initViews reads the entityType it sets.
        initData();
        initViews();
    }

    private void initData() {
        entityType = SecurePreferenceHelper.getSecureString(this, "entityTypeName");
        if (profileFacade == null) {
            // The lookup only happens while the field is null, so a repeat call keeps the first
            // service.
            profileFacade = (ServiceRequester)ServiceLocator.getInstance(this).getService("SER_USER_PROFILE_NON_EKY_FACDE");
        }
    }

    private void initViews() {
        this.retailerButton = (Button)findViewById(R.id.btn_retailer);
        this.retailerButton.setOnClickListener(this);

        this.agentButton = (Button)findViewById(R.id.btn_agent);
        agentButton.setOnClickListener(this);

        // A case-insensitive match on "retailer" shows the agent button; any other type hides it
        // with GONE so it takes no layout space.
        if (entityType.equalsIgnoreCase("retailer")) {
            agentButton.setVisibility(View.VISIBLE);
        }
        else {
            agentButton.setVisibility(View.GONE);
        }

        Bundle b = getIntent().getExtras();

        if (b != null) {
            if (b.get("AGENT_ADDED") != null) {
                // Only this exact extra value, case ignored, opens the agent list at launch; any
                // other value leaves the container empty until a button is tapped.
                if (b.get("AGENT_ADDED").toString().equalsIgnoreCase("AgentaddedFromManageAgent")) {
                    AgentListFragment fragments = new AgentListFragment();
                    FragmentTransaction agentTransaction = getFragmentManager().beginTransaction();
                    // AGENTID is copied into the fragment's arguments only when present; without
                    // it the fragment gets no arguments bundle.
                    if (b.get("AGENTID") != null) {
                        String key = b.get("AGENTID").toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("AGENTID", key);
                        fragments.setArguments(bundle);
                    }
                    mainContainer = (FrameLayout)findViewById(R.id.framelayout_main_container);
                    agentTransaction.replace(R.id.framelayout_main_container, fragments).addToBackStack(null);
                    agentTransaction.commit();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {

        FragmentTransaction fragmentTransaction;

        switch (v.getId()) {

            case R.id.btn_retailer:
                RetailerInfoFragment fragments = new RetailerInfoFragment();
                fragmentTransaction = getFragmentManager().beginTransaction();
                mainContainer = (FrameLayout)findViewById(R.id.framelayout_main_container);
                // Each tap builds a new fragment, replaces the container content and pushes the
                // old state onto the back stack, so repeated taps add entries.
                fragmentTransaction.replace(R.id.framelayout_main_container, fragments).addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case R.id.btn_agent:
                AgentListFragment agentListFragment = new AgentListFragment();
                FragmentManager fragmentManager = getFragmentManager();
                Bundle bundle = new Bundle();
                // FROM_AGENTS marks the button-driven entry; the launch path above passes AGENTID
                // instead.
                bundle.putString("FROM_AGENTS", "y");
                agentListFragment.setArguments(bundle);
                fragmentTransaction = fragmentManager.beginTransaction();
                mainContainer = (FrameLayout)findViewById(R.id.framelayout_main_container);
                fragmentTransaction.replace(R.id.framelayout_main_container, agentListFragment).addToBackStack(null);
                fragmentTransaction.commit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment frag = getFragmentManager().findFragmentById(R.id.framelayout_main_container);
        // Only these two fragment types receive forwarded results; anything else in the container
        // gets nothing.
        if (frag instanceof RetailerInfoFragment || frag instanceof AgentListFragment) {
            frag.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key does not pop fragment back-stack
        // entries. It always asks first, and confirming finishes the whole activity.
        String userMessage = getResources().getString(R.string.goback_and_cancel_transaction);
        showExitDialog(userMessage);
    }

    private void showExitDialog(String message) {

        try {

            DialogButton[] dialogBtn = new DialogButton[1];
            dialogBtn[0] = DialogButton.BOTH;
            SyncCallback loginDialogCallback = new UserProfileDialogListener(this);
            CustomAlertDialog exitDialog = new CustomAlertDialog(this, "", message, loginDialogCallback, dialogBtn);

            exitDialog.show();
        }
        catch (Exception exception) {

            // If building or showing the dialog throws, the error is only logged and the back
            // press does nothing.
            AppLogger.errorWithThrowable(exception);
        }
    }
}
