/*
 * Runs a SIM availability check through the fragment's activation facade and then updates the UI
 * from the result, using the runInBackground and handleResponse hooks of BaseProgressTask. On
 * success it parses the first element of the returned JSON array and stores the request id and
 * flexi attributes in the fragment's activation details. It then builds a retailer summary object,
 * passes it to RetailerDetailDialogFragment, saves it as a string under "RetailerAuthorization" in
 * secure preferences, shows a success message and hides the agent layout. On failure it either
 * opens an upgrade dialog or shows the server message.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.app.Activity;
import android.view.View;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.RetailerDetailDialogFragment;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class SimAvailabilityTask extends com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask {
    private String mobileNumber;
    private String simNumber = "";
    private String iccid = "";
    private String requestType = "";
    private String serviceArea = "";

    /**
     * Holds the result of the last runInBackground call.
     */
    Response response = null;

    private Activity activity;
    private String ownerId;
    private String channelId;
    final RetailerVerificationFragment fragment;

    /**
     * The retailer Aadhaar number is not a parameter here; it is read from the fragment when the
     * check runs.
     */
    public SimAvailabilityTask(RetailerVerificationFragment fragment , Activity cmpActivity , String number , String simNumber , String iccid , String serviceArea , String requestType , String ownerId , String channelId ) {
        super( cmpActivity , true );
        this.fragment = fragment;
        this.activity = cmpActivity;
        this.mobileNumber = number;
        this.simNumber = simNumber;
        this.iccid = iccid;
        this.serviceArea = serviceArea;
        this.requestType = requestType;
        this.ownerId = ownerId;
        this.channelId = channelId;
    }

    @Override
    protected Response runInBackground ( Void... params ) {
        // fragment.retailerAadhaar is read at this point rather than at construction, so a change
        // made after the task is created is still used.
        response = fragment.mnpActivationFacade.checkSimAvailability( this.activity , this.mobileNumber , this.simNumber , this.iccid , fragment.retailerAadhaar , serviceArea , requestType , ownerId , channelId );

        return response;
    }

    @Override
    protected void handleResponse ( Response response ) {
        super.handleResponse( response );

        if ( response != null ) {
            // A null response skips everything after the superclass call, and a non-null response
            // with null data falls to the empty-title message below.
            String data = response.getData() != null ? response.getData().toString() : null;
            if ( data != null ) {
                // The message is used only on the failure path, for tracking.
                String message = response.getMessage();

                if ( response.isSuccess() ) {
                    fragment.errorReporter.trackEvent( "MPESA Event Status" , "Sim Avaliability Status" , "SUCCESS" );
                    fragment.errorReporter.trackTransactionEvent( fragment.getActivity() , "Fun_MPESASimAvailability" , "SUCCESS" , "" );
                    SoundPlayer.playSound( fragment.getActivity() , response.getStatus().toString() );

                    try {
                        // Only element 0 is read. An empty array or any missing key such as
                        // "posDtl" throws JSONException, and any request id or flexi attributes
                        // already set before that point stay applied.
                        JSONArray jsonArray = new JSONArray( data );
                        JSONObject jsonObject = jsonArray.getJSONObject( 0 );
                        String donorName = jsonObject.getString( "donorName" );
                        String serviceAreaName = jsonObject.getString( "serviceAreaName" );
                        String requestId = jsonObject.getString( "requestId" );
                        fragment.activationDetails.getNewConnectionDetails().setRequestId( requestId );
                        JSONObject flexiAttributes = jsonObject.getJSONObject( "flexiAttributes" );
                        fragment.activationDetails.setFlexiAttributes( flexiAttributes );
                        JSONObject posObj = jsonObject.getJSONObject( "posDtl" );
                        String posCode = posObj.getString( "posCode" );
                        String posName = posObj.getString( "posName" );
                        String posAgentName = posObj.getString( "posAgentName" );
                        String posAadhaarNumber = posObj.getString( "posAadhaarNumber" );
                        String posAckId = posObj.getString( "posAckId" );
                        String posPoa = posObj.getString( "posPoa" );
                        String title = fragment.getResources().getString( R.string.aadhar_authentication_successful );

                        // The keys mix display-style labels with two plain field names. The same
                        // object is handed to the dialog class and saved as JSON text.
                        JSONObject jObject = new JSONObject();
                        jObject.put( "Pos Code" , posCode );
                        jObject.put( "Name" , posName );
                        jObject.put( "Agent name" , posAgentName );
                        jObject.put( "Aadhar no" , posAadhaarNumber );
                        jObject.put( "Aadhar acknowledgment id" , posAckId );
                        jObject.put( "Address of POS" , posPoa );
                        jObject.put( "donorName" , donorName );
                        jObject.put( "serviceAreaName" , serviceAreaName );
                        RetailerDetailDialogFragment.setStrings( jObject );
                        com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper.saveSecureString( fragment.getActivity().getApplicationContext() , "RetailerAuthorization" , jObject.toString() );
                        fragment.showMessage( title , true );
                        fragment.agentLayout.setVisibility( View.GONE );
                    } catch ( JSONException e ) {
                        com.dratevan.android.component.logging.AppLogger.errorWithThrowable( e );
                        fragment.errorReporter.logException( e );
                        com.dratevan.android.component.logging.AppLogger.errorWithThrowable( e );
                    }
                } else {
                    fragment.errorReporter.trackTransactionEvent( fragment.getActivity() , "Fun_MPESASimAvailability" , "FAILURE" , message );
                    SoundPlayer.playSound( fragment.getActivity() , response.getStatus().toString() );
                    showFailure( data , response );
                }

            } else {
                // This shows a message with an empty title when the server returns no data.
                fragment.showMessage( "" , true );
            }
        }
    }

    /**
     * Loads the failure data into the shared SharedCacheStore instance and reads its "description"
     * and "upgrade" values. An upgrade dialog is chosen only when the message contains the
     * new-version phrase; otherwise the message is shown as a failure.
     */
    private void showFailure ( String data , Response response ) {
        SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();

        sharedCacheStore.load( data );

        String description = sharedCacheStore.getString( "description" );

        if ( response.getMessage().toString().contains( "There is a new version available." ) ) {

            String upgradeType = sharedCacheStore.getString( "upgrade" );

            // "major" opens the titled dialog with the description, and "minor" opens the plain
            // upgrade dialog. Any other value shows nothing.
            if ( upgradeType.equals( "major" ) ) {
                UpgradeManager.showDialogWithTitle( activity , data , response.getMessage() , description );
            }

            if ( upgradeType.equals( "minor" ) ) {
                UpgradeManager upgrade = new UpgradeManager();
                upgrade.showUpgradeDialog( activity , data , response.getMessage() );
            }
        } else {
            fragment.showMessage( response.getMessage().toString() , false );
        }
    }
}
