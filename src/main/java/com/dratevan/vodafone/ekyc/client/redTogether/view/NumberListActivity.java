/*
 * Lets a retailer assemble a group of numbers, one primary and one or more secondaries, and submit
 * them as one request. The add buttons start NumberListFetchTask with a Y or N flag, and
 * openActivation opens RedTogActivation for such a flag. That result returns through
 * onActivityResult, which appends to or replaces entries in selectedNumbers and updates the static
 * counters for added entries. Submit builds JSON from selectedNumbers with buildSubmitRequest and
 * either sends it with NumberListSaveTask or, when the redTogetherOTP setting exists, passes it to
 * RedTogOTP. Reset clears the lists and counters and restarts the screen.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.retailer.api.RetailerService;
import com.dratevan.vodafone.ekyc.core.retailer.model.CustomerDetails;
import com.dratevan.vodafone.ekyc.core.retailer.model.ResponseStatus;
import com.dratevan.vodafone.ekyc.core.retailer.model.RetailerDetails;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class NumberListActivity extends ActivityBase {
    private View rootView;
    private Button submitButton;
    private TextView resetView, addPrimaryView, addSecondaryView, primaryMemberView, activationStatusView;
    private RecyclerView memberListView;

    /**
     * primaryFlag is the Y/N value last passed to NumberListFetchTask; membersEntry is the raw
     * group size text from the launching Intent and is parsed again when the member limit is
     * reached.
     */
    private String primaryFlag = "", flagValue = "", membersEntry, groupLimitText = "";
    /**
     * These counters are static, so they outlive a restart of this activity. resetCounters zeroes
     * them; without that, a fresh screen would still count an earlier primary.
     */
    private static Integer primaryCount = 0, secondaryAdded = 0, memberCount = 0;
    /**
     * membersSize is the number of member slots, read back from secure preferences in onCreate;
     * groupMemberCount is the last secondaryCount reported with a primary result.
     */
    private Integer membersSize, groupLimit, groupMemberCount = 0;
    private String mobileNumber = "", tariffPlanId = "", tariffPlanName = "", simNumber = "";
    private String unusedText = "";
    private String requestJson = "";
    private String secondaryCountText;
    private JSONArray membersArray;
    JSONArray unusedArray, spareArray;

    private ResponseStatus activationData;
    private CustomerDetails activationResult;

    /**
     * members holds one blank RetailerDetails per slot and selectedNumbers the numbers actually
     * added; the adapter is given both list objects, so changes made here show after the next
     * notifyDataSetChanged.
     */
    private List<RetailerDetails> members, selectedNumbers;
    private RetailerDetails currentNumber;

    private NumberListAdapter numberListAdapter;
    private LinearLayoutManager layoutManager;

    private KycService activationFacade;
    RetailerService redTogetherFacade;

    private boolean otpEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        rootView = this.getLayoutInflater().inflate(R.layout.layout_activity_number_list, containerLayout);

        Intent in = getIntent();
        if (in != null) {
            membersEntry = in.getStringExtra("membersEntry");
            groupLimitText = in.getStringExtra("groupLimit");
        }
        if (groupLimitText != null && !groupLimitText.isEmpty()) {
            groupLimit = Integer.valueOf(groupLimitText);
        }
        if (membersEntry != null) {
            // Stored so a later launch without the membersEntry extra still finds the last size; a
            // non-numeric value throws here, outside any try.
            SecurePreferenceHelper.saveSecureInt(this, "membersSize", Integer.parseInt(membersEntry));
        }
        if (members == null) {
            members = new ArrayList<>();

            membersSize = SecurePreferenceHelper.getSecureInt(this, "membersSize");

            // One empty placeholder row per slot, for example membersSize 4 gives four blank
            // entries.
            for (Integer i = 0; i < membersSize; i++) {
                RetailerDetails details = new RetailerDetails();
                members.add(details);
            }
        }
        activationData = new ResponseStatus();
        bindViews();
        initServices();
        // activationFacade is set in initServices, so that call must come before this check.
        if (activationFacade.hasValue("redTogetherOTP")) {
            otpEnabled = true;
        } else {
            otpEnabled = false;

        }
        // A reqJson extra, the same key the OTP branch of onClick puts on its RedTogOTP intent, is
        // handed at once to NumberListSaveTask; text that is not valid JSON is logged and nothing
        // is sent.
        requestJson = getIntent().getStringExtra("reqJson");
        if (requestJson != null && !requestJson.isEmpty()) {
            try {
                JSONObject suggestionRequest = new JSONObject(requestJson);
                new NumberListSaveTask(this, this, true, suggestionRequest).execute();
            } catch (JSONException e) {
                AppLogger.errorWithThrowable(e);
            }
        }
    }

    private void initServices() {
        // The activation service is looked up on every call, the Red Together service only while
        // its field is still null.
        activationFacade = (KycService) ServiceLocator.getInstance(this).getService("SER_ACTIVATION_FACDE");
        if (redTogetherFacade == null) {
            redTogetherFacade = (RetailerService) ServiceLocator.getInstance(this).getService("SER_RED_TOGETHER_FACDE");
        }
    }

    private void bindViews() {
        setTitle(getResources().getString(R.string.numbeListTitleName));

        primaryMemberView = (TextView) rootView.findViewById(R.id.primaryMember);
        activationStatusView = (TextView) rootView.findViewById(R.id.txtActivationStatus);

        resetView = (TextView) findViewById(R.id.reset);
        // Reset and add-secondary start disabled and are switched on in onActivityResult when a
        // primary result (101) arrives.
        resetView.setEnabled(false);
        resetView.setClickable(false);

        addPrimaryView = (TextView) findViewById(R.id.addPrimary);
        addSecondaryView = (TextView) findViewById(R.id.addSecondary);
        addSecondaryView.setEnabled(false);
        addSecondaryView.setTypeface(addSecondaryView.getTypeface(), Typeface.NORMAL);
        addSecondaryView.setClickable(false);

        submitButton = (Button) findViewById(R.id.redToSubmit);

        memberListView = (RecyclerView) findViewById(R.id.memberListRecyclerView);

        layoutManager = new LinearLayoutManager(this.getApplicationContext());
        memberListView.setLayoutManager(layoutManager);
        selectedNumbers = new ArrayList<>();
        // currentNumber is still null at this point, and later reassignments of the field do not
        // reach the adapter.
        numberListAdapter = new NumberListAdapter(this, members, selectedNumbers, currentNumber);
        memberListView.setAdapter(numberListAdapter);

        resetView.setOnClickListener(this);
        addPrimaryView.setOnClickListener(this);
        addSecondaryView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(rootView);
        switch (view.getId()) {
            case R.id.reset:
                // Clears both lists and the static counters, then restarts this screen with the
                // same Intent, so onCreate runs again with the original extras, including any
                // reqJson.
                selectedNumbers.clear();
                members.clear();
                resetCounters();

                finish();
                startActivity(getIntent());

                break;
            case R.id.addPrimary:
                // Only one primary is allowed; primaryCount stays above zero until resetCounters
                // runs.
                if (primaryCount < 1) {

                    primaryFlag = "Y";

                    new NumberListFetchTask(this, this, true, primaryFlag).execute();

                } else {
                    Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.primary_member_entry), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.addSecondary:
                Integer primaryPlusSec = 0;
                String limitMsg = "";
                try {
                    // memberCount counts the primary plus the secondaries added here, seeded from
                    // the server secondaryCount when a primary comes back.
                    if (memberCount < membersSize) {

                        primaryFlag = "N";
                        new NumberListFetchTask(this, this, true, primaryFlag).execute();
                    } else {
                        // Example: membersEntry "4" and groupMemberCount 3 give 4 - 3 = 1
                        // secondary left. If membersEntry was not in the Intent, parseInt throws,
                        // the catch logs it and no dialog appears.
                        primaryPlusSec = Integer.parseInt(membersEntry) - groupMemberCount;
                        limitMsg = "The family member limit of " + membersEntry + " is exceeded for this number. Already " + groupMemberCount + " members present in group. You can add only " + primaryPlusSec + " secondary members.";
                        showInfoDialog(limitMsg, false);
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                    AppLogger.errorWithThrowable(e);
                }

                break;
            case R.id.redToSubmit:

                // At least one primary and one secondary are needed; secondaryAdded is set to 1 by
                // a 102 result and back to 0 only by resetCounters.
                if (primaryCount > 0 && secondaryAdded > 0) {
                    // With the redTogetherOTP setting present, the request is handed to RedTogOTP
                    // as a string instead of being sent from here.
                    if (!otpEnabled) {

                        new NumberListSaveTask(this, this, true, buildSubmitRequest()).execute();
                    } else {
                        Intent i = new Intent(NumberListActivity.this, RedTogOTP.class);
                        i.putExtra("reqJson", buildSubmitRequest().toString());
                        startActivity(i);
                    }
                } else {
                    Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.submit_min_2_member), Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * RetailerDetails slots are reused: code holds the Y/N primary flag, msisdn is sent as
     * mobileNo, name is the activation status tested below, type becomes tariffPlanName and circle
     * becomes tariffPlanID. The circle code and retailer number are read from secure preferences
     * once per call.
     */
    private JSONObject buildSubmitRequest() {
        JSONArray customers = new JSONArray();
        JSONObject request = new JSONObject();

        try {
            String circle = SecurePreferenceHelper.getSecureString(this, "circleCode");
            String retailerCode = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");
            for (int i = 0; i < selectedNumbers.size(); i++) {
                JSONObject customer = new JSONObject();

                currentNumber = selectedNumbers.get(i);

                customer.put("circleCode", circle);
                customer.put("mobileNo", currentNumber.getMsisdn());

                customer.put("isPrimary", currentNumber.getCode());
                String activationStatus = currentNumber.getName();
                customer.put("tariffPlanName", currentNumber.getType());
                customer.put("tariffPlanID", currentNumber.getCircle());

                // At most one of isNew, isExistingRed and isExistingNonRed is Y, matched
                // case-insensitively; any other status sends all three as N, and a null status
                // throws.
                if (activationStatus.equalsIgnoreCase("New")) {
                    customer.put("isNew", "Y");
                } else {
                    customer.put("isNew", "N");
                }
                if (activationStatus.equalsIgnoreCase("Existing Red")) {
                    customer.put("isExistingRed", "Y");
                } else {
                    customer.put("isExistingRed", "N");
                }
                if (activationStatus.equalsIgnoreCase("Existing Non Red")) {
                    customer.put("isExistingNonRed", "Y");
                } else {
                    customer.put("isExistingNonRed", "N");
                }
                customer.put("simNumber", "");

                customers.put(customer);
            }
            JSONObject customerInfo = new JSONObject();
            customerInfo.put("customer", customers);

            request.put("customerInfo", customerInfo);
            request.put("redEtopNo", retailerCode);
            request.put("transactionId", SecurePreferenceHelper.getSecureString(this, "transactionId"));

        } catch (Exception e) {
            // Any exception is logged and the request built so far is returned, possibly without
            // customerInfo, redEtopNo or transactionId.
            AppLogger.errorWithThrowable(e);
        }
        return request;
    }

    /**
     * Precondition: unusedArray must be set before this call, since its toString is sent as the
     * response code. Y opens RedTogActivation with request code 101, N with 102, and any other
     * flag opens nothing.
     */
    void openActivation(String primValue) {
        Intent intent = new Intent(NumberListActivity.this, RedTogActivation.class);

        activationData.setRequestId(primValue);

        activationData.setResponseCode(unusedArray.toString());
        activationData.setResponseMessage(mobileNumber);

        intent.putExtra("dataOnNumList", activationData);

        if (primValue.equalsIgnoreCase("Y")) {
            startActivityForResult(intent, 101);
        } else if (primValue.equalsIgnoreCase("N")) {
            startActivityForResult(intent, 102);
        }
    }

    /**
     * The edit extra wins when both extras are present. activationResult is a field, so a result
     * carrying neither extra reuses the previous one; if none has arrived yet, the null access
     * below throws and is caught, leaving the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (data.getSerializableExtra("dataOnRedTogActivation") != null) {
                activationResult = (CustomerDetails) data.getSerializableExtra("dataOnRedTogActivation");
            }

            if (data.getSerializableExtra("editDataOnRedTogActivation") != null) {
                activationResult = (CustomerDetails) data.getSerializableExtra("editDataOnRedTogActivation");
            }
        }
        currentNumber = new RetailerDetails();

        try {
            // The dateOfBirth field carries the text of a JSON array of member records, each with
            // a secondaryCount.
            String membArrString = activationResult.getDateOfBirth();
            membersArray = new JSONArray(membArrString);

            // 101/102 add a primary/secondary member, 103/104 replace an edited one
            if (resultCode == 101) {
                flagValue = "Y";

                if (membersArray != null && !membersArray.isEmpty()) {
                    // Each pass overwrites memberCount, so the last record wins:
                    // [{secondaryCount:"2"},{secondaryCount:"3"}] leaves memberCount and
                    // groupMemberCount at 3.
                    for (int i = 0; i < membersArray.length(); i++) {
                        secondaryCountText = membersArray.getJSONObject(i).getString("secondaryCount");
                        memberCount = Integer.parseInt(secondaryCountText);
                        groupMemberCount = memberCount;
                        AppLogger.debug("print prim_plus_secCount :", "" + memberCount);
                    }
                }

                mobileNumber = activationResult.getAccountNumber();
                tariffPlanName = activationResult.getAddress();
                tariffPlanId = activationResult.getState();
                simNumber = activationResult.getEmail();

                // Same slots buildSubmitRequest reads: the account number lands in name, address
                // in msisdn, state in type and email in circle.
                currentNumber.setCode(flagValue);
                currentNumber.setName(mobileNumber);
                currentNumber.setMsisdn(tariffPlanName);
                currentNumber.setType(tariffPlanId);
                currentNumber.setCircle(simNumber);

                selectedNumbers.add(currentNumber);

                primaryCount++;
                resetView.setEnabled(true);
                resetView.setClickable(true);
                resetView.setTextColor(getResources().getColor(R.color.textBlackColor));
                addSecondaryView.setEnabled(true);
                addSecondaryView.setTypeface(addSecondaryView.getTypeface(), Typeface.BOLD);
                addSecondaryView.setClickable(true);
                addSecondaryView.setTextColor(getResources().getColor(R.color.textBlackColor));

                // When the server reported no secondaries, the count becomes 1 so the primary
                // itself fills one slot; with membersSize 4 that leaves room for three secondaries
                // before the limit dialog.
                if (memberCount == null || memberCount == 0) {
                    memberCount++;
                }
            } else if (resultCode == 102) {

                flagValue = "N";

                String mobNumber = activationResult.getAccountNumber();
                String name = activationResult.getAddress();
                String lastName = activationResult.getState();
                String dob = activationResult.getEmail();

                currentNumber.setCode(flagValue);
                currentNumber.setName(mobNumber);
                currentNumber.setMsisdn(name);
                currentNumber.setType(lastName);
                currentNumber.setCircle(dob);

                selectedNumbers.add(currentNumber);

                // A flag, not a count: it stays 1 however many secondaries are added, while
                // memberCount grows by one each time.
                secondaryAdded = 1;
                memberCount++;
            } else if (resultCode == 103) {

                flagValue = "Y";
                // Edit results read a different set of getters (customer name, city, pincode,
                // mobile) into the same slots.
                mobileNumber = activationResult.getCustomerName();
                tariffPlanName = activationResult.getCity();
                tariffPlanId = activationResult.getPincode();
                simNumber = activationResult.getMobile();

                currentNumber.setCode(flagValue);
                currentNumber.setName(mobileNumber);
                currentNumber.setMsisdn(tariffPlanName);
                currentNumber.setType(tariffPlanId);
                currentNumber.setCircle(simNumber);

                String editClkPosition = activationResult.getGender();
                AppLogger.debug("editClkPosition", editClkPosition);

                // gender carries the list index of the edited row; a non-numeric or out-of-range
                // index throws, the catch logs it and notifyDataSetChanged is skipped.
                selectedNumbers.set(Integer.parseInt(editClkPosition), currentNumber);

            } else if (resultCode == 104) {

                flagValue = "N";
                String mobNumber = activationResult.getCustomerName();
                String name = activationResult.getCity();
                String lastName = activationResult.getPincode();
                String dob = activationResult.getMobile();

                currentNumber.setCode(flagValue);
                currentNumber.setName(mobNumber);
                currentNumber.setMsisdn(name);
                currentNumber.setType(lastName);
                currentNumber.setCircle(dob);

                String editClkPosition = activationResult.getGender();
                selectedNumbers.set(Integer.parseInt(editClkPosition), currentNumber);
            }

            numberListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Counters are cleared only when the user confirms leaving (NumberListHomeCallback).
        showMessageDialog(getResources().getString(R.string.goback_and_cancel_transaction), false);
    }

    /**
     * Also empties the duplicate-number list held by RedTogActivation, clearing it in place and
     * storing the same list back.
     */
    public static void resetCounters() {
        primaryCount = 0;
        secondaryAdded = 0;
        memberCount = 0;
        if (RedTogActivation.getDuplicateNumbers() != null && !RedTogActivation.getDuplicateNumbers().isEmpty()) {
            ArrayList<String> al = RedTogActivation.getDuplicateNumbers();
            al.clear();
            RedTogActivation.setDuplicateNumbers(al);
        }
    }

    /**
     * Shows an OK-only dialog whose callback is a NumberListNoOpCallback; a failure while showing
     * it is only logged.
     */
    private void showInfoDialog(String message, boolean isOnScreenExit) {
        try {
            DialogButton[] buttons = {DialogButton.OK};
            NumberListNoOpCallback callback = new NumberListNoOpCallback(NumberListActivity.this);
            new CustomAlertDialog(this, "", message, callback, buttons).show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);

            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * The go-back-and-cancel message, compared case-insensitively with its string resource, gets
     * DialogButton.BOTH; every other message gets OK only, and both use NumberListHomeCallback.
     */
    final void showMessageDialog(String message, boolean isOnScreenExit) {
        try {
            DialogButton[] buttons;
            if (message.equalsIgnoreCase(getResources().getString(R.string.goback_and_cancel_transaction))) {
                buttons = new DialogButton[]{DialogButton.BOTH};
            } else {
                buttons = new DialogButton[]{DialogButton.OK};
            }
            NumberListHomeCallback callback = new NumberListHomeCallback(NumberListActivity.this);
            new CustomAlertDialog(this, "", message, callback, buttons).show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

}
