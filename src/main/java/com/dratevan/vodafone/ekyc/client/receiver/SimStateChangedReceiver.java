/*
 * Reacts to SIM state change broadcasts by recording in secure preferences whether a SIM is
 * present. When the SIM is absent, it starts the splash screen. For any other state,
 * getSimNumbersJson reads the ICC ids of the SIMs now in the device, and these are compared with
 * ids saved under SIM_NUMBERS. Each comparison shows a continue toast, or a blocked toast that
 * also opens the login screen. The live and saved data share one shape: an object whose "data"
 * array holds, at index i, an object mapping the string key i to that slot's id.
 */
package com.dratevan.vodafone.ekyc.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.login.view.LoginActivity;
import com.dratevan.vodafone.ekyc.client.splash.ActivitySplash;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.List;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * To be used for sim state changed
 */
public class SimStateChangedReceiver extends BroadcastReceiver {
    private static final String TAG = SimStateChangedReceiver.class.getSimpleName();
    /**
     * Permission name checked on the path used before LOLLIPOP_MR1.
     */
    String phoneStatePermission = android.Manifest.permission.READ_PHONE_STATE;

    public SimStateChangedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())) {
            // The state comes from the "ss" extra; getExtras is used without a check, so the
            // intent must carry extras, and a null state leaves everything unchanged.
            String simStatus = intent.getExtras().getString("ss");
            if (simStatus != null) {
                switch (simStatus) {
                    case "ABSENT":
                        try {
                            SecurePreferenceHelper.saveSecureString(context.getApplicationContext(), "ActivityPresent", "true");
                            SecurePreferenceHelper.saveSecureString(context.getApplicationContext(), "isSimPresent", "N");
                            Intent i = new Intent(context, ActivitySplash.class);
                            // A receiver context has no task of its own, so starting an activity
                            // from it needs FLAG_ACTIVITY_NEW_TASK.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        } catch (Exception e) {
                            AppLogger.errorWithThrowable(e);
                        }
                        break;
                    default:
                        // Every state other than ABSENT is treated as a SIM being present.
                        SecurePreferenceHelper.saveSecureString(context.getApplicationContext(), "isSimPresent", "Y");

                        try {
                            String jsonStringFromSp = "";
                            String firstSimVal = "";
                            String secondSimVal = "";
                            JSONObject jsonObject;
                            // The comparison runs only when a non-empty id set was saved earlier;
                            // otherwise this branch only rewrites SIM_NUMBERS as empty.
                            if (SecurePreferenceHelper.getSecureString(context, "SIM_NUMBERS") != null && !SecurePreferenceHelper.getSecureString(context, "SIM_NUMBERS").isEmpty()) {

                                // The live ids are read first, and the steps below expect a
                                // non-null object that holds a data array.
                                jsonObject = getSimNumbersJson(context);
                                AppLogger.info("Received JSONObject", "" + jsonObject.toString());

                                JSONObject jsonObjectFromArray = new JSONObject();
                                JSONArray simNumberJsonArray = (JSONArray) jsonObject.get("data");
                                AppLogger.info("simNumberJsonArray", "" + simNumberJsonArray.toString());
                                // With two or more live entries, entry 0 fills firstSimVal and
                                // each later entry overwrites secondSimVal, so with three SIMs
                                // only the third is kept as the second value.
                                if (simNumberJsonArray.length() > 1) {

                                    for (int i = 0; i < simNumberJsonArray.length(); i++) {
                                        jsonObjectFromArray = simNumberJsonArray.getJSONObject(i);
                                        AppLogger.info("jsonObjectFromArray", "" + jsonObjectFromArray.toString());
                                        if (i == 0) {
                                            firstSimVal = (String) jsonObjectFromArray.get("" + i);
                                        } else {
                                            secondSimVal = (String) jsonObjectFromArray.get("" + i);
                                        }
                                    }
                                    AppLogger.info("firstSim", "" + firstSimVal);
                                    AppLogger.info("secondSim", "" + secondSimVal);
                                }
                                else
                                {
                                    // A single live entry fills only firstSimVal, leaving
                                    // secondSimVal empty; an empty array throws JSONException
                                    // here, which skips everything after it, including the
                                    // clearing of SIM_NUMBERS.
                                    jsonObjectFromArray = simNumberJsonArray.getJSONObject(0);
                                    firstSimVal = (String) jsonObjectFromArray.get("0");
                                    AppLogger.info("only1sim", "" + firstSimVal);
                                }
                                // The saved string is parsed here, and the two loops that follow
                                // only log its entries.
                                jsonStringFromSp = SecurePreferenceHelper.getSecureString(context, "SIM_NUMBERS");
                                JSONObject jsonObjFromSp = new JSONObject(jsonStringFromSp);
                                AppLogger.info("jsonObjFromSp", "" + jsonObjFromSp);

                                JSONArray jsonArrayFromSp = jsonObjFromSp.getJSONArray("data");
                                if (jsonArrayFromSp.length() > 1) {
                                    for (int i = 0; i < jsonArrayFromSp.length(); i++) {
                                        JSONObject jsonObjectFromSpArray = jsonArrayFromSp.getJSONObject(i);
                                        AppLogger.info("jsonObjectFromArraySp", "" + jsonObjectFromSpArray.toString());
                                        if (i == 0) {
                                            String firstSimValFromSp = (String) jsonObjectFromSpArray.get("" + i);
                                            AppLogger.info("firstSimFromSp", "" + firstSimValFromSp);
                                        } else {
                                            String secondSimValFromSp = (String) jsonObjectFromSpArray.get("" + i);
                                            AppLogger.info("secondSimFromSp", "" + secondSimValFromSp);
                                        }
                                        AppLogger.info("jsonObjectFromArraySp", "" + jsonObjectFromArray.toString());
                                    }
                                }
                                else
                                {
                                    JSONObject jsonObjectFromSpArray = jsonArrayFromSp.getJSONObject(0);
                                    String OnlyOneSimValFromSp = (String) jsonObjectFromSpArray.get("" + 0);
                                    AppLogger.info("only1sim", "" + OnlyOneSimValFromSp);
                                }

                                // Compare the stored SIM ids with the ones currently present
                                if (jsonArrayFromSp.length() > 1) {
                                    // Each saved entry i is read under key i and checked first
                                    // against the live first id, then the live second id, with one
                                    // toast per entry. Example: saved [A, B] against live [B, A]
                                    // shows "sim 2" for A and "sim 1" for B. Saved [A, C] against
                                    // live [A, B] shows continue for A, then blocks and opens
                                    // login for C.
                                    for (int i = 0; i < jsonArrayFromSp.length(); i++) {
                                        JSONObject jsonObject1 = jsonArrayFromSp.getJSONObject(i);

                                        if (jsonObject1.get(i + "").equals(firstSimVal)) {
                                            Toast.makeText(context, "Continue Activation sim 1", Toast.LENGTH_LONG).show();
                                        } else if (jsonObject1.get(i + "").equals(secondSimVal)) {
                                            Toast.makeText(context, "Continue Activation sim 2", Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(context, "Activation blocked...", Toast.LENGTH_LONG).show();
                                            Intent loginIntent = new Intent(context, LoginActivity.class);
                                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(loginIntent);
                                        }
                                    }
                                }
                                else
                                {
                                    // A single saved entry is compared only with the live first
                                    // id, so a match in a second live slot still leads to the
                                    // blocked branch.
                                    JSONObject jsonObject3 = jsonArrayFromSp.getJSONObject(0);
                                    Object onlySimNumberFromSp = jsonObject3.get("0");
                                    if (onlySimNumberFromSp.equals(firstSimVal)) {
                                        Toast.makeText(context, "Continue Activation sim 1", Toast.LENGTH_LONG).show();
                                    }
                                    else
                                    {
                                        Toast.makeText(context, "Activation blocked...", Toast.LENGTH_LONG).show();
                                        Intent loginIntent = new Intent(context, LoginActivity.class);
                                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(loginIntent);
                                    }
                                }
                                AppLogger.info("jsonObjFromSp", "" + jsonObjFromSp.toString());
                            }

                            // The saved ids are cleared after the comparison, so a later broadcast
                            // compares only if SIM_NUMBERS has been written again in the meantime.
                            SecurePreferenceHelper.saveSecureString(context, "SIM_NUMBERS", "");
                        } catch (JSONException e) {
                            AppLogger.errorWithThrowable(e);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Builds {"data":[{"0":id0},{"1":id1},...]} from ICC ids, using the active subscription list
     * from LOLLIPOP_MR1 on and the single SIM serial number before that. On the newer path a
     * failure is logged and the object is returned without data. On the older path a failure
     * returns null.
     */
    private JSONObject getSimNumbersJson(Context context) {

        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject simNumberSlotObject = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            try {
                List<SubscriptionInfo> subscription = SubscriptionManager.from(context.getApplicationContext()).getActiveSubscriptionInfoList();

                for (int i = 0; i < subscription.size(); i++) {
                    simNumberSlotObject = new JSONObject();
                    SubscriptionInfo info = subscription.get(i);
                    Log.d(TAG, "number " + info.getNumber());
                    Log.d(TAG, "network name : " + info.getCarrierName());
                    Log.d(TAG, "country iso " + info.getCountryIso());
                    // The key is the list position as a string, and String.valueOf turns a null
                    // ICC id into the text "null".
                    simNumberSlotObject.put(String.valueOf(i), String.valueOf(info.getIccId()));
                    jsonArray.put(simNumberSlotObject);
                }
                json.put("data", jsonArray);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }

            if (simNumberSlotObject != null) {
                // After the loop this holds only the last slot built, so only that slot is logged.
                AppLogger.info("simNumberSlotObject", "" + simNumberSlotObject.toString());
            }
            AppLogger.info("jsonArray", "" + jsonArray.toString());
            return json;

        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                int hasReadPhoneStatePermission = android.support.v4.app.ActivityCompat.checkSelfPermission(context, phoneStatePermission);
                if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                    telephonyManager.getSimSerialNumber();
                }
                simNumberSlotObject = new JSONObject();
                // When this path succeeds it yields exactly one entry, under key 0.
                simNumberSlotObject.put(String.valueOf(0), String.valueOf(telephonyManager.getSimSerialNumber()));
                jsonArray.put(simNumberSlotObject);
                AppLogger.info("", "" + simNumberSlotObject.toString());
                json.put("data", jsonArray);

                AppLogger.info("simNumberJsonObject", "" + json.toString());
                return json;
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        }
        return null;
    }
}
