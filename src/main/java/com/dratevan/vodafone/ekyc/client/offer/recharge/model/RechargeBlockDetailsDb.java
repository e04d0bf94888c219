/*
 * Keeps recharge block entries in the rechargeBlockDetails SQLite table behind the SessionStore
 * interface, as one shared instance created by the first getInstance call. storeEntries inserts
 * rows, and lookupValue reads a row's expTime by retailer, customer and amount. storeSessionId
 * deletes rows with an exact expTime, and clearSession deletes rows whose expTime has already
 * passed. Every method catches its own exceptions, logs them and reports them to the analytics
 * tracker, so callers see only an empty result or an unchanged table.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.session.api.CustomerDataStore;
import com.dratevan.vodafone.ekyc.core.session.api.SessionStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * The Recharge Block Details Db Class
 * </p>
 *
 */
public class RechargeBlockDetailsDb implements SessionStore {

    private static final String LOG_TAG = RechargeBlockDetailsDb.class.getName();

    private Context context;

    /**
     * The single shared instance; the Context passed to the first getInstance call is kept for its
     * whole life, and contexts passed later are ignored.
     */
    private static SessionStore instance = null;


    private DatabaseAccess database;

    private AnalyticsTracker errorReporter;

    /**
     * Private so getInstance is the only way to create the object; the database handle and tracker
     * are built once here.
     */
    private RechargeBlockDetailsDb(Context context) {
        this.context = context;
        this.database = new SqliteDatabase(context);
        this.errorReporter = AnalyticsTracker.getInstance(context);
    }

    /**
     * <p>
     * The instance of the recharge Block Details Db is called
     * </p>
     *
     * @param context The Context
     * @return SessionStore
     */

    public static synchronized SessionStore getInstance(Context context) {

        // The synchronized method stops two threads from each building an instance on first use.
        if (instance == null) {
            instance = new RechargeBlockDetailsDb(context);
        }

        return instance;
    }

    /**
     * <p>
     * Used to insert values to RechargeBlockDetails table
     * </p>
     *
     * @param dataList The list of customer details
     */

    @Override
    public void storeEntries(List<CustomerDataStore> dataList) {

        try {

            // A null or empty list inserts nothing.
            if (dataList == null || dataList.isEmpty()) {
                return;
            }

            // All inserts share one try block, so an exception on one entry ends the loop, while
            // rows already inserted stay in the table.
            for (int i = 0; i < dataList.size(); i++) {

                Object[] data = new Object[4];

                CustomerDataStore store = dataList.get(i);
                // Entries are OfferParams: setMobileNumber/setSimNumber/setOldSimNumber/setDeviceId
                // are read back through getAuthToken/getMobileNumber/getSimNumber/getOldSimNumber.
                data[0] = store.getAuthToken();
                data[1] = store.getMobileNumber();
                data[2] = store.getSimNumber();
                data[3] = store.getOldSimNumber();

                // The column order matches the data array: auth token to retailerNo, mobile number
                // to customerNo, sim number to rechargeAmt, and old sim number to expTime.
                String insertQueryString = "INSERT INTO rechargeBlockDetails " + "(retailerNo ,customerNo ,rechargeAmt ,expTime) " + "VALUES (?, ?, ?, ?);";
                Boolean result = database.execute(insertQueryString, data);

                AppLogger.debug(LOG_TAG, "insertQueryString " + insertQueryString);
                AppLogger.debug(LOG_TAG, "flow failure block details data inserted " + result);

            }
        } catch (Exception ex) {

            AppLogger.errorWithThrowable(ex);
            errorReporter.logException(ex);
            FileUtils.logError(context, ex, "insert Block details in DB");
        }
    }

    /**
     * <p>
     * Used to return expiry time from the database
     * </p>
     *
     * @param retailerNo The retailer number
     * @param customerNo The customer number
     * @param rechargeAmount The recharge amount
     * @return expiry time
     */

