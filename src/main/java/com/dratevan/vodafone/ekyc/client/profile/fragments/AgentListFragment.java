/*
 * Shows agent details in a scrolling list. On view creation it looks up the profile and agent
 * services from the service locator and reads the agent records. It then filters them by the
 * fragment arguments and hands the result to an adapter. An empty record list shows a message
 * dialog instead of a list. Camera results that return to this fragment are passed on to a static
 * handler on the adapter.
 */
package com.dratevan.vodafone.ekyc.client.profile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.profile.agentphoto.AgentListAdapter;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.service2.ServiceRequester;

import java.util.ArrayList;
import java.util.List;

public class AgentListFragment extends SimexFragment
{

    /**
     * Looked up once per fragment instance and passed to the adapter along with the filtered
     * agents.
     */
    private ServiceRequester userProfileFacade;
    private EkycApi manageAgentsFacade;
    private List<MnpDetails> agents;
    RecyclerView agentRecyclerView;

    //--------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_agent_info,container, false);
        // Must run before bindAgentList, which reads the agents list this call fills.
        loadFacades();
        bindAgentList(view);
        return view;
    }

    //--------------------------------------------------------------------------------------------

    private void bindAgentList(final View view)
    {
        try
        {
            agentRecyclerView = (RecyclerView)view.findViewById(R.id.rv_agentList);
            // A null list throws here; the catch below logs it, and the list is left without an
            // adapter.
            if (!(agents.isEmpty()))
            {

                // Stays empty unless a non-empty AGENTID argument is given; the adapter receives
                // it either way.
                String agentId = "";
                Bundle bundle = this.getArguments();
                List<MnpDetails> listAgents = new ArrayList<>();

                // With no arguments, listAgents stays empty, so the adapter is set with no rows
                // and no dialog is shown.
                if(bundle != null)
                {

                    // A non-empty AGENTID keeps only agents whose code matches it, ignoring case;
                    // for example, "ag01" matches code "AG01". Any number of matches, including
                    // none, is passed on.
                    if(bundle.get("AGENTID") != null && !(bundle.get("AGENTID").toString().equalsIgnoreCase("")))
                    {
                        agentId = bundle.get("AGENTID").toString();

                        for(int i=0;i<agents.size();i++)
                        {
                            if(agents.get(i).getAgentCode().equalsIgnoreCase(agentId))
                            {
                                listAgents.add(agents.get(i));
                            }
                        }
                    }
                    else
                    {
                        // Only when no agent id is given does FROM_AGENTS equal to "Y" (any case)
                        // show every agent, as a new list rather than the service's own list.
                        if(bundle.get("FROM_AGENTS") != null && (bundle.get("FROM_AGENTS").toString()).equalsIgnoreCase("Y"))
                        {
                            listAgents = new ArrayList<>(agents);
                        }
                    }
                }
                AgentListAdapter agentListAdapter = new AgentListAdapter(getActivity(), userProfileFacade, listAgents, agentId);
                // Tells the RecyclerView that adapter changes do not change its own size, so it
                // can skip a relayout.
                agentRecyclerView.setHasFixedSize(true);
                agentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                agentRecyclerView.setAdapter(agentListAdapter);
            } else
            {
                showMessageDialog("No Data Found");
            }
        }catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }
    }


    //--------------------------------------------------------------------------------------------

    private void loadFacades()
    {
        // The services are fetched only if not yet set, but the agent list is read again on every
        // call.
        if (userProfileFacade == null)
        {
            userProfileFacade = (ServiceRequester)ServiceLocator.getInstance(getActivity()).getService("SER_USER_PROFILE_NON_EKY_FACDE");
        }

        if(manageAgentsFacade == null)
        {
            manageAgentsFacade = (EkycApi)ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
        }
        agents = manageAgentsFacade.listMnpDetails();
    }

    //--------------------------------------------------------------------------------------------

    private void showMessageDialog(String message)
    {
        try
        {
            DialogButton[] buttons = new DialogButton[2];
            buttons[0] = DialogButton.OK;
            SyncCallback callback = new AgentListCallback(this);
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message, callback , buttons);
            dialog.show();
        }

        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }
    }

    //--------------------------------------------------------------------------------------------

    @Override public void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        // Every result is forwarded without checking the request code.
        super.onActivityResult(requestCode,resultCode,data);
        AgentListAdapter.handleCameraResult(requestCode,resultCode,data);
    }
}
