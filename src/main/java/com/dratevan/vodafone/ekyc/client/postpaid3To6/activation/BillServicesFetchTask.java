/*
 * Fetches the bill service parameters for one parameter id and circle, then adds one input row per
 * distinct parameter name to the fragment's bill services layout. runInBackground sends circleCode
 * and parmId through cafFacade. handleResponse then parses the reply into fragment.billJsonArray
 * and inflates a label and edit box for each name. The base class runs these two steps in order,
 * and the fragment shares its state with the task: the JSON array, unusedNameList, the layout,
 * greenBillEmail and the validationInProgress flag.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import java.util.ArrayList;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Class to fetch the bill service parameters and add an input row for each of them
 */
public class BillServicesFetchTask extends BaseProgressTask {

    private Response response;
    final PostPaidCafValidationFragment fragment;
    /**
     * Field initializers run after super(...) returns, so the inflater is built from the activity
     * the base constructor has already stored.
     */
    LayoutInflater inflater = LayoutInflater.from(activity);
    /**
     * The parameter id is sent in the request and is also used as the tag on every row's edit box.
     */
    private String parmId="";
    public BillServicesFetchTask(PostPaidCafValidationFragment fragment, Activity activity,  boolean showProgress, String id) {
        super(activity, showProgress);
        this.fragment = fragment;
        parmId=id;
    }


    @Override
    protected Response runInBackground(Void... params) {

        try {

            JSONObject json = new JSONObject();
            json.put("circleId", fragment.circleCode);
            json.put("parmId", parmId);

            response=fragment.cafFacade.fetchBillServiceParams(fragment.context,json);

        } catch (JSONException e) {
            // On a JSON build failure the facade is never called, so response stays null and
            // handleResponse shows the "Null/Empty" toast.
            AppLogger.errorWithThrowable(e);
            fragment.errorHandler.logException(e);
            AppLogger.errorWithThrowable(e);

        }

        return response;
    }

    @Override
    protected void handleResponse(Response response) {

        try {

            super.handleResponse(response);
            if (response != null ) {

                if (response.getData().toString() != null && response.isSuccess() && response.getData()!= null) {
                    try {
                        String billServicesJson = response.getData().toString();
                        AppLogger.debug("Data Bill Services Plan" + billServicesJson);
                        fragment.billJsonArray = new JSONArray(billServicesJson);

                        // An existing list is cleared and given a "Select" entry at index 0. When
                        // no list exists yet, a new empty one is created without that entry.
                        if (fragment.unusedNameList != null) {
                            fragment.unusedNameList.clear();
                            fragment.unusedNameList.add(0, "Select");
                        }else
                        {
                            fragment.unusedNameList = new ArrayList<String>();

                        }
                        ArrayList<String> names = new ArrayList<>();
                        ArrayList<String> nameIds = new ArrayList<>();
                        // Repeated paramName values are removed while the first-seen order is
                        // kept. For example, names A, B, A give rows A and B, and the second A is
                        // appended to unusedNameList after "Select".
                        for(int i = 0; i <fragment.billJsonArray.length(); i++){
                            if(!names.contains(fragment.billJsonArray.getJSONObject(i).getString("paramName"))) {
                                names.add(fragment.billJsonArray.getJSONObject(i).getString("paramName"));
                                nameIds.add(parmId);
                            }
                            else
                                fragment.unusedNameList.add(fragment.billJsonArray.getJSONObject(i).getString("paramName"));

                        }
                        AppLogger.debug("Log length  of billservices : "+names + "&&id=" + nameIds);
                        for(int i = 0; i< names.size(); i++){
                            View billServView = inflater.inflate(R.layout.bill_services_layout, null);
                            final TextView tvParamName = (TextView) billServView.findViewById(R.id.tv_bill_serv_param_name);
                            tvParamName.setText(names.get(i));
                            EditText etDoxCode = (EditText) billServView.findViewById(R.id.et_bill_serv_param_dox_code);
                            // Every row gets the same tag, because nameIds only ever holds parmId.
                            etDoxCode.setTag(nameIds.get(i));
                            fragment.billServicesParamsLayout.addView(billServView);
                            // The row is prefilled only when a green bill email exists and the
                            // label equals "Delivery email ID", ignoring case.
                            if(fragment.greenBillEmail!=null && !fragment.greenBillEmail.equalsIgnoreCase("") && tvParamName.getText().toString().equalsIgnoreCase("Delivery email ID")){
                                etDoxCode.setText(fragment.greenBillEmail);
                            }
                        }

                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                        AppLogger.errorWithThrowable(e);
                    }

                }
            } else {
                    // This is shown only for a null response. A non-success response adds no rows
                    // and shows nothing.
                    Toast.makeText(fragment.context," bill services params Null/Empty",
                            Toast.LENGTH_SHORT).show();

            }


            // The flag is cleared on both the normal path and the exception path, so a failure
            // here does not leave validation marked as running.
            fragment.validationInProgress = false;
        }catch (Exception e){
            fragment.validationInProgress = false;
            AppLogger.errorWithThrowable(e);}

    }
}