    @Override
    public String lookupValue(String retailerNo, String customerNo, String rechargeAmount) {

        ArrayList<HashMap<String, Object>> dbBlokDetailsList = new ArrayList<HashMap<String, Object>>();
        String expTime = "";
        try {

            // Each value goes inside a quoted SQL literal after escapeSql doubles its single
            // quotes, so ab'c becomes ab''c.
            String query = "SELECT * FROM rechargeBlockDetails where retailerNo='" + escapeSql(retailerNo) + "'" + " AND customerNo='" + escapeSql(customerNo) + "'" + " AND rechargeAmt='" + escapeSql(rechargeAmount) + "';";
            AppLogger.debug(LOG_TAG, "Block Details data :  " + query);

            dbBlokDetailsList.clear();

            dbBlokDetailsList = database.select(query);
            AppLogger.debug("dbBlokDetailsList.size()", Integer.toString(dbBlokDetailsList.size()));

            // When several rows match, each one overwrites expTime, so the last row returned wins;
            // no match or any exception leaves the empty string.
            if (dbBlokDetailsList != null && !dbBlokDetailsList.isEmpty()) {

                for (int i = 0; i < dbBlokDetailsList.size(); i++) {

                    expTime = (String) dbBlokDetailsList.get(i).get("expTime");

                }

            }
        } catch (Exception e) {

            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "fetchDataFromBlockDetails");

            Response response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");

        }

        return expTime;
    }

    /**
     * <p>
     * Deletes the block detail entries with the given expiry time from DB
     * </p>
     *
     * @param keyValue1 The expiry time
     */

    @Override
    public void storeSessionId(String keyValue1) {

        String deleteQuery = "";

        try {

            // Deletes every row whose expTime equals the argument exactly, including rows for
            // other retailers or customers that share that value.
            deleteQuery = "DELETE FROM rechargeBlockDetails " + "WHERE expTime = " + "'" + escapeSql(keyValue1) + "'" + ";";

            AppLogger.debug("deleteQuery+", deleteQuery.toString());
            AppLogger.debug("isDeleteProper+", Boolean.valueOf(database.delete(deleteQuery)).toString());

        } catch (Exception ex) {

            AppLogger.errorWithThrowable(ex);
            errorReporter.logException(ex);
            FileUtils.logError(context, ex, "Delete blockDetails entry from DB");
        }
    }

    /**
     * <p>
     * Delete block detail from DB if customer never come for recharge
     * </p>
     *
     */

    @Override
    public void clearSession() {

        String deleteQuery = "";
        ArrayList<HashMap<String, Object>> dbBlokDetailsList = new ArrayList<HashMap<String, Object>>();

        try {

            // Formatting the current time and parsing it back drops the milliseconds, so
            // currentDate is the current second; stored expTime values must use this same
            // dd/MM/yyyy HH:mm:ss pattern to be compared.
            SimpleDateFormat currentFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String currentTime = currentFormat.format(Calendar.getInstance().getTime());
            Date currentDate = currentFormat.parse(currentTime);

            dbBlokDetailsList.clear();

            dbBlokDetailsList = database.select("SELECT expTime FROM rechargeBlockDetails;");

            if (dbBlokDetailsList == null || dbBlokDetailsList.isEmpty()) {
                return;
            }

            for (int i = 0; i < dbBlokDetailsList.size(); i++) {

                String expTime = (String) dbBlokDetailsList.get(i).get("expTime");
                Date expDate = null;

                // A value that does not parse is logged and skipped, and its row stays in the
                // table.
                try {
                    expDate = currentFormat.parse(expTime);
                } catch (ParseException e) {

                    AppLogger.errorWithThrowable(e);
                }

                if (expDate != null) {

                    // The test is strictly earlier: an expTime in the current second or later is
                    // kept, while one from a second ago is deleted together with every other row
                    // holding that same expTime.
                    if (expDate.compareTo(currentDate) < 0) {

                        deleteQuery = "DELETE FROM rechargeBlockDetails " + "WHERE expTime = " + "'" + escapeSql(expTime) + "'" + ";";
                    } else {

                        deleteQuery = "";
                    }

                    AppLogger.debug("deleteQuery+", deleteQuery.toString());
                    AppLogger.debug("isDeleteProper+", Boolean.valueOf(database.delete(deleteQuery)).toString());
                }
            }
        } catch (Exception ex) {

            AppLogger.errorWithThrowable(ex);
            errorReporter.logException(ex);
            FileUtils.logError(context, ex, "Delete blockDetails entry if customer never come for rechg from DB");
        }
    }

    // Doubles single quotes so the value can be placed inside a SQL string literal
    private static String escapeSql(String value) {
        // A null value comes back as null, which the callers' string concatenation writes into the
        // query as the text null.
        return value == null ? null : value.replace("'", "''");
    }
}
