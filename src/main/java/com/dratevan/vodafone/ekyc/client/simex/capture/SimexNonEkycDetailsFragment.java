/*
 * Shows a subscriber's alternate contact number and email in masked form, and in the non-eKYC flow
 * also read-only masked name, date of birth and SIM number, then checks and stores them before the
 * fee step. onCreateView runs initData before bindViews, because view setup and prefill read the
 * service, source, simex type and flow flag that initData loads. Pressing Next runs
 * validateInputs, then saveContactDetails, which writes values to SecurePreferenceHelper and onto
 * the shared SessionState from AppState.adsModel, then openFeeScreen. Which checks and prefills
 * apply depends on the flow flag, on getCityId() being postpaid or prepaid, and on the eSIM simex
 * condition: simexEsimCircles present, the from extra equal to eSIM and the stored simex type
 * equal to esim_simex, all ignoring case.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexNonEKYCActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;

public class SimexNonEkycDetailsFragment extends SimexFragment implements View.OnClickListener {

    /**
     * Inflated layout, set in onCreateView; every lookup in bindViews goes through it, so
     * bindViews cannot run before inflation.
     */
    private View rootView;

    private FragmentTransaction fragmentTransaction;

    private EditText firstNameEditText;

    private EditText lastNameEditText;

    private EditText dobEditText;

    private EditText simNumberEditText;

    private EditText alternateContactEditText;

    private Button   nextButton;

    /**
     * Shared session object taken from AppState.adsModel; saveContactDetails puts the alternate
     * number on it through setToken and the email through setEmailAlt, and its getCityId() picks
     * the postpaid or prepaid rules.
     */
    private SessionState  subscriber;

    /**
     * Looked up through ServiceLocator in initData; its hasValue("simexEsimCircles") is part of
     * every eSIM simex branch in this class.
     */
    private KycService  activationService;
    /**
     * Masked forms of the stored contact and email, assigned only in prefillContactDetails when a
     * stored value passes its format check.
     */
    private String maskedAlternateContact;
    private String maskedEmail;

    /**
     * Chooses between the typed alternate number and the stored one in validateInputs and
     * saveContactDetails; this class only reads it, but it is package-visible and the watchers
     * added in bindViews receive this fragment.
     */
    boolean alternateContactEdited = false;
    private TextView alternateContactLabel;
    private TextView mandatoryEmailLabel;
    /**
     * emailIdEditText and emailInputField are both bound to R.id.et_email_id, so they are the same
     * view and setting or enabling one affects the other.
     */
    private EditText emailIdEditText;
    EditText emailInputField;
    /**
     * Value of the launching intent's from extra; null, empty and the literal "null" are all
     * treated as no source, and only "eSIM" in any case can meet the eSIM simex condition.
     */
    private String fromSource = "";
    String emailPattern = "[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[_A-Za-z0-9-]+"
            + "(\\.[A-Za-z0-9]+)*" + "(\\.[A-Za-z]+)";
    /**
     * Used with String.matches, so it must cover the whole text: exactly ten digits, with no
     * spaces or prefix.
     */
    String mobilePattern = "[0-9]{10}";
    /**
     * Read from the secure preference esim_simex; the eSIM simex condition needs it to equal
     * "esim_simex" ignoring case.
     */
    private String simexType = "";
    private LinearLayout alternateContactLayout;
    private LinearLayout emailLayout;
    /**
     * Taken from the host activity in initData; true turns on the read-only personal rows and the
     * non-eKYC validation and save branches.
     */
    private boolean isNonKycFlow;
    private RelativeLayout firstNameRow;
    private RelativeLayout lastNameRow;
    private RelativeLayout dobRow;
    private RelativeLayout simNumberRow;
    /**
     * Chooses between checking and saving the typed email or falling back to the stored emailId;
     * like alternateContactEdited it is only read in this class.
     */
    boolean emailRequired;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         io.fabric.sdk.android.Fabric.with(getActivity(), new Crashlytics());
        rootView = inflater.inflate(R.layout.fragment_simex_none_kycsubscriber_details, container, false);

        // initData must come first: bindViews reads activationService, fromSource, simexType and
        // isNonKycFlow, and prefillContactDetails reads subscriber, all of which initData sets.
        initData();
        bindViews();

        return rootView;
    }



    /**
     * Steps run in a fixed order: views are found, visibility is set by flow, fields are
     * prefilled, and the text watchers are attached last.
     */
    public void bindViews() {

        alternateContactEditText = (EditText) rootView.findViewById(R.id.et_alt_contact_no);
        firstNameEditText = (EditText) rootView.findViewById(R.id.et_first_name);
        lastNameEditText =  (EditText) rootView.findViewById(R.id.et_last_name);
        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        emailInputField = (EditText) rootView.findViewById(R.id.et_email_id);
        alternateContactLayout = (LinearLayout) rootView.findViewById(R.id.ll_alt_contact_no);
        emailLayout = (LinearLayout) rootView.findViewById(R.id.ll_email_id);
        firstNameRow = (RelativeLayout) rootView.findViewById(R.id.rl_first_name);
        lastNameRow = (RelativeLayout) rootView.findViewById(R.id.rl_last_name);
        dobRow = (RelativeLayout) rootView.findViewById(R.id.rl_dob);
        simNumberRow = (RelativeLayout) rootView.findViewById(R.id.rl_sim_number);
        dobEditText  = (EditText) rootView.findViewById(R.id.et_dob);
        simNumberEditText = (EditText) rootView.findViewById(R.id.et_sim_number);
        emailIdEditText = (EditText) rootView.findViewById(R.id.et_email_id);
        mandatoryEmailLabel = (TextView)rootView.findViewById(R.id.tv_mandetory_for_emailid);
        alternateContactLabel = (TextView)rootView.findViewById(R.id.tv_alternate_contact_no_mandetry);

        // The alternate contact mandatory label is shown in every case; only the email label
        // depends on the flow below.
        alternateContactLabel.setVisibility(View.VISIBLE);


        // && binds tighter than ||, so the email layout shows either when the whole eSIM simex
        // condition holds or whenever isNonKycFlow is true, whatever the source.
        if(activationService.hasValue("simexEsimCircles")&&
                ( fromSource != null) &&(!fromSource.equalsIgnoreCase("") && !fromSource.equalsIgnoreCase("null"))&&
                (fromSource.equalsIgnoreCase("eSIM")) && (simexType.equalsIgnoreCase("esim_simex")) || isNonKycFlow) {
            emailLayout.setVisibility(View.VISIBLE);
        }
        // The mandatory email label appears only under the eSIM simex condition, not for the plain
        // non-eKYC flow.
        if (activationService.hasValue("simexEsimCircles")&&
                (fromSource != null) &&(!fromSource.equalsIgnoreCase("") && !fromSource.equalsIgnoreCase("null"))&&
                (fromSource.equalsIgnoreCase("eSIM")) && (simexType.equalsIgnoreCase("esim_simex"))){
            mandatoryEmailLabel.setVisibility(View.VISIBLE);
            alternateContactLabel.setVisibility(View.VISIBLE);
        }

        prefillContactDetails();

        if(isNonKycFlow) {
            prefillPersonalDetails();
        }

        // Both watchers get this fragment; they are attached after the prefill, so the masked text
        // set there does not reach them and only later text changes do.
        alternateContactEditText.addTextChangedListener(new AlternateContactWatcher(this));
        emailInputField.addTextChangedListener(new EmailWatcher(this));
    }

    /**
     * Loads only state that view setup depends on and touches no view, which is why it can run
     * before bindViews.
     */
    public void initData()
    {
        // The fragment keeps a reference to the shared adsModel, so writes in saveContactDetails
        // land on that same object.
        subscriber = AppState.adsModel;

        // The service is fetched only when not already set, so an instance kept from an earlier
        // view creation is reused.
        if(activationService==null){
            activationService=(KycService)ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
        }

        if(activationService==null){
            activationService=(KycService)ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
        }
        simexType = SecurePreferenceHelper.getSecureString(getActivity(),"esim_simex");
        // May be null when the intent has no from extra; every later use tests for null before
        // calling methods on it.
        fromSource = getActivity().getIntent().getStringExtra("from");
        // The cast ties this fragment to MainSimexNonEKYCActivity; any other host throws
        // ClassCastException here.
        isNonKycFlow = ((MainSimexNonEKYCActivity)this.getActivity()).isNonEkycFlow();

    }

    private void prefillPersonalDetails() {
        try{
            // The four personal rows are made visible only here, so outside the non-eKYC flow they
            // keep their layout visibility.
            firstNameRow.setVisibility(View.VISIBLE);
            lastNameRow.setVisibility(View.VISIBLE);
            dobRow.setVisibility(View.VISIBLE);
            simNumberRow.setVisibility(View.VISIBLE);

            String firstName = SecurePreferenceHelper.getSecureString(this.getActivity(), "firstName");
            if(firstName != null && !firstName.isEmpty()) {
                // Trimmed first so outer blanks do not create empty words in split; an inner
                // double space still gives an empty part, which maskName returns unchanged.
                firstName = firstName.trim();
                StringBuilder builder = new StringBuilder();
                String[] firstNameArr = firstName.split(" ");
                // Each word is masked separately and followed by a space, so stored "ABC DEF"
                // becomes "A*C D*F " with a trailing space; setText runs on every pass, so the
                // field ends holding the full builder.
                for (int i = 0; i < firstNameArr.length; i++)
                {
                    builder.append(maskName(firstNameArr[i]));
                    builder.append(" ");
                    firstNameEditText.setText(builder.toString());
                    AppLogger.info("", "sb-----" + builder.toString());
                }
                // Name fields are disabled whether or not a stored value exists, so they are never
                // editable in this flow.
                firstNameEditText.setEnabled(false);
            }else{
                firstNameEditText.setText("");
                firstNameEditText.setEnabled(false);
            }
            String lastName = SecurePreferenceHelper.getSecureString(this.getActivity(), "lastName");

            if(lastName != null && !lastName.isEmpty()) {
                lastName = lastName.trim();
                StringBuilder lastBuilder = new StringBuilder();
                String[] lastNameArr = lastName.split(" ");
                for (int i = 0; i < lastNameArr.length; i++)
                {
                    lastBuilder.append(maskName(lastNameArr[i]));
                    lastBuilder.append(" ");
                    lastNameEditText.setText(lastBuilder.toString());
                    AppLogger.info("", "sb-----" + lastBuilder.toString());
                }
                lastNameEditText.setEnabled(false);
            } else {
                lastNameEditText.setText("");
                lastNameEditText.setEnabled(false);

            }
            String dob = SecurePreferenceHelper.getSecureString(this.getActivity(), "dob");
            String simNumber = SecurePreferenceHelper.getSecureString(this.getActivity(), "simNumber");
            // Date of birth and SIM number are shown exactly as stored, without masking, and
            // locked.
            dobEditText.setText(dob);
            dobEditText.setEnabled(false);
            simNumberEditText.setText(simNumber);
            simNumberEditText.setEnabled(false);

        }catch(Exception e){
            AppLogger.errorWithThrowable(e);
        }


    }

    // Replaces every second character of the name with '*'.
    private String maskName(String name) {

        char[] nameArray = name.toCharArray();
        try{
            for (int i = 0; i < nameArray.length; i++) {
                    // Odd indices are starred, so "ABCDE" gives "A*C*E"; names of length zero or
                    // one come back unchanged.
                    if(i%2 == 1){
                        nameArray[i] = '*';
                    }
            }

        }catch(Exception e){
            AppLogger.errorWithThrowable(e);
        }

        return new String(nameArray);

    }

        private void prefillContactDetails() {
            // Both values come from secure preferences, not from the session, so the prefill shows
            // whatever was last saved under these keys, including by saveContactDetails.
            String emailId = SecurePreferenceHelper.getSecureString(this.getActivity(), "emailId");
            String alternateContact = SecurePreferenceHelper.getSecureString(this.getActivity(), "alternateContactNo");
            // customerType.equalsIgnoreCase is called directly, so a null getCityId() throws in
            // the branches that test it.
            String customerType = subscriber.getCityId();

            // First branch: non-eKYC flow under the eSIM simex condition; stored values are shown
            // masked and left editable.
            if(isNonKycFlow && activationService.hasValue("simexEsimCircles") &&
                    ( fromSource != null) &&(!fromSource.equalsIgnoreCase("") && !fromSource.equalsIgnoreCase("null"))&&
                    (fromSource.equalsIgnoreCase("eSIM")) && (simexType.equalsIgnoreCase("esim_simex"))){
                if (alternateContact != null && !alternateContact.equalsIgnoreCase("") && alternateContact.matches(mobilePattern)) {
                    // Keeps the last four digits behind six Xs, e.g. 9876543210 becomes
                    // XXXXXX3210; the mobilePattern check guarantees ten digits, so substring
                    // stays in range.
                    maskedAlternateContact = "XXXXXX" + alternateContact.substring(alternateContact.length() - 4);
                    alternateContactEditText.setText(maskedAlternateContact);
                    alternateContactEditText.setEnabled(true);
                } else {
                    alternateContactEditText.setText("");
                    alternateContactEditText.setEnabled(true);
                }

                // maskEmail is only reached for values matching emailPattern, which guarantees the
                // @ its indexOf split depends on.
                if (emailId != null && !emailId.equalsIgnoreCase("") && emailId.matches(emailPattern)) {
                    maskedEmail = maskEmail(emailId.trim());
                    emailInputField.setText(maskedEmail);
                    // emailIdEditText is the same view as emailInputField, so this enables the
                    // field just filled.
                    emailIdEditText.setEnabled(true);
                } else{
                    emailInputField.setText("");
                    emailIdEditText.setEnabled(true);
                }
            } else if (isNonKycFlow && ((fromSource == null) || (fromSource.equalsIgnoreCase("") || fromSource.equalsIgnoreCase("null")))) {
                if (customerType.equalsIgnoreCase("postpaid")) {
                    if (alternateContact != null && !alternateContact.equalsIgnoreCase("") && alternateContact.matches(mobilePattern)) {
                        maskedAlternateContact = "XXXXXX" + alternateContact.substring(alternateContact.length() - 4);
                        alternateContactEditText.setText(maskedAlternateContact);
                        alternateContactEditText.setEnabled(false);
                    } else {
                        alternateContactEditText.setText("");
                        alternateContactEditText.setEnabled(false);
                    }
                    if (emailId != null && !emailId.equalsIgnoreCase("") && emailId.matches(emailPattern)) {
                        maskedEmail = maskEmail(emailId.trim());
                        emailInputField.setText(maskedEmail);
                        emailInputField.setEnabled(false);
                    } else {
                        emailInputField.setText("");
                        emailInputField.setEnabled(false);
                    }

                }
                else
                {
                    if (alternateContact != null && !alternateContact.equalsIgnoreCase("") && alternateContact.matches(mobilePattern)) {
                        maskedAlternateContact = "XXXXXX" + alternateContact.substring(alternateContact.length() - 4);
                        alternateContactEditText.setText(maskedAlternateContact);
                        alternateContactEditText.setEnabled(true);
                    } else {
                        alternateContactEditText.setText("");
                        alternateContactEditText.setEnabled(true);
                    }

                    if (emailId != null && !emailId.equalsIgnoreCase("") && emailId.matches(emailPattern)) {
                        maskedEmail = maskEmail(emailId.trim());
                        emailInputField.setText(maskedEmail);
                        emailInputField.setEnabled(true);
                    } else {
                        emailInputField.setText("");
                        emailInputField.setEnabled(true);
                    }
                }
            } else if (activationService.hasValue("simexEsimCircles")&&
                    (fromSource != null) &&(!fromSource.equalsIgnoreCase("") && !fromSource.equalsIgnoreCase("null"))&&
                    (fromSource.equalsIgnoreCase("eSIM")) && (simexType.equalsIgnoreCase("esim_simex"))){
                if (alternateContact != null && !alternateContact.equalsIgnoreCase("") && alternateContact.matches(mobilePattern)) {
                    maskedAlternateContact = "XXXXXX" + alternateContact.substring(alternateContact.length() - 4);
                    alternateContactEditText.setText(maskedAlternateContact);
                    alternateContactEditText.setEnabled(true);
                } else {
                    alternateContactEditText.setText("");
                    alternateContactEditText.setEnabled(true);
                }
                if (emailId != null && !emailId.equalsIgnoreCase("") && emailId.trim().matches(emailPattern)) {
                    maskedEmail = maskEmail(emailId.trim());
                    emailInputField.setText(maskedEmail);
                    emailIdEditText.setEnabled(true);
                } else {
                    emailInputField.setText("");
                    emailIdEditText.setEnabled(true);
                }
            }
            else {
                // Remaining case: with a stored number, a postpaid subscriber sees it masked and
                // locked; the email field is left untouched.
                if(alternateContact != null && !alternateContact.equalsIgnoreCase("") ){
                    if(customerType.equalsIgnoreCase("postpaid"))
                    {
                        maskedAlternateContact = "XXXXXX" + alternateContact.substring(alternateContact.length() - 4);
                        alternateContactEditText.setText(maskedAlternateContact);
                        alternateContactEditText.setEnabled(false);
                    } else
                    if(alternateContact != null && !alternateContact.equalsIgnoreCase("")){
                        alternateContactEditText .setText(maskedAlternateContact);
                    }
                     }
                }
         }



    /**
     * Returns false at the first rule that fails, after a toast or, in two cases, an error dialog;
     * true lets onClick save and move on. Order: eKYC checks, non-eKYC postpaid and prepaid
     * checks, agent and masked-text checks for all flows, then eSIM simex postpaid contact and
     * email checks.
     */
    private Boolean validateInputs() {

        // Stored values are read once up front; several rules test these stored values rather than
        // the typed text.
        String retailerEtopNo = SecurePreferenceHelper.getSecureString(this.getActivity(), "retailerEtopNo");
        String loggedInNo = SecurePreferenceHelper.getSecureString(this.getActivity(), "loggedInNO");
        String alternateContact = SecurePreferenceHelper.getSecureString(this.getActivity(), "alternateContactNo");
        String emailId = SecurePreferenceHelper.getSecureString(this.getActivity(), "emailId");



        // Outside the non-eKYC flow the typed number must be present, at least ten characters
        // long, and differ from the session's getCircleCode() and the stored retailerEtopNo; only
        // the empty case uses a dialog.
        if (!isNonKycFlow&& (alternateContactEditText.getText().toString() == null || alternateContactEditText.getText().toString().isEmpty())) {
            showErrorDialog(getResources().getString(R.string.simexaltnodialog));
            return false;

        } else if (!isNonKycFlow&& alternateContactEditText.getText().toString().length()<10 ){
            Toast.makeText(this.getActivity(), "Please enter 10 digit Alternate contact", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!isNonKycFlow&& alternateContactEditText.getText().toString().equals(subscriber.getCircleCode())){
            Toast.makeText(this.getActivity(), "Alternate contact number and Mobile Number should not be same", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!isNonKycFlow&& alternateContactEditText.getText().toString().equals(retailerEtopNo)){
            Toast.makeText(this.getActivity(), "Alternate number will not to be equal to the POS number.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!isNonKycFlow&& (subscriber.getCityId().equalsIgnoreCase("postpaid") )
                && (alternateContact == null || alternateContact.isEmpty() ||
                !(alternateContact.matches(mobilePattern)))) {
            Toast.makeText(this.getActivity(), "Please enter valid Alternate contact", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Non-eKYC postpaid with no source: an edited field must be ten digits, otherwise the
        // stored number must be; the stored-number failure uses the dialog whose OK sends the user
        // to HomeScreenActivityNew through SimexDialogCallback.
        if (isNonKycFlow&& (subscriber.getCityId().equalsIgnoreCase("postpaid" ) )
                && ((fromSource == null) || (fromSource.equalsIgnoreCase("") || fromSource.equalsIgnoreCase("null"))))
        {
            if (alternateContactEdited) {
                if(alternateContactEditText.getText().toString() == null || alternateContactEditText.getText().toString().isEmpty() ||
                        !(alternateContactEditText.getText().toString().matches(mobilePattern))){

                    Toast.makeText(this.getActivity(), "Please enter valid Alternate contact", Toast.LENGTH_SHORT).show();
                    return false;
                }

            } else if (!alternateContact.matches(mobilePattern)) {

                showErrorDialog(getResources().getString(R.string.simexalternateAndemailIdnotproper));
                return false;
            }
        }

                // Non-eKYC prepaid with no source follows the same contact rule but always reports
                // with a toast, then checks the email.
                if (isNonKycFlow&& (subscriber.getCityId().equalsIgnoreCase("prepaid" ) )
                        && ((fromSource == null) || (fromSource.equalsIgnoreCase("") || fromSource.equalsIgnoreCase("null")))) {
                    if (alternateContactEdited) {
                        if(alternateContactEditText.getText().toString() == null || alternateContactEditText.getText().toString().isEmpty() ||
                                !(alternateContactEditText.getText().toString().matches(mobilePattern))){

                            Toast.makeText(this.getActivity(), "Please enter valid Alternate contact", Toast.LENGTH_SHORT).show();
                            return false;
                        }

                    } else if (!alternateContact.matches(mobilePattern)) {

                        Toast.makeText(this.getActivity(), "Please enter valid Alternate contact", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    if (emailRequired)
                    {
                        // && binds tighter than ||, so the last operand stands alone: typed text
                        // that fails emailPattern gives the message even when the email layout is
                        // hidden.
                        if (emailLayout.getVisibility() == View.VISIBLE
                                && (emailIdEditText == null || emailIdEditText.getText().toString().trim().equalsIgnoreCase("null") || emailIdEditText.getText().toString().trim().isEmpty())
                                || (!emailIdEditText.getText().toString().trim().matches(emailPattern))) {

                            Toast.makeText(this.getActivity(), "Please enter email id", Toast.LENGTH_SHORT).show();
                            emailIdEditText.requestFocus();
                            return false;
                        }
                    }
                    else if(!emailId.isEmpty() && !emailId.matches(emailPattern) ) {

                            Toast.makeText(this.getActivity(), "Invalid email address", Toast.LENGTH_SHORT).show();
                            emailIdEditText.requestFocus();
                            return false;
                        }
                    }



                // Applies in every flow: when isAgent is Y in any case, the alternate contact may
                // not equal the logged-in number.
                String agentFlag = SecurePreferenceHelper.getSecureString(this.getActivity(), "isAgent");
                if (agentFlag != null && !agentFlag.trim().isEmpty() && agentFlag.equalsIgnoreCase("Y")
                        && alternateContactEditText.getText().toString().equals(loggedInNo)) {
                        Toast.makeText(this.getActivity(), "Alternate number will not to be equal to the Agent number.", Toast.LENGTH_SHORT).show();
                        return false;

                } else if (alternateContactEdited == true && alternateContactEditText.getText().toString().startsWith("X")) {
                        Toast.makeText(this.getActivity(), "Please clear alternate no and re-enter", Toast.LENGTH_SHORT).show();
                        alternateContactEditText.requestFocus();
                        return false;

                }

        // eSIM simex postpaid uses the same edited-versus-stored contact rule, checked after the
        // flow-wide rules above.
        if(activationService.hasValue("simexEsimCircles")&&
                (fromSource != null) &&(!fromSource.equalsIgnoreCase("") && !fromSource.equalsIgnoreCase("null"))&&
                (fromSource.equalsIgnoreCase("eSIM")) && (simexType.equalsIgnoreCase("esim_simex"))){
            if(subscriber.getCityId().equalsIgnoreCase("postpaid")) {
                if (alternateContactEdited) {
                    if (alternateContactEditText.getText().toString() == null || alternateContactEditText.getText().toString().isEmpty() ||
                            !(alternateContactEditText.getText().toString().matches(mobilePattern))){


                        Toast.makeText(this.getActivity(), "Please enter valid Alternate contact", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                } else if (alternateContact == null ||
                        alternateContact.isEmpty() || !(alternateContact.matches(mobilePattern))) {

                    Toast.makeText(this.getActivity(), "Please enter valid Alternate contact", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        // eSIM simex postpaid email: with emailRequired the visible field must not be blank or the
        // literal null; otherwise a stored emailId must exist.
        if(activationService.hasValue("simexEsimCircles")&&
                (fromSource != null) &&(!fromSource.equalsIgnoreCase("") && !fromSource.equalsIgnoreCase("null"))&&
                (fromSource.equalsIgnoreCase("eSIM")) && (simexType.equalsIgnoreCase("esim_simex"))){
            if(subscriber.getCityId().equalsIgnoreCase("postpaid")) {
                if (emailRequired) {
                    if (emailLayout.getVisibility() == View.VISIBLE
                            && (emailIdEditText == null || emailIdEditText.getText().toString().trim().equalsIgnoreCase("null") || emailIdEditText.getText().toString().trim().isEmpty())) {

                        Toast.makeText(this.getActivity(), "Please enter email id", Toast.LENGTH_SHORT).show();
                        emailIdEditText.requestFocus();
                        return false;
                    }
                }
                else if (emailId.isEmpty()) {


                        Toast.makeText(this.getActivity(), "Please enter email id", Toast.LENGTH_SHORT).show();
                        emailIdEditText.requestFocus();
                        return false;
                    }
                }
            }

        String emailText =  emailIdEditText.getText().toString().trim();
        // Format check only for visible, non-blank email text under eSIM simex postpaid: with
        // emailRequired the typed text must match emailPattern, otherwise the stored emailId must
        // exist and match.
        if (emailLayout.getVisibility() == View.VISIBLE
                &&(emailIdEditText != null) && !emailIdEditText.getText().toString().trim().equalsIgnoreCase("null")  && !emailIdEditText.getText().toString().trim().isEmpty()) {
            if(activationService.hasValue("simexEsimCircles")&&
                    (fromSource != null) &&(!fromSource.equalsIgnoreCase("") && !fromSource.equalsIgnoreCase("null"))&&
                    (fromSource.equalsIgnoreCase("eSIM")) && (simexType.equalsIgnoreCase("esim_simex"))){
                if(subscriber.getCityId().equalsIgnoreCase("postpaid")) {
                        if (emailRequired){
                            if(!emailIdEditText.getText().toString().trim().isEmpty() && !(emailIdEditText.getText().toString().trim().matches(emailPattern)) ){
                                Toast.makeText(this.getActivity(), "Invalid email address", Toast.LENGTH_SHORT).show();
                                emailIdEditText.requestFocus();
                                return false;
                            }
                        }else{
                            if((SecurePreferenceHelper.getSecureString(this.getActivity(), "emailId") == null ||  SecurePreferenceHelper.getSecureString(this.getActivity(), "emailId").isEmpty() ||
                                    !(SecurePreferenceHelper.getSecureString(this.getActivity(), "emailId").matches(emailPattern)) )) {
                                Toast.makeText(this.getActivity(), "Invalid email address", Toast.LENGTH_SHORT).show();
                                emailIdEditText.requestFocus();
                                return false;
                            }
                        }
                    }
                }
        }


                // Reached only when no rule above returned false.
                return true;
            }
            /**
             * Copies the chosen alternate number and email onto subscriber, writing typed values
             * back to secure preferences only when the edited flag or emailRequired selects them;
             * other paths reread the stored keys. onClick calls it only after validateInputs
             * passes.
             */
            public void saveContactDetails() {
                if (isNonKycFlow) {
                    if(subscriber.getCityId().equalsIgnoreCase("prepaid")) {
                        if (alternateContactEdited) {
                            // The typed text replaces the stored alternateContactNo, so the next
                            // prefill shows this new number.
                            String alternateNumber = alternateContactEditText.getText().toString().trim();
                            SecurePreferenceHelper.saveSecureString(this.getActivity(), "alternateContactNo", alternateNumber);
                            subscriber.setToken(alternateNumber);
                        } else {
                            //to handle previous value saved
                            String alternateNumber = SecurePreferenceHelper.getSecureString(this.getActivity(), "alternateContactNo").trim();
                            subscriber.setToken(alternateNumber);
                        }
                        // Reads emailInputField while validation read emailIdEditText; both are
                        // the same view.
                        if (emailRequired) {
                            String emailId = emailInputField.getText().toString().trim();
                            SecurePreferenceHelper.saveSecureString(this.getActivity(), "emailId", emailId);
                            subscriber.setEmailAlt(emailId);
                        } else{
                            String emailId = SecurePreferenceHelper.getSecureString(this.getActivity(), "emailId").trim();
                            subscriber.setEmailAlt(emailId);
                           }
                    }
                    else if(subscriber.getCityId().equalsIgnoreCase("postpaid"))
                    {
                        // Non-eKYC postpaid: stored values are applied first, then overwritten
                        // below under the eSIM simex condition when an edit or emailRequired
                        // selects the typed text.
                        String alternateNumber = SecurePreferenceHelper.getSecureString(this.getActivity(), "alternateContactNo").trim();
                        subscriber.setToken(alternateNumber);

                        String emailId = SecurePreferenceHelper.getSecureString(this.getActivity(), "emailId").trim();
                        subscriber.setEmailAlt(emailId);

                        if (activationService.hasValue("simexEsimCircles") &&
                                (fromSource != null) && (!fromSource.equalsIgnoreCase("") && !fromSource.equalsIgnoreCase("null")) &&
                                (fromSource.equalsIgnoreCase("eSIM")) && (simexType.equalsIgnoreCase("esim_simex"))) {
                            if (alternateContactEdited) {
                                String alternateNumberEdited = alternateContactEditText.getText().toString().trim();
                                SecurePreferenceHelper.saveSecureString(this.getActivity(), "alternateContactNo", alternateNumberEdited);
                                subscriber.setToken(alternateNumberEdited);
                            } else {
                                //to handle previous value saved
                                String alternateNumberSaved = SecurePreferenceHelper.getSecureString(this.getActivity(), "alternateContactNo").trim();
                                subscriber.setToken(alternateNumberSaved);
                            }
                            if (emailRequired) {
                                String emailIdEdited = emailInputField.getText().toString().trim();
                                SecurePreferenceHelper.saveSecureString(this.getActivity(), "emailId", emailIdEdited);
                                subscriber.setEmailAlt(emailIdEdited);
                            } else {
                                String emailIdSaved = SecurePreferenceHelper.getSecureString(this.getActivity(), "emailId").trim();
                                subscriber.setEmailAlt(emailIdSaved);
                            }

                        }
                    }
                }else{
                    // Outside the non-eKYC flow, eSIM simex follows the same edited-or-stored
                    // pattern whatever getCityId() returns.
                    if (activationService.hasValue("simexEsimCircles") &&
                    (fromSource != null) && (!fromSource.equalsIgnoreCase("") && !fromSource.equalsIgnoreCase("null")) &&
                    (fromSource.equalsIgnoreCase("eSIM")) && (simexType.equalsIgnoreCase("esim_simex"))) {
                if (alternateContactEdited) {
                    String alternateNumber = alternateContactEditText.getText().toString().trim();
                    SecurePreferenceHelper.saveSecureString(this.getActivity(), "alternateContactNo", alternateNumber);
                    subscriber.setToken(alternateNumber);
                } else {
                    String alternateNumber = SecurePreferenceHelper.getSecureString(this.getActivity(), "alternateContactNo").trim();
                    subscriber.setToken(alternateNumber);
                }
                if (emailRequired) {
                    String emailId = emailInputField.getText().toString().trim();
                    SecurePreferenceHelper.saveSecureString(this.getActivity(), "emailId", emailId);
                    subscriber.setEmailAlt(emailId);
                } else {
                    String emailId = SecurePreferenceHelper.getSecureString(this.getActivity(), "emailId").trim();
                    subscriber.setEmailAlt(emailId);
                   }
                }
                else{
                        // Outside eSIM simex the session email is cleared; only the alternate
                        // number is carried, typed for an edited prepaid field and stored for
                        // postpaid.
                        subscriber.setEmailAlt(null);
                        if(subscriber.getCityId().equalsIgnoreCase("prepaid"))
                                    {
                                            if (alternateContactEdited) {
                                            String alternateNumber = alternateContactEditText.getText().toString().trim();
                                            SecurePreferenceHelper.saveSecureString(this.getActivity(), "alternateContactNo", alternateNumber);
                                            subscriber.setToken(alternateNumber);
                                            } else {
                                            //to handle previous value saved
                                            String alternateNumber = SecurePreferenceHelper.getSecureString(this.getActivity(), "alternateContactNo").trim();
                                            subscriber.setToken(alternateNumber);
                                                   }
                                    }
                        else if(subscriber.getCityId().equalsIgnoreCase("postpaid"))
                            {
                                     String alternateNumber = SecurePreferenceHelper.getSecureString(this.getActivity(), "alternateContactNo").trim();
                                     subscriber.setToken(alternateNumber);
                            }
           }
       }
    }
        /**
         * Shows a one-button OK dialog whose SimexDialogCallback gets the same message, letting
         * the callback decide from the text whether to open the home screen; any failure in
         * building or showing it is logged.
         */
        private void showErrorDialog(String message ) {
        try {
            DialogButton[] buttons = new DialogButton[1];
            buttons[0] = DialogButton.OK;
            SyncCallback dailogCallback = new SimexDialogCallback(this, message);
            CustomAlertDialog exitDialog = new CustomAlertDialog(this.getActivity(), "", message, dailogCallback,buttons);
            exitDialog.show();
        }
        catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
       }
    private void openFeeScreen() {
        // The stored first and last names are removed before moving to the fee step, and the host
        // is told to highlight third_step.
        SecurePreferenceHelper.removeSecureValue(this.getActivity(), "firstName");
        SecurePreferenceHelper.removeSecureValue(this.getActivity(), "lastName");
        ((MainSimexNonEKYCActivity) this.getActivity()).highlightStep("third_step");
        fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
        SimexFeeFragment fragment = new SimexFeeFragment();
        ((ActivityBase) getActivity()).setTitle("Simex Fee");
        // Added to the back stack under Simex, so Back pops SimexFeeFragment and returns here,
        // creating this fragment's view again through onCreateView.
        fragmentTransaction.replace(R.id.framelayout_main_container, fragment).addToBackStack("Simex");
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case  R.id.btn_next:
                // Saving and navigation happen only after every rule passes; saving runs before
                // the fee fragment is created, so the session already holds the new contact
                // details.
                if(validateInputs())
                {
                    saveContactDetails();
                    openFeeScreen();
                }
                break;

            default:
                break;

        }
    }

    // Keeps the first three characters of the local part and of the domain, the dots
    // and the last two domain characters; everything else becomes '*'.
    private String maskEmail(String emailId)
    {

        // Keeps the local part with its @; the regex then stars each character that has at least
        // three characters before it and still has an @ ahead, so abcdef@ becomes abc***@ and the
        // @ itself survives.
        String maskedMail1 = emailId.substring(0, emailId.indexOf("@") + 1);
        maskedMail1 = maskedMail1.replaceAll("(?<=.{3}).(?=[^@]*?@)", "*");

        // Everything after the @; it is masked character by character below.
        String sPart = emailId.substring(emailId.indexOf("@") + 1);

        StringBuilder builder1 = new StringBuilder();

        Integer sPartLength = sPart.length();

       AppLogger.info("sPart Length : ", sPartLength + "");
        for (int i = 0; i < sPart.length(); i++) {
            if (i < 3)
                builder1.append(sPart.charAt(i));
            else if (sPart.charAt(i) == '.')
                builder1.append(sPart.charAt(i));
            else {
                // The last-two rule only applies from index 3 on, so a domain of three characters
                // or fewer is shown in full.
                if (i == sPartLength - 1 || i ==  sPartLength - 2 )
                    builder1.append(sPart.charAt(i));
                else
                    builder1.append('*');
            }
        }
        AppLogger.info("Masked Mail id", maskedMail1 + builder1.toString());

        return maskedMail1 + builder1.toString();
    }

   }
