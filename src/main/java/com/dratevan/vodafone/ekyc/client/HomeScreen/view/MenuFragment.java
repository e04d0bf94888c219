/*
 * Shows a fixed list of five report entries and opens the matching activity in three cases: a row
 * tap, a call to onValueChanged, or a redirect key in the fragment's arguments. Every target
 * except the scheme list first checks the token and expiry time held in secure preferences. When
 * the token is missing or isSessionExpired reports expiry, a TokenRequestTask is created with the
 * target activity's class name instead of the activity being started directly. initViews loads the
 * stored token and the verification client before any of this runs.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.HomeScreen.data.ValueChangeListener;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.myDashboard.MyDashboardActivity;
import com.dratevan.vodafone.ekyc.client.my_activation.view.ActivityMyActivations;
import com.dratevan.vodafone.ekyc.client.my_income.view.ActivityMyIncome;
import com.dratevan.vodafone.ekyc.client.my_transactions.view.MyTransactionsDetails;
import com.dratevan.vodafone.ekyc.client.promotionalSchemes.view.PromotionalSchemesActivity;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.verification.api2.VerificationClient;

import java.util.ArrayList;
import java.util.Calendar;

public class MenuFragment extends Fragment implements ValueChangeListener {

    View rootView;

    ListView menuList;
    /**
     * Filled by populateMenu and read by MenuItemClickListener by row position.
     */
    ArrayList<ReportItem> menuItems;
    ReportsAdapter menuAdapter;
    ImageView coverImage;
    LinearLayout activationLayout;
    /**
     * Looked up through the ServiceLocator only while still null, so it survives repeated
     * initViews calls.
     */
    VerificationClient transactionsFacade;
    /**
     * Checked in onActivityResult to choose between storing a profile or a cover image path; it
     * starts empty.
     */
    private String imageType = "";
    /**
     * Cached copies of the secure-preference values; both initViews and isSessionExpired reload
     * them each time they run.
     */
    private String token = "";
    private String expiryTime = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.layout_profile, container, false);

        // initViews must come before the redirects (their token task reads the facade and the
        // stored token it sets) and before populateMenu, which needs menuList.
        initViews();

        // getArguments() returns null when no arguments were set. The resulting exception is
        // caught and logged here, so the redirects are simply skipped. If both banner keys are
        // present, both targets are opened in turn.
        try {

            //Redirect from MyDashBoard
            if(getArguments().getString("FromMyDashBoardBanner") != null  && !getArguments().getString("FromMyDashBoardBanner").isEmpty()){
                // The label must match a case in openMenuItem exactly, or the switch does nothing.
                String tileLabel = "My Dashboard";
                openMenuItem(tileLabel);
            }

            //Redirect from MyIncome
            if(getArguments().getString("FromMyIncomeBanner") != null  && !getArguments().getString("FromMyIncomeBanner").isEmpty()){
                String tileLabel = "My Income";
                openMenuItem(tileLabel);
            }

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

        populateMenu();



        return rootView;
    }




    /**
     * Each label doubles as the key openMenuItem switches on, so renaming one here needs the same
     * change there. The add order is the row order on screen.
     */
    private void populateMenu() {


        menuItems = new ArrayList<ReportItem>();

        menuItems.add(new ReportItem("My Dashboard", R.drawable.summary));

        menuItems.add(new ReportItem("My Activations", R.drawable.my_activation));

        menuItems.add(new ReportItem("My Scheme", R.drawable.my_scheme));

        menuItems.add(new ReportItem("My Income", R.drawable.my_income));

        menuItems.add(new ReportItem("My Transactions", R.drawable.my_transaction));


        // The adapter is given this same list, which MenuItemClickListener indexes by the tapped
        // position.
        menuAdapter = new ReportsAdapter(menuItems, getActivity());
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new MenuItemClickListener(this));

    }

    /**
     * Routes a label to its activity. A label with no case, such as a misspelling, falls through
     * silently. Every direct start uses the NEW_TASK and CLEAR_TOP flags.
     */
    void openMenuItem(String label) {

        switch (label) {


            case "My Activations":

                // Short-circuits: a missing or empty cached token goes straight to the token
                // request without checking expiry. Otherwise isSessionExpired also reloads both
                // cached values before deciding.
                if (token == null || token.isEmpty() || isSessionExpired()) {
                    AppLogger.debug("From sessionId==null,id_menu_my_transactions");
                    // The target is passed as a fully qualified class-name string, so renaming or
                    // moving that activity needs this string updated too.
                    TokenRequestTask tokenTask = new TokenRequestTask(MenuFragment.this, getActivity(), "com.dratevan.vodafone.ekyc.client.my_activation.view.ActivityMyActivations");
                    tokenTask.execute();
                } else {
                    AppLogger.debug("From checkIfTimeNotExpired");

                    Intent myActivation = new Intent(getActivity(), ActivityMyActivations.class);
                    myActivation.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myActivation);
                }

                break;
            // The scheme list is opened without any token or expiry check.
            case "My Scheme":
                Intent myScheme = new Intent(getActivity(), PromotionalSchemesActivity.class);
                myScheme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myScheme);
                break;

            case "My Dashboard":

                if (token == null || token.isEmpty() || isSessionExpired()) {
                    AppLogger.debug(" flow hit to generateSessionid");
                    TokenRequestTask tokenTask = new TokenRequestTask(MenuFragment.this, getActivity(), "com.dratevan.vodafone.ekyc.client.myDashboard.MyDashboardActivity");
                    tokenTask.execute();
                } else {
                    AppLogger.debug("flow not expired -> intent directly");

                    Intent myDashboardIntent = new Intent(getActivity(), MyDashboardActivity.class);
                    myDashboardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myDashboardIntent);
                }

                break;

            case "My Transactions":
                if (token == null || token.isEmpty() || isSessionExpired()) {
                    AppLogger.debug(" flow hit to generateSessionid");
                    TokenRequestTask tokenTask = new TokenRequestTask(MenuFragment.this, getActivity(), "com.dratevan.vodafone.ekyc.client.my_transactions.view.MyTransactionsDetails");
                    tokenTask.execute();
                } else {
                    AppLogger.debug("flow not expired -> intent directly");

                    Intent transactionsIntent = new Intent(getActivity(), MyTransactionsDetails.class);
                    transactionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(transactionsIntent);
                }
                break;

            case "My Income":
                if (token == null || token.isEmpty() || isSessionExpired()) {
                    AppLogger.debug("From sessionId==null,id_menu_my_transactions");
                    TokenRequestTask tokenTask = new TokenRequestTask(MenuFragment.this, getActivity(), "com.dratevan.vodafone.ekyc.client.my_income.view.ActivityMyIncome");
                    tokenTask.execute();
                } else {
                    AppLogger.debug("From checkIfTimeNotExpired");
                    Intent myIncome = new Intent(getActivity(), ActivityMyIncome.class);
                    myIncome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIncome);
                }

                break;
        }

    }

    /**
     * Must run after rootView is inflated, since every view lookup here goes through it.
     */
    private void initViews() {
        activationLayout = (LinearLayout) rootView.findViewById(R.id.ll_activation);




        token =    SecurePreferenceHelper.getSecureString(getActivity(),"token");
        expiryTime =    SecurePreferenceHelper.getSecureString(getActivity(),"expiryTime");

        // Fetched only while unset, so a second call keeps the existing client.
        if (transactionsFacade == null) {
            transactionsFacade = (VerificationClient) ServiceLocator.getInstance(getActivity()).getService("SER_MY_TRANSACTIONS_FACDE");
        }
        menuList = (ListView) rootView.findViewById(R.id.lv_reportsList);

    }


    @Override
    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2 is handled. A missing data intent or IMAGE_PATH extra leaves
        // everything unchanged, and any exception while decoding or storing is logged rather than
        // thrown.
        if (requestCode == 2) {
            try {
                if (data != null) {
                    String filename = data.getStringExtra("IMAGE_PATH");
                    if (filename != null) {
                        // The logged name is the text after the last slash: "/a/b/photo.jpg" gives
                        // "photo.jpg".
                        AppLogger.debug("ImageName :", filename.substring(filename.lastIndexOf("/") + 1));
                        AppLogger.debug("ImagePath :", filename);

                        Bitmap bitmapImage = BitmapFactory.decodeFile(filename);

                        // Only a case-insensitive match of ProfilePic stores the profile path.
                        // Every other value, including the starting empty string, stores a cover
                        // path and shows the bitmap.
                        if (imageType.equalsIgnoreCase("ProfilePic")) {

                           SecurePreferenceHelper.saveSecureString(getActivity(),"profileImagePath",filename);

                        } else {
                            SecurePreferenceHelper.saveSecureString(getActivity(),"coverImagePath",filename);

                            coverImage.setImageBitmap(bitmapImage);
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }

        }
    }


    /**
     * Reloads the token and expiry time from secure preferences. The session then counts as
     * expired when no expiry is stored or the current time is past it.
     */
    public boolean isSessionExpired() {
        boolean checkIfTimeExpired;

        token =    SecurePreferenceHelper.getSecureString(getActivity(),"token");
        expiryTime =    SecurePreferenceHelper.getSecureString(getActivity(),"expiryTime");


        // A null or empty stored expiry counts as expired, which sends callers to a new token
        // request.
        if(expiryTime != null && !expiryTime.isEmpty())
        {
            // The stored value must be a decimal count of epoch milliseconds. Anything else makes
            // Long.parseLong throw NumberFormatException, which this method does not catch.
            long expiryTimeInEpoc = Long.parseLong(expiryTime);
            java.util.Date systemCurrentTimeInEpoc = new java.sql.Date(expiryTimeInEpoc);
            // Both formatted strings feed only the debug log below.
            String FormatedExpiryTimeInEpoc = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(systemCurrentTimeInEpoc);
            String strSystemCurrentTime =new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());

            AppLogger.debug("","flow checkIfTimeExpired FormatedExpiryTimeInEpoc : "+FormatedExpiryTimeInEpoc);
            AppLogger.debug("","flow checkIfTimeExpired strSystemCurrentTime : "+strSystemCurrentTime);

            // compare instants, the formatted strings do not sort chronologically
            if(Calendar.getInstance().getTimeInMillis() > expiryTimeInEpoc) {
                // The comparison is strict: with an expiry of 5000 ms, a current time of 5000
                // still counts as live and 5001 as expired.
                checkIfTimeExpired = true;
            }
            else
            {
                checkIfTimeExpired = false;
            }

        }else{
            checkIfTimeExpired = true;
        }

        return checkIfTimeExpired;
    }

    /**
     * Result codes other than 115 and 116 are ignored. Each handled code repeats the token check
     * openMenuItem uses for the same target.
     */
    @Override
    public void onValueChanged(int resultCode, boolean isOpenAPIItem) {

        switch(resultCode) {

            //Open MyDashBoard
            case 115:
                if (token == null || token.isEmpty() || isSessionExpired()) {
                    AppLogger.debug( " flow hit to generateSessionid");
                    TokenRequestTask tokenTask = new TokenRequestTask(MenuFragment.this, getActivity(), "com.dratevan.vodafone.ekyc.client.myDashboard.MyDashboardActivity");
                    tokenTask.execute();
                } else {
                    AppLogger.debug("flow not expired -> intent directly");

                    Intent myDashboardIntent = new Intent(getActivity(), MyDashboardActivity.class);
                    myDashboardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myDashboardIntent);
                }
                break;

            //For open MyIncome
            case 116:
                if (token == null || token.isEmpty() || isSessionExpired()) {
                    AppLogger.debug("From sessionId==null,id_menu_my_transactions");
                    TokenRequestTask tokenTask = new TokenRequestTask(MenuFragment.this, getActivity(), "com.dratevan.vodafone.ekyc.client.my_income.view.ActivityMyIncome");
                    tokenTask.execute();
                } else {
                    AppLogger.debug("From checkIfTimeNotExpired");
                    Intent myIncome = new Intent(getActivity(), ActivityMyIncome.class);
                    myIncome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIncome);
                }
                break;
        }

    }

    /**
     * Shows the message in a dialog with an empty title and only an OK button. Any failure while
     * building or showing it is logged and reported to the analytics tracker instead of
     * propagating.
     */
    void showMessage(String message) {
        try {

            DialogButton button[] = new DialogButton[]{ DialogButton.OK};
            SyncCallback callback = new MenuDialogListener(this);
            final CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message, callback, button);
            dialog.show();


        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);

            AnalyticsTracker.getInstance(getActivity()).logException(e);
            AppLogger.errorWithThrowable(e);
        }


    }

}
