/*
 * Reads and updates locally stored banners, recharge offer icons, plan offers, meta settings and
 * notification rows through one DatabaseAccess instance. Each method builds its SQL as a string
 * and usually parses the JSON text held in a row's "data" column. filterPrepaidBanners builds on
 * getPrepaidBanners, and the banner mark methods change the "changeStatus" values that
 * getHomescreenBanners filters on. Most mode checks match a list in a meta row against the stored
 * "circleCode" secure preference. The notification helpers find rows by searching the message text
 * for a category marker, and most of them read the last row returned. Writes of every kind,
 * including UPDATE and ALTER, go through database.delete.
 */
package com.dratevan.vodafone.ekyc.client.sync;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Instances keep no cached results, so every call queries the database again and sees the latest
 * rows.
 */
public class BannerOfferStore {

    /**
     * Used only as the log tag in getScreenDensityBucket.
     */
    private static final String TAG = BannerOfferStore.class.getSimpleName();
    private Context context;
    private AnalyticsTracker errorHandler;
    private DatabaseAccess database;
    /**
     * Looked up from the ServiceLocator under "SER_ACTIVATION_FACDE" and cast to KycService.
     * getFrcOffers reads the "frcPlanSequenceCircle" flag from it, and isSimexCircle reads the
     * "keySubscriberSimex" config from it.
     */
    private final KycService preferences;

    /**
     * Each instance opens its own SqliteDatabase. The cast throws ClassCastException if the
     * service registered under that key is not a KycService.
     */
    public BannerOfferStore(Context context) {
        this.context = context;
        this.errorHandler = AnalyticsTracker.getInstance(context);
        this.database = new SqliteDatabase(context);
        ServiceLocator serviceLocator = ServiceLocator.getInstance(context);
        this.preferences = (KycService) serviceLocator.getService("SER_ACTIVATION_FACDE");
    }

    /**
     * Returns a banner for each row with a bannerId whose data JSON has changeStatus "add" or
     * "modify", ignoring case. A banner that markBannerCompleted set to "completed" therefore
     * stops appearing here. When the table is empty, the result is an empty list.
     */
    public ArrayList<BannerObject> getHomescreenBanners() {

        ArrayList<BannerObject> homeScreenBannerUrlList = new ArrayList<BannerObject>();
        String dbQuery = "Select * from banner where bannerId NOT NULL;";
        ArrayList<HashMap<String, Object>> dbBannerUrlList = database.select(dbQuery);
        if (dbBannerUrlList.size() != 0) {
            for (int i = 0; i < dbBannerUrlList.size(); i++) {
                HashMap<String, Object> dbBannerMap = dbBannerUrlList.get(i);
                // The banner fields are read from the JSON text in "data", not from separate
                // columns, unlike getPrepaidBanners.
                String dbBannerData = dbBannerMap.get("data").toString();

                AppLogger.info("getHomescreenBannerUrlsFromDb dbBannerMap --> " + dbBannerMap);

                if (dbBannerData != null && !dbBannerData.isEmpty()) {
                    JSONObject dbBannerJson = null;
                    try {
                        dbBannerJson = JsonUtils.parseObject(dbBannerData);
                        if (dbBannerJson != null) {
                            // The J2ME getString throws JSONException when a key is missing, so a
                            // row without any of these four keys goes to the catch below and is
                            // left out.
                            String bannerId = dbBannerJson.getString("bannerId");
                            String downloadUrl = dbBannerJson.getString("downloadUrl");
                            String fileName = dbBannerJson.getString("fileName");
                            String changeStatus = dbBannerJson.getString("changeStatus");

                            // Example: "Modify" passes this test, while "completed" or any other
                            // value skips the row without logging anything.
                            if (changeStatus.equalsIgnoreCase("add") || changeStatus.equalsIgnoreCase("modify")) {
                                BannerObject bannerObject = new BannerObject();
                                bannerObject.setBannerId(bannerId);
                                bannerObject.setBannerImagesUrl(downloadUrl);
                                bannerObject.setBannerImagesFileName(fileName);
                                bannerObject.setChangeStatus(changeStatus);
                                homeScreenBannerUrlList.add(bannerObject);

                                AppLogger.info("getHomescreenBannerUrlsFromDb  dbBannerData --> " + dbBannerData);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure drops only this row; the loop carries on with the next
                        // one.
                        errorHandler.logException(e);
                        AppLogger.errorWithThrowable(e);
                        FileUtils.logError(context, e, "Getting banner urls");
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }
        }
        return homeScreenBannerUrlList;
    }

    /**
     * Rewrites changeStatus to "completed" in the stored JSON of every banner row with this id,
     * which hides it from getHomescreenBanners.
     */
    public void markBannerCompleted(String selectedBannerId) {
        // Doubling single quotes keeps the id inside one SQL literal, so O'Neil becomes 'O''Neil'.
        // String.valueOf turns a null id into the text null, and that matches only a row whose id
        // is literally that text.
        String bannerIdLiteral = "'" + String.valueOf(selectedBannerId).replace("'", "''") + "'";
        String dbQuery = "Select * from banner where bannerId = " + bannerIdLiteral;
        ArrayList<HashMap<String, Object>> dbBannerUrlList = database.select(dbQuery);
        for (int i = 0; i < dbBannerUrlList.size(); i++) {
            HashMap<String, Object> dbBannerMap = dbBannerUrlList.get(i);
            String dbBannerData = dbBannerMap.get("data").toString();
            try {
                JSONObject dbBannerJson;
                dbBannerJson = JsonUtils.parseObject(dbBannerData);
                if (dbBannerJson != null) {
                    // Remove existing value and re-add the updated value
                    dbBannerJson.remove("changeStatus");
                    dbBannerJson.put("changeStatus", "completed");

                    // The WHERE clause selects by bannerId, not by row, so when several rows share
                    // an id, each pass of the loop rewrites all of them. The JSON from the last
                    // such row is what remains.
                    String dbUpdateQuery = " Update banner SET data = ' " + dbBannerJson.toString().replace("'", "''") + " ' where bannerId = " + bannerIdLiteral;
                    // This runs the UPDATE; the boolean it returns is not checked.
                    database.delete(dbUpdateQuery);
                }
            } catch (JSONException e) {
                errorHandler.logException(e);
                AppLogger.errorWithThrowable(e);
                AppLogger.errorWithThrowable(e);
            }
        }
    }


    /**
     * A non-empty recipientType filters entityType with LIKE '%type%', which is a substring match.
     * "RC" therefore also returns rows whose entityType is "FRC", and filterPrepaidBanners checks
     * the exact type again afterwards.
     */
    public ArrayList<PrepaidBannerObject> getPrepaidBanners(String recipientType) {
        ArrayList<PrepaidBannerObject> homeScreenBannerUrlList = new ArrayList<PrepaidBannerObject>();
        String dbQuery;

        if (recipientType != null && !recipientType.equalsIgnoreCase("")) {
            dbQuery = "Select * from prepaidBannerDetails where bannerId NOT NULL AND entityType like '%" + recipientType.replace("'", "''") + "%'";
        } else {
            dbQuery = "Select * from prepaidBannerDetails where bannerId NOT NULL";
        }
        ArrayList<HashMap<String, Object>> dbBannerUrlList = database.select(dbQuery);
        if (dbBannerUrlList.size() != 0) {
            for (int i = 0; i < dbBannerUrlList.size(); i++) {
                HashMap<String, Object> dbBannerMap = dbBannerUrlList.get(i);

                AppLogger.info("getPrepaidBannerUrlsFromDb dbBannerMap --> " + dbBannerMap);

                // The values are read from separate columns, and "data" is only logged. Every
                // column listed here must be non-null in every row, because toString on a null
                // value throws NullPointerException out of the method.
                String dbBannerData = dbBannerMap.get("data").toString();
                String bannerId = dbBannerMap.get("bannerId").toString();
                String downloadUrl = dbBannerMap.get("downloadUrl").toString();
                String fileName = dbBannerMap.get("fileName").toString();
                String retailerSubtype = dbBannerMap.get("subType").toString();
                String rechargeAmount = dbBannerMap.get("amount").toString();
                String retailerCriteria = dbBannerMap.get("criteria").toString();
                String entityType = dbBannerMap.get("entityType").toString();

                // changeStatus is not checked, so rows marked by markPrepaidBannerCompleted are
                // still returned.
                PrepaidBannerObject prepaidPrepaidBannerObject = new PrepaidBannerObject();
                prepaidPrepaidBannerObject.setPrepaidBannerId(bannerId);
                prepaidPrepaidBannerObject.setPrepaidBannerImagesUrl(downloadUrl);
                prepaidPrepaidBannerObject.setPrepaidBannerImagesFileName(fileName);
                prepaidPrepaidBannerObject.setRetailerSubtype(retailerSubtype);
                prepaidPrepaidBannerObject.setRechargeAmount(rechargeAmount);
                prepaidPrepaidBannerObject.setRetailerCriteria(retailerCriteria);
                prepaidPrepaidBannerObject.setEntityType(entityType);
                homeScreenBannerUrlList.add(prepaidPrepaidBannerObject);
                AppLogger.info("getPrepaidBannerUrlsFromDb dbBannerData --> " + dbBannerData);
            }
        }
        return homeScreenBannerUrlList;
    }

    /**
     * Maps the display density to one of three bucket names that match the screenDensity column
     * used by getRechargeOfferIcons.
     */
    public String getScreenDensityBucket() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // density times 160 gives dots per inch, and the cast truncates it. With 1.5 it is 240,
        // giving hdpi. With 2.0 it is 320, giving xhdpi. With 2.625 it is 420, which keeps the
        // default xxhdpi. Anything at or below 240 becomes hdpi, including 0.75 (120).
        int densityDPI = (int) (displayMetrics.density * 160);
        Log.d(TAG, "init: densityDPI " + densityDPI);
        String screenBucket = "xxhdpi";
        if (densityDPI <= 240) {
            screenBucket = "hdpi";
        } else if (densityDPI <= 320) {
            screenBucket = "xhdpi";
        }
        return screenBucket;
    }

    /**
     * Each non-null argument adds one equality test, and " and " is placed only when an earlier
     * test was written. For example, csr null, planType "P" and screenBucket "xhdpi" give category
     * = 'P' and screenDensity = 'xhdpi'. At least one argument must be non-null, or the statement
     * ends with a bare WHERE.
     */
    public List<ConfigItem> getRechargeOfferIcons(String csr, String planType, String screenBucket) {

        List<ConfigItem> rechargeOfferIconsList = new ArrayList<ConfigItem>();
        StringBuilder dbQuery = new StringBuilder();
        String dbBannerData;
        dbQuery.append("SELECT * FROM rechargeOfferIcon WHERE ");

        if (csr != null)
            dbQuery.append("csrType = '" + csr.replace("'", "''") + "'");

        if (planType != null) {
            if (csr != null)
                dbQuery.append(" and ");
            dbQuery.append("category = '" + planType.replace("'", "''") + "'");
        }

        if (screenBucket != null) {
            if (csr != null || planType != null)
                dbQuery.append(" and ");
            dbQuery.append("screenDensity = '" + screenBucket.replace("'", "''") + "'");
        }

        ArrayList<HashMap<String, Object>> dbBannerUrlList = database.select(dbQuery.toString());
        if (dbBannerUrlList.size() != 0) {
            for (int i = 0; i < dbBannerUrlList.size(); i++) {
                HashMap<String, Object> dbBannerMap = dbBannerUrlList.get(i);

                AppLogger.info("getRechargeOfferIconsFromDb dbBannerMap --> " + dbBannerMap);

                dbBannerData = dbBannerMap.get("data").toString();
                String iconId = dbBannerMap.get("iconId").toString();
                String downloadUrl = dbBannerMap.get("downloadUrl").toString();
                String fileName = dbBannerMap.get("fileName").toString();
                String category = dbBannerMap.get("category").toString();
                String csrType = dbBannerMap.get("csrType").toString();
                String density = dbBannerMap.get("screenDensity").toString();

                // ConfigItem's generic fields carry the icon columns: name holds iconId, status
                // holds downloadUrl, type holds fileName, value holds category, extra holds
                // csrType and label holds screenDensity. Callers must read the fields with this
                // mapping.
                ConfigItem rechargeOfferIcon = new ConfigItem();
                rechargeOfferIcon.setName(iconId);
                rechargeOfferIcon.setStatus(downloadUrl);
                rechargeOfferIcon.setType(fileName);
                rechargeOfferIcon.setValue(category);
                rechargeOfferIcon.setExtra(csrType);
                rechargeOfferIcon.setLabel(density);
                rechargeOfferIconsList.add(rechargeOfferIcon);
                AppLogger.info("getRechargeOfferIconFromDb dbBannerData --> " + dbBannerData);
            }
        }
        return rechargeOfferIconsList;
    }

    /**
     * Loads the offers whose rechargeType equals type exactly from the table named by the tableFRC
     * string resource. type must be non-null, because replace is called on it. Results come back
     * highest mrp first, or in priority order when the sequence flag is set.
     */
    public List<OfferModel> getFrcOffers(String type) {
        AppLogger.info("frcType getFRCSRCOffersFromDb  " + type);

        List<OfferModel> offerModelFrcList = new ArrayList<OfferModel>();

        StringBuilder queryString = new StringBuilder();
        queryString.append("SELECT * FROM " + context.getString(R.string.tableFRC) + " where rechargeType = '" + type.replace("'", "''") + "'");
        // mrp is cast before the descending sort so that the rows are ordered by its value. This
        // order is the result unless the priority sort below runs.
        queryString.append(" ORDER By CAST( mrp AS UNSIGNED) DESC");
        ArrayList<HashMap<String, Object>> offerList = database.select(queryString.toString());
        try {
            // looping through all rows and adding to list
            if (offerList != null && offerList.size() > 0) {
                for (HashMap<String, Object> offers : offerList) {

                    OfferModel offerModelFrc = new OfferModel();
                    String rechargeId = "";
                    String accessFee = "";
                    String mrp = "";
                    String subType = "";
                    String talkTime = "";
                    String validity = "";
                    String rechargeType = "FRC";
                    String title = "";
                    String serviceTax = "";
                    String message = "";
                    String circle = "";
                    String category = "";
                    String categoryType = "";
                    // Each column is copied only when it is present and non-null, and + "" turns
                    // it into text. Absent columns keep "" (or "FRC" for rechargeType), so no
                    // field of the model is left null.
                    if (offers.containsKey("rechargeId") && offers.get("rechargeId") != null)
                        rechargeId = offers.get("rechargeId") + "";
                    if (offers.containsKey("accessFee") && offers.get("accessFee") != null)
                        accessFee = offers.get("accessFee") + "";
                    if (offers.containsKey("mrp") && offers.get("mrp") != null)
                        mrp = offers.get("mrp") + "";
                    if (offers.containsKey("subType") && offers.get("subType") != null)
                        subType = offers.get("subType") + "";
                    if (offers.containsKey("talkTime") && offers.get("talkTime") != null)
                        talkTime = offers.get("talkTime") + "";
                    if (offers.containsKey("validity") && offers.get("validity") != null)
                        validity = offers.get("validity") + "";
                    if (offers.containsKey("rechargeType") && offers.get("rechargeType") != null)
                        rechargeType = offers.get("rechargeType") + "";
                    if (offers.containsKey("title") && offers.get("title") != null)
                        title = offers.get("title") + "";
                    if (offers.containsKey("serviceTax") && offers.get("serviceTax") != null)
                        serviceTax = offers.get("serviceTax") + "";
                    if (offers.containsKey("message") && offers.get("message") != null)
                        message = offers.get("message") + "";
                    if (offers.containsKey("circle") && offers.get("circle") != null)
                        circle = offers.get("circle") + "";
                    if (offers.containsKey("category") && offers.get("category") != null)
                        category = offers.get("category") + "";
                    if (offers.containsKey("categoryType") && offers.get("categoryType") != null)
                        categoryType = offers.get("categoryType") + "";

                    //checking if data has priority value or not
                    String priority = "";
                    // The priority is read from the "priority" key of the row's JSON "data", not
                    // from a column. A row with no data, or data without that key, keeps an empty
                    // priority.
                    if (offers.containsKey("data") && offers.get("data") != null) {
                        String serverData = null;
                        serverData = (String) offers.get("data");
                        if (serverData != null && !serverData.equals("")) {
                            JSONObject responseJson = JsonUtils.parseObject(serverData);
                            if (null != responseJson) {
                                if (responseJson.has("priority") && responseJson.getString("priority") != null)
                                    priority = responseJson.getString("priority");
                            }
                        }
                    }

                    // The setters do not share names with the columns. accessFee goes to benefits,
                    // mrp to price, subType to validity, talkTime to data, validity to days,
                    // rechargeType to extra, serviceTax to category, message to description,
                    // circle to sms, category to offerCode and categoryType to campaign.
                    offerModelFrc.setRechargeId(rechargeId);
                    offerModelFrc.setBenefits(accessFee);
                    offerModelFrc.setPrice(mrp);
                    offerModelFrc.setValidity(subType);
                    offerModelFrc.setData(talkTime);
                    offerModelFrc.setDays(validity);
                    offerModelFrc.setExtra(rechargeType);
                    offerModelFrc.setTitle(title);
                    offerModelFrc.setCategory(serviceTax);
                    offerModelFrc.setDescription(message);
                    offerModelFrc.setSms(circle);
                    offerModelFrc.setOfferCode(category);
                    offerModelFrc.setCampaign(categoryType);

                    // " 3" trims and parses to sort order 3, while "abc" fails and sets 0. An
                    // empty value or the text "null" skips the block, so setSortOrder is never
                    // called for that offer.
                    if (priority != null && !priority.isEmpty() && !priority.equalsIgnoreCase("null") && !priority.equalsIgnoreCase("")) {
                        try {
                            int sortOrder = Integer.parseInt(priority.trim());
                            offerModelFrc.setSortOrder(sortOrder);
                        } catch (Exception ex) {
                            AppLogger.errorWithThrowable(ex);
                            offerModelFrc.setSortOrder(0);
                        }
                    }

                    // Adding offerdata to list
                    offerModelFrcList.add(offerModelFrc);
                }
            }

            // The priority sort runs only when the KycService holds the "frcPlanSequenceCircle"
            // value. Otherwise the mrp order from the query is kept.
            if(preferences.hasValue("frcPlanSequenceCircle")){
                Collections.sort(offerModelFrcList, new OfferPriorityComparator(this));
                AppLogger.verbose("Log --> sorted Array frcOfferList: " + offerModelFrcList.toString());
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        AppLogger.verbose("frcOfferList getFRCSRCOffersFromDb : " + offerModelFrcList.toString());
        return offerModelFrcList;
    }

    /**
     * Builds an ordered banner list for one entity type. FRC banners are placed by subtype (AGE,
     * GENDER, RETAILER, then the defaults), and RC or IDEA banners are kept in query order.
     * entityType must be non-null, because equalsIgnoreCase is called on it, and
     * retailerParticularKey must be non-null for the AGE test.
     */
    public List<PrepaidBannerObject> filterPrepaidBanners(String retailerParticularKey, String gender, String entityType) {
        ArrayList<PrepaidBannerObject> finalPrepaidBannerObjectArrayList = new ArrayList<PrepaidBannerObject>();
        List<PrepaidBannerObject> prepaidAllBannerObjectArrayList = getPrepaidBanners(entityType);

        // Records which FRC subtypes matched in the first pass. The second pass adds a default
        // banner only for a subtype missing from this map.
        HashMap<String, PrepaidBannerObject> prepaidBannerObjectHashMap = new HashMap<String, PrepaidBannerObject>();

        for (int i = 0; i < prepaidAllBannerObjectArrayList.size(); i++) {
            PrepaidBannerObject prepaidBannerObject = prepaidAllBannerObjectArrayList.get(i);
            String retailerCriteria = prepaidBannerObject.getRetailerCriteria();
            String retailerSubType = prepaidBannerObject.getRetailerSubtype();
            String entityTypeFromDb = prepaidBannerObject.getEntityType();
            if (entityType.equalsIgnoreCase("FRC") && entityTypeFromDb.equalsIgnoreCase("FRC")) {

                if (retailerSubType.equalsIgnoreCase("AGE")) {
                    // if age is blank then no calculation will be done
                    if (!retailerParticularKey.equalsIgnoreCase(""))
                    {
                        // A key that is not blank but not numeric throws NumberFormatException out
                        // of the method.
                        int age = Integer.parseInt(retailerParticularKey);
                        // && binds tighter than ||, so this reads as (18..60 and criteria "18-60")
                        // or under 18 or over 60. Age 25 with criteria "18-60" is added; age 25
                        // with any other criteria is not. Age 15 or 65 is added whatever the
                        // criteria is.
                        if (age >= 18 && age <= 60 && retailerCriteria.equalsIgnoreCase("18-60") || age < 18 || age > 60) {
                            // An AGE match always goes to the front, so a later match moves
                            // everything already in the list one place back.
                            finalPrepaidBannerObjectArrayList.add(0, prepaidBannerObject);
                            prepaidBannerObjectHashMap.put("AGE", prepaidBannerObject);
                        }
                    }
                } else if (retailerSubType.equalsIgnoreCase("GENDER")) {
                    // The gender banner is placed second when the list already has an entry,
                    // otherwise it is the first entry.
                    if (retailerCriteria.equalsIgnoreCase(gender)) {
                        if (finalPrepaidBannerObjectArrayList.size() > 0) {
                            finalPrepaidBannerObjectArrayList.add(1, prepaidBannerObject);
                            prepaidBannerObjectHashMap.put("GENDER", prepaidBannerObject);
                        } else {
                            finalPrepaidBannerObjectArrayList.add(prepaidBannerObject);
                            prepaidBannerObjectHashMap.put("GENDER", prepaidBannerObject);
                        }
                    }
                } else if (retailerSubType.equalsIgnoreCase("RETAILER")) {
                    // The final position depends on row order. AGE, GENDER, RETAILER gives [AGE,
                    // GENDER, RETAILER]. RETAILER first gives [RETAILER]; a later AGE gives [AGE,
                    // RETAILER]; a later GENDER gives [AGE, GENDER, RETAILER].
                    if (finalPrepaidBannerObjectArrayList.size() > 1) {
                        finalPrepaidBannerObjectArrayList.add(2, prepaidBannerObject);
                        prepaidBannerObjectHashMap.put("RETAILER", prepaidBannerObject);
                    } else if (finalPrepaidBannerObjectArrayList.size() > 0) {
                        finalPrepaidBannerObjectArrayList.add(0, prepaidBannerObject);
                        prepaidBannerObjectHashMap.put("RETAILER", prepaidBannerObject);
                    } else {
                        finalPrepaidBannerObjectArrayList.add(prepaidBannerObject);
                        prepaidBannerObjectHashMap.put("RETAILER", prepaidBannerObject);
                    }
                }
            } else if (entityType.equalsIgnoreCase("RC") && entityTypeFromDb.equalsIgnoreCase("RC")) {
                // The entity type must equal the banner's own type exactly, which drops the
                // substring matches that getPrepaidBanners lets through.
                finalPrepaidBannerObjectArrayList.add(prepaidBannerObject);
            } else if (entityType.equalsIgnoreCase("IDEA") && entityTypeFromDb.equalsIgnoreCase("IDEA")) {
                finalPrepaidBannerObjectArrayList.add(prepaidBannerObject);
            }
        }

        // The second pass runs after all the real matches are placed, so a default banner is only
        // added for a subtype that had no match.
        for (int i = 0; i < prepaidAllBannerObjectArrayList.size(); i++) {
            if (entityType.equalsIgnoreCase("FRC") && prepaidAllBannerObjectArrayList.get(i).getEntityType().equalsIgnoreCase("FRC")) {
                String retailerSubType = prepaidAllBannerObjectArrayList.get(i).getRetailerSubtype();
                if (retailerSubType.equalsIgnoreCase("DEFAULT_AGE")) {
                    if (!prepaidBannerObjectHashMap.containsKey("AGE")) {
                        finalPrepaidBannerObjectArrayList.add(0, prepaidAllBannerObjectArrayList.get(i));
                    }
                } else if (retailerSubType.equalsIgnoreCase("DEFAULT_GENDER")) {
                    // A DEFAULT_GENDER banner is added only when the list already holds something.
                    // If the list is empty, it is dropped.
                    if (!prepaidBannerObjectHashMap.containsKey("GENDER")) {
                        if (finalPrepaidBannerObjectArrayList.size() > 0) {
                            finalPrepaidBannerObjectArrayList.add(1, prepaidAllBannerObjectArrayList.get(i));
                        }

                    }
                }
            }
        }
        return finalPrepaidBannerObjectArrayList;
    }

    /**
     * Does the same as markBannerCompleted, but for prepaidBannerDetails. Because
     * getPrepaidBanners ignores changeStatus, this does not change which prepaid banners are
     * listed.
     */
    public void markPrepaidBannerCompleted(String selectedBannerId) {
        String bannerIdLiteral = "'" + String.valueOf(selectedBannerId).replace("'", "''") + "'";
        String dbQuery = "Select * from prepaidBannerDetails where bannerId = " + bannerIdLiteral;
        ArrayList<HashMap<String, Object>> dbBannerUrlList = database.select(dbQuery);
        for (int i = 0; i < dbBannerUrlList.size(); i++) {
            HashMap<String, Object> dbBannerMap = dbBannerUrlList.get(i);
            String dbBannerData = dbBannerMap.get("data").toString();
            try {
                JSONObject dbBannerJson = null;
                dbBannerJson = JsonUtils.parseObject(dbBannerData);
                if (dbBannerJson != null) {
                    // Remove existing value and re-add the updated value
                    dbBannerJson.remove("changeStatus");
                    dbBannerJson.put("changeStatus", "completed");

                    // Like the banner version, this updates every row with this bannerId, so
                    // duplicate ids all receive the JSON of the last row handled.
                    String dbUpdateQuery = " Update prepaidBannerDetails SET data = ' " + dbBannerJson.toString().replace("'", "''") + " ' where bannerId = " + bannerIdLiteral;
                    database.delete(dbUpdateQuery);
                }
            } catch (JSONException e) {
                errorHandler.logException(e);
                AppLogger.errorWithThrowable(e);
                AppLogger.errorWithThrowable(e);
            }
        }
    }

    /**
     * Collects the fileName of every banner row. Unlike getHomescreenBanners, it includes rows
     * with a null bannerId and rows of any changeStatus.
     */
    public ArrayList<String> getBannerFileNames() {

        ArrayList<String> previousBannerFileNamesList = new ArrayList<>();

        String dbQuery = "Select * from banner;";
        ArrayList<HashMap<String, Object>> dbBannerUrlList = database.select(dbQuery);

        if (dbBannerUrlList.size() != 0) {
            for (int i = 0; i < dbBannerUrlList.size(); i++) {
                HashMap<String, Object> dbBannerMap = dbBannerUrlList.get(i);
                String dbBannerData = dbBannerMap.get("data").toString();
                if (dbBannerData != null && !dbBannerData.isEmpty()) {
                    try {
                        JSONObject dbBannerJson = null;
                        // The JSON is built directly here rather than through
                        // JsonUtils.parseObject. A parse error or a missing fileName goes to the
                        // catch and skips only that row.
                        dbBannerJson = new JSONObject(dbBannerData);
                        String fileName = dbBannerJson.getString("fileName");
                        previousBannerFileNamesList.add(fileName);
                    } catch (JSONException e) {
                        errorHandler.logException(e);
                        AppLogger.errorWithThrowable(e);
                        FileUtils.logError(context, e, "Getting banner urls");
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }
        }
        return previousBannerFileNamesList;
    }


    /**
     * Only the two names listed are ever put into the statement; the caller's text is never
     * concatenated. tableName must be non-null, since equals is called on it. Any other name
     * leaves tableNameFinal null.
     */
    public ArrayList<String> getBannerFileNamesByTable(String tableName) {
        ArrayList<String> previousBannerFileNamesList = new ArrayList<>();
        String tableNameFinal = null;

        if (tableName.equals("prepaidBannerDetails"))
            tableNameFinal = "prepaidBannerDetails";
        else if (tableName.equals("rechargeOfferIcon"))
            tableNameFinal = "rechargeOfferIcon";

        String dbQuery = "Select * from " + tableNameFinal + ";";
        ArrayList<HashMap<String, Object>> dbBannerUrlList = database.select(dbQuery);

        if (dbBannerUrlList.size() != 0) {
            HashMap<String, Object> dbBannerMap;
            String dbBannerData;
            for (int i = 0; i < dbBannerUrlList.size(); i++) {
                dbBannerMap = dbBannerUrlList.get(i);
                // Each row must have non-null "data", because toString is called on it.
                dbBannerData = dbBannerMap.get("data").toString();
                AppLogger.info("dbBannerData getPrepaidRechargeBannerFileNameFromDb ----> " + dbBannerData);

                if (dbBannerData != null && !dbBannerData.isEmpty()) {
                    try {
                        JSONObject dbBannerJson = null;
                        dbBannerJson = new JSONObject(dbBannerData);
                        String fileName = dbBannerJson.getString("fileName");
                        previousBannerFileNamesList.add(fileName);
                    } catch (JSONException e) {
                        errorHandler.logException(e);
                        FileUtils.logError(context, e, "Getting banner urls");
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }
        }
        return previousBannerFileNamesList;
    }


    /**
     * Returns one untyped map that holds two kinds of entries: banner fileName to module, and
     * module to metaInfo when metaInfo is non-empty. Example: fileName "a.png", module "M" and
     * metaInfo "x" add {"a.png": "M", "M": "x"}. Later rows overwrite earlier entries that use the
     * same key.
     */
    public Map getBannerModuleMap() {
        Map bannerModuleMap = new HashMap<>();
        String dbQuery = "Select * from banner where bannerId NOT NULL;";
        ArrayList<HashMap<String, Object>> dbBannerUrlList = database.select(dbQuery);

        if (dbBannerUrlList.size() != 0) {
            for (int i = 0; i < dbBannerUrlList.size(); i++) {
                HashMap<String, Object> dbBannerMap = dbBannerUrlList.get(i);
                String dbBannerData = dbBannerMap.get("data").toString();

                AppLogger.debug("MYdbBannerData", "MYdbBannerData" + dbBannerData);

                if (dbBannerData != null && !dbBannerData.isEmpty()) {
                    JSONObject dbBannerJson;
                    try {
                        dbBannerJson = JsonUtils.parseObject(dbBannerData);
                        if (dbBannerJson != null) {

                            String fileName = dbBannerJson.getString("fileName");
                            // A banner without a module maps its fileName to "". If that banner
                            // also has metaInfo, the metaInfo is stored under the key "".
                            String module = "";
                            if (dbBannerJson.has("module")) {
                                module = dbBannerJson.getString("module");
                            }
                            String metaInfo = "";
                            if (dbBannerJson.has("metaInfo")) {
                                metaInfo = dbBannerJson.getString("metaInfo");
                            }

                            bannerModuleMap.put(fileName, module);
                            if (null != metaInfo && !metaInfo.isEmpty())
                                bannerModuleMap.put(module, metaInfo);


                            // Logs the whole map after each row, so the number of lines logged
                            // grows with every banner. The String casts hold because every value
                            // put into the map is a String.
                            Set set = bannerModuleMap.entrySet();
                            Iterator iterator = set.iterator();
                            while (iterator.hasNext()) {
                                Map.Entry k = (Map.Entry) iterator.next();
                                String Key = (String) k.getKey();
                                String Value = (String) k.getValue();
                                AppLogger.info("Key : " + Key, "Value : " + Value);
                            }
                        }
                    } catch (JSONException e) {
                        AppLogger.errorWithThrowable(e);
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }
        }
        return bannerModuleMap;
    }


    /**
     * Maps each banner's fileName to its placeHolder text, or to "" when the JSON has no
     * placeHolder. A later row with the same fileName replaces the earlier one.
     */
    public Map getBannerPlaceholderMap() {
        Map bannerModuleMap = new HashMap<>();
        String dbQuery = "Select * from banner where bannerId NOT NULL;";
        ArrayList<HashMap<String, Object>> dbBannerUrlList = database.select(dbQuery);

        if (dbBannerUrlList.size() != 0) {
            for (int i = 0; i < dbBannerUrlList.size(); i++) {
                HashMap<String, Object> dbBannerMap = dbBannerUrlList.get(i);
                String dbBannerData = dbBannerMap.get("data").toString();

                AppLogger.debug("MYdbBannerData", "MYdbBannerData" + dbBannerData);

                if (dbBannerData != null && !dbBannerData.isEmpty()) {
                    JSONObject dbBannerJson;
                    try {
                        dbBannerJson = JsonUtils.parseObject(dbBannerData);
                        if (dbBannerJson != null) {
                            String fileName = dbBannerJson.getString("fileName");
                            String placeHolder = "";
                            if (dbBannerJson.has("placeHolder")) {
                                placeHolder = dbBannerJson.getString("placeHolder");
                            }
                            bannerModuleMap.put(fileName, placeHolder);
                        }
                    } catch (JSONException e) {
                        AppLogger.errorWithThrowable(e);
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }
        }
        return bannerModuleMap;
    }

    /**
     * Returns true whenever any prepaid banner has RETAILER criteria. Otherwise it finds the meta
     * row whose data contains "dataKey":"121CynOnMode" and checks the stored circleCode against
     * the codes listed there.
     */
    public boolean isCynOnMode() {
        if(hasRetailerCriteria()){
            return true;
        }else{
            String tableName = context.getString(R.string.tableMeta);
            // The LIKE pattern needs the exact text "dataKey":"121CynOnMode" with no space after
            // the colon, so JSON stored with different spacing is not found. Only the first
            // matching row is read.
            String qry = "select * from " + tableName + " where data like '%\"dataKey\":\"121CynOnMode\"%'";
            List<HashMap<String, Object>> maps = database.select(qry);
            if (maps.size() == 0) {
                return false;
            } else {
                try {
                    String dataString = maps.get(0).get("data").toString();
                    JSONObject jsonObject = new JSONObject(dataString);
                    // dataValue is itself JSON array text. For example, with ["A1","B2"], a stored
                    // circleCode of "b2" returns true, because the comparison ignores case.
                    String dataValue = jsonObject.getString("dataValue");
                    JSONArray jsonArray = new JSONArray(dataValue);
                    String circle = SecurePreferenceHelper.getSecureString(context, "circleCode");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String circleCode = jsonArray.getString(i);
                        if (circleCode.equalsIgnoreCase(circle)) {
                            return true;
                        }
                    }
                } catch (JSONException e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
            return false;
        }
    }

    /**
     * Works like isCynOnMode, including the RETAILER shortcut, but reads the meta row keyed
     * chillarOnMode.
     */
    public boolean isChillarOnMode() {
        if(hasRetailerCriteria()){
            return true;
        }else{
            String tableName = context.getString(R.string.tableMeta);
            String qry = "select * from " + tableName + " where data like '%\"dataKey\":\"chillarOnMode\"%'";
            List<HashMap<String, Object>> maps = database.select(qry);
            if (maps.size() == 0) {
                return false;
            } else {
                try {
                    String dataString = maps.get(0).get("data").toString();
                    JSONObject jsonObject = new JSONObject(dataString);
                    String dataValue = jsonObject.getString("dataValue");
                    JSONArray jsonArray = new JSONArray(dataValue);
                    String circle = SecurePreferenceHelper.getSecureString(context, "circleCode");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String circleCode = jsonArray.getString(i);
                        if (circleCode.equalsIgnoreCase(circle)) {
                            return true;
                        }
                    }
                } catch (JSONException e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
            return false;
        }
    }

    /**
     * Works like isCynOnMode, including the RETAILER shortcut, but reads the meta row keyed
     * 121RechargeOnMode.
     */
    public boolean isRechargeOnMode() {
        if(hasRetailerCriteria()){
            return true;
        }else {
            String tableName = context.getString(R.string.tableMeta);
            String qry = "select * from " + tableName + " where data like '%\"dataKey\":\"121RechargeOnMode\"%'";
            List<HashMap<String, Object>> maps = database.select(qry);
            if (maps.size() == 0) {
                return false;
            } else {
                try {
                    String dataString = maps.get(0).get("data").toString();
                    JSONObject jsonObject = new JSONObject(dataString);
                    String dataValue = jsonObject.getString("dataValue");
                    JSONArray jsonArray = new JSONArray(dataValue);
                    String circle = SecurePreferenceHelper.getSecureString(context, "circleCode");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String circleCode = jsonArray.getString(i);
                        if (circleCode.equalsIgnoreCase(circle)) {
                            return true;
                        }
                    }
                } catch (JSONException e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
            return false;
        }
    }

    /**
     * Stores the special recharge zone for the current circle under the
     * "customerSplRechargeEntity" secure preference. When no customerSpecialRecharge meta row
     * exists, the preference is left unchanged.
     */
    public void updateCustomerSpecialRecharge() {
        String tableName = context.getString(R.string.tableMeta);
        String qry = "select * from " + tableName + " where data like '%\"dataKey\":\"customerSpecialRecharge\"%'";
        List<HashMap<String, Object>> maps = database.select(qry);
        if (maps.size() != 0) {
            try {
                String dataString = maps.get(0).get("data").toString();
                JSONObject jsonObject = new JSONObject(dataString);
                String dataValue = jsonObject.getString("dataValue");
                // Zones are read only when dataValue is JSON object text. Any other value skips
                // the zone checks and saves the plain default below.
                if (dataValue != null && !dataValue.trim().equals("") && dataValue.startsWith("{")) {
                    jsonObject = new JSONObject(dataValue);
                    JSONArray jsonArray;
                    // circle must be non-null: equalsIgnoreCase is called on it, and the resulting
                    // NullPointerException is not caught by the JSONException handler.
                    String circle = SecurePreferenceHelper.getSecureString(context, "circleCode");
                    // The zones are tested in order from Z1 to Z4, and the first array that lists
                    // the circle wins. A circle listed under both Z1 and Z3 is saved as Z1. Each
                    // match returns at once, so the default below is not written.
                    if (jsonObject.has("customerSpecialRechargeZ1")) {
                        jsonArray = jsonObject.getJSONArray("customerSpecialRechargeZ1");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String circleCode = jsonArray.getString(i);
                            if (circle.equalsIgnoreCase(circleCode)) {
                                SecurePreferenceHelper.saveSecureString(context, "customerSplRechargeEntity", "customerSpecialRechargeZ1");
                                return;
                            }
                        }
                    }
                    if (jsonObject.has("customerSpecialRechargeZ2")) {
                        jsonArray = jsonObject.getJSONArray("customerSpecialRechargeZ2");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String circleCode = jsonArray.getString(i);
                            if (circle.equalsIgnoreCase(circleCode)) {
                                SecurePreferenceHelper.saveSecureString(context, "customerSplRechargeEntity", "customerSpecialRechargeZ2");
                                return;
                            }
                        }
                    }
                    if (jsonObject.has("customerSpecialRechargeZ3")) {
                        jsonArray = jsonObject.getJSONArray("customerSpecialRechargeZ3");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String circleCode = jsonArray.getString(i);
                            if (circle.equalsIgnoreCase(circleCode)) {
                                SecurePreferenceHelper.saveSecureString(context, "customerSplRechargeEntity", "customerSpecialRechargeZ3");
                                return;
                            }
                        }
                    }
                    if (jsonObject.has("customerSpecialRechargeZ4")) {
                        jsonArray = jsonObject.getJSONArray("customerSpecialRechargeZ4");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String circleCode = jsonArray.getString(i);
                            if (circle.equalsIgnoreCase(circleCode)) {
                                SecurePreferenceHelper.saveSecureString(context, "customerSplRechargeEntity", "customerSpecialRechargeZ4");
                                return;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                AppLogger.errorWithThrowable(e);
            }
            // Reached when no zone lists the circle, when dataValue is not an object, or after a
            // JSON error. In each case the entity is set to "customerSpecialRecharge".
            SecurePreferenceHelper.saveSecureString(context, "customerSplRechargeEntity", "customerSpecialRecharge");
        }
    }

    /**
     * Checks whether the stored circleCode appears in the JSON array held by the
     * "keySubscriberSimex" config. An empty or absent config, or a JSON error, gives false.
     */
    public Boolean isSimexCircle() {
        JSONArray circleArray = null;
        try {
            String simexCircleList = preferences.getConfig("keySubscriberSimex");
            AppLogger.debug("simexCircleList :" + simexCircleList);
            String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
            if (null != simexCircleList && !simexCircleList.isEmpty()) {
                circleArray = new JSONArray(simexCircleList);
                for (int i = 0; i < circleArray.length(); i++) {
                    // Unlike the meta mode checks, this comparison is case-sensitive. circleCode
                    // must be non-null whenever the list has entries, or NullPointerException
                    // leaves the method.
                    if (circleCode.equals(circleArray.getString(i))) {
                        AppLogger.debug("keySubscribercircleCode :" + circleCode);
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }
        return false;
    }

    /**
     * Tests the criteria column, whereas filterPrepaidBanners places RETAILER banners by their
     * subType column. A single row with criteria RETAILER makes isCynOnMode, isChillarOnMode and
     * isRechargeOnMode all return true.
     */
    public boolean hasRetailerCriteria() {

        ArrayList<HashMap<String, Object>> dbBannerUrlList = database.select("select * from prepaidBannerDetails where criteria = \'RETAILER\'");
        return dbBannerUrlList.size() > 0;
    }

    /**
     * Uses the same meta-row circle lookup as isCynOnMode, keyed srcOnMode, but without the
     * RETAILER shortcut.
     */
    public boolean isSrcOnMode() {
        String tableName = context.getString(R.string.tableMeta);
        String qry = "select * from " + tableName + " where data like '%\"dataKey\":\"srcOnMode\"%'";
        List<HashMap<String, Object>> maps = database.select(qry);
        if (maps.size() == 0) {
            return false;
        } else {
            try {
                String dataString = maps.get(0).get("data").toString();
                JSONObject jsonObject = new JSONObject(dataString);
                String dataValue = jsonObject.getString("dataValue");
                JSONArray jsonArray = new JSONArray(dataValue);
                String circle = SecurePreferenceHelper.getSecureString(context, "circleCode");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String circleCode = jsonArray.getString(i);
                    if (circleCode.equalsIgnoreCase(circle)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                AppLogger.errorWithThrowable(e);
            }
        }
        return false;
    }

    /**
     * Uses the same meta-row circle lookup as isSrcOnMode, keyed irisOnMode, and also has no
     * RETAILER shortcut.
     */
    public boolean isIrisOnMode() {
        String tableName = context.getString(R.string.tableMeta);
        String qry = "select * from " + tableName + " where data like '%\"dataKey\":\"irisOnMode\"%'";
        List<HashMap<String, Object>> maps = database.select(qry);
        if (maps.size() == 0) {
            return false;
        } else {
            try {
                String dataString = maps.get(0).get("data").toString();
                JSONObject jsonObject = new JSONObject(dataString);
                String dataValue = jsonObject.getString("dataValue");
                JSONArray jsonArray = new JSONArray(dataValue);
                String circle = SecurePreferenceHelper.getSecureString(context, "circleCode");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String circleCode = jsonArray.getString(i);
                    if (circleCode.equalsIgnoreCase(circle)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                AppLogger.errorWithThrowable(e);
            }
        }
        return false;
    }

    /**
     * Adds the six notificationDetail columns that the survey and market-visit helpers below read
     * and write.
     */
    public void addNotificationColumns() {
        String qry;
        try {

            qry = "alter table notificationDetail add column is_dialog_shown TEXT ";
            // A false result is only logged and the next statement still runs. If a call throws
            // instead, the shared try skips every statement after it.
            boolean flag = database.delete(qry);
            AppLogger.info("flag" + flag);

            qry = "alter table notificationDetail add column is_notified TEXT ";
            flag = database.delete(qry);
            AppLogger.info("flag" + flag);

            // A default of -1 matches what getSurveyNextTriggerTime returns when it has no value,
            // and the default of 0 on the next two columns gives the counter and the day a numeric
            // start.
            qry = "alter table notificationDetail add column next_trigger_time INTEGER DEFAULT -1 ";
            flag = database.delete(qry);
            AppLogger.info("flag" + flag);

            qry = "alter table notificationDetail add column survey_notification_count INTEGER DEFAULT 0";
            flag = database.delete(qry);
            AppLogger.info("flag" + flag);

            qry = "alter table notificationDetail add column last_notification_trigger_date LONG DEFAULT 0";
            flag = database.delete(qry);
            AppLogger.info("flag" + flag);


            qry = "alter table notificationDetail add column notification_ack  TEXT";
            flag = database.delete(qry);
            AppLogger.info("flag" + flag);
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
        }
    }

    /**
     * Adds the same columns directly on a SQLCipher database handle, and does nothing when db is
     * null.
     */
    public void addNotificationColumnsTo(SQLiteDatabase db) {

        if (null != db){
            try {

                String qry;
                qry = "alter table notificationDetail add column is_dialog_shown TEXT ";
                // execSQL throws on a failing ALTER, for example when the column already exists.
                // The catch then skips all the later statements, so their order decides which
                // columns get added.
                db.execSQL(qry);


                qry = "alter table notificationDetail add column is_notified TEXT ";
                db.execSQL(qry);

                qry = "alter table notificationDetail add column next_trigger_time INTEGER DEFAULT -1 ";
                db.execSQL(qry);

                qry = "alter table notificationDetail add column survey_notification_count INTEGER DEFAULT 0";
                db.execSQL(qry);

                qry = "alter table notificationDetail add column last_notification_trigger_date INTEGER DEFAULT 0";
                db.execSQL(qry);


                qry = "alter table notificationDetail add column notification_ack  TEXT";
                db.execSQL(qry);



            } catch (Exception ex) {
                AppLogger.errorWithThrowable(ex);
            }
        }
    }

    /**
     * The marker has no closing quote, so it also matches categories that start with SURVEY, such
     * as SURVEY_CLOSE. The result is whatever database.delete reports.
     */
    public boolean deleteSurveyNotifications() {

        String surveyFilter = "message";
        String op = " like ";
        String surveyKey = "\"notificationCategory\":\"SURVEY";
        String value = "%";

        String whereClause = surveyFilter + op + "'" + value + surveyKey + "%'";
        String ques = "Delete from notificationDetail where " + whereClause;
        AppLogger.info("DefaultNotificationPersistenceService " + ques);
        return database.delete(ques);
    }

    /**
     * With no ORDER BY, the last row in the returned order is taken as the latest one. The result
     * is true only when that row's category is exactly SURVEY_CLOSE; with no rows it is false.
     */
    public boolean isLastSurveyClose() {

        String surveyFilter = "message";
        String op = " like ";
        String surveyKey = "\"notificationCategory\":\"SURVEY";
        String value = "%";

        String sql = "select * from notificationDetail where " + surveyFilter + op + "'" + value
                + surveyKey + "%'";
        List<HashMap<String, Object>> list = database.select(sql);
        int size = list.size();
        boolean isSurveyClose = false;
        if (size > 0) {

            Map<String, Object> map = list.get(size - 1);
            String message = "" + map.get("message");
            isSurveyClose = message.contains("\"notificationCategory\":\"SURVEY_CLOSE\"");
        }
        return isSurveyClose;

    }

    /**
     * Counts only survey rows whose is_notified equals F. Rows where it is null, or T, are not
     * counted.
     */
    public boolean hasUnnotifiedSurvey() {

        String sql = "select is_notified from notificationDetail"
                + " WHERE is_notified=\"F\" AND message like '%"
                + "\"notificationCategory\":\"SURVEY" + "%'";
        List<HashMap<String, Object>> surveyNotifications = database.select(sql);

        return surveyNotifications.size() > 0;
    }

    /**
     * Sets is_dialog_shown on every survey row at once, not only on the latest one.
     */
    public void setSurveyDialogShown(boolean flag) {
        String op = " like ";
        String whereClause = "message" + op + "'%" + "\"notificationCategory\":\"SURVEY" + "%'";
        String query = "UPDATE notificationDetail set is_dialog_shown"
                + " = '" + (flag ? "T" : "F") + "' " + " where " + whereClause;
        database.delete(query);
    }

    /**
     * Reads the flag from the last survey row returned. When there are no survey rows, it returns
     * true.
     */
    public boolean isSurveyDialogShown() {

        String sql = "select is_dialog_shown from notificationDetail WHERE "
                + "message like '%" + "\"notificationCategory\":\"SURVEY" + "%'";
        List<HashMap<String, Object>> surveyNotifications = database.select(sql);

        if (surveyNotifications.size() > 0) {
            return "T".equalsIgnoreCase("" + surveyNotifications.get(surveyNotifications.size() - 1).get("is_dialog_shown"));
        }
        return true;
    }

    /**
     * Returns -1 when there are no survey rows, and also when the value is not numeric. A null
     * column becomes the text "null", which fails to parse.
     */
    public long getSurveyNextTriggerTime() {
        String sql = "select next_trigger_time from notificationDetail"
                + " where message like '%"
                + "\"notificationCategory\":\"SURVEY" + "%'";

        List<HashMap<String, Object>> surveyNotifications = database.select(sql);

        if (surveyNotifications.size() > 0) {
            HashMap<String, Object> object = surveyNotifications.get(surveyNotifications.size() - 1);
            try {
                return Long.parseLong(String.valueOf(object.get("next_trigger_time")));
            } catch (NumberFormatException e) {
                AppLogger.errorWithThrowable(e);
            }
        }
        return -1;
    }

    /**
     * The notice is expired when the last survey row's date is more than three days before now.
     * For example, if now is the 10th at noon, the cutoff is the 7th at noon. No rows, or a date
     * that does not parse, also count as expired.
     */
    public boolean isSurveyNoticeExpired() {

        String sql = "select noticationDate from notificationDetail where message"
                + " like '%" + "\"notificationCategory\":\"SURVEY" + "%'";

        List<HashMap<String, Object>> surveyNotifications = database.select(sql);

        if (surveyNotifications.size() > 0) {
            HashMap<String, Object> object = surveyNotifications.get(surveyNotifications.size() - 1);
            String time = String.valueOf(object.get("noticationDate"));

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");


            Date date;
            try {
                date = sdf.parse(time);
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, -3);
                return date.getTime() < calendar.getTimeInMillis();
            } catch (ParseException e) {
                AppLogger.debug("Exception parsing date " + e);
            }

        }
        return true;
    }

    /**
     * The time is concatenated as a bare number and written to every survey row.
     */
    public void setSurveyNextTriggerTime(long time) {
        String query = "UPDATE notificationDetail set next_trigger_time"
                + " = " + time + " where message like '%"
                + "\"notificationCategory\":\"SURVEY" + "%'";
        database.delete(query);
    }

    /**
     * When there is no survey row, this returns the four-letter text "Null" rather than null or
     * "", so callers must compare against that string.
     */
    public String getSurveyMessage() {
        String sql = "select message from notificationDetail"
                + " where message like '%"
                + "\"notificationCategory\":\"SURVEY" + "%'";
        List<HashMap<String, Object>> surveyNotifications = database.select(sql);

        if (surveyNotifications.size() > 0) {
            HashMap<String, Object> object = surveyNotifications.get(surveyNotifications.size() - 1);
            return String.valueOf(object.get("message"));
        }
        return "Null";
    }

    /**
     * Reads the counter from the last survey row. Any failure, including a null or non-numeric
     * value, is logged and gives 0.
     */
    public int getSurveyNotificationCount() {

        try {
            String sql = "select survey_notification_count from notificationDetail"
                    + " where message like '%"
                    + "\"notificationCategory\":\"SURVEY" + "%'";

            List<HashMap<String, Object>> surveyNotifications = database.select(sql);

            if (surveyNotifications.size() > 0) {
                HashMap<String, Object> object = surveyNotifications.get(surveyNotifications.size() - 1);
                return Integer.parseInt(String.valueOf(object.get("survey_notification_count")));
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        AppLogger.debug("NotificationCount 0");
        return 0;
    }

    /**
     * Keeps the daily count of survey notifications. The day of the month when the count last
     * changed is stored next to it.
     */
    public void incrementSurveyNotificationCount() {
        int dbDate = 0;
        String dateColumn = "last_notification_trigger_date";
        String sql = "select " + dateColumn + " from notificationDetail where "
                + "message like '%" + "\"notificationCategory\":\"SURVEY" + "%'";

        List<HashMap<String, Object>> surveyNotifications = database.select(sql);

        if (surveyNotifications.size() > 0) {
            HashMap<String, Object> object = surveyNotifications.get(surveyNotifications.size() - 1);
            // A null or non-numeric stored day throws NumberFormatException out of the method,
            // because this parse is not in a try.
            dbDate = Integer.parseInt(String.valueOf(object.get(dateColumn)));
            AppLogger.debug("DbNotificationTriggerDate " + dbDate);
        }
        int todayDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String query;
        // a new day restarts the count at 1
        if (todayDate != dbDate && dbDate != 0)
            query = "UPDATE notificationDetail set survey_notification_count =1," + dateColumn + "="
                    + todayDate + " where message like '%"
                    + "\"notificationCategory\":\"SURVEY" + "%'";
        else
            query = "UPDATE notificationDetail set survey_notification_count"
                    + " =survey_notification_count+1," + dateColumn + "=" + todayDate
                    + " where message like '%"
                    + "\"notificationCategory\":\"SURVEY" + "%'";

        // Both statements update every survey row, so all survey rows keep the same count and day.
        boolean isUpdateSuccess = database.delete(query);
        AppLogger.debug("isUpdateSuccess " + isUpdateSuccess + " " + query);
    }

    /**
     * Sets notification_ack to T on every row whose message contains the given text. Quotes are
     * doubled, but % and _ in the argument still act as LIKE wildcards. The argument must be
     * non-null.
     */
    public void markNotificationAcknowledged(String encryptedMessage) {
        String surveyFilter = "message";
        String col = "notification_ack";
        String columnValue = "T";
        String op = " like ";
        String value = "%";

        String whereClause = surveyFilter + op + "'" + value + encryptedMessage.replace("'", "''") + "%'";
        String query = "update notificationDetail set " + col + " = '" + columnValue + "' where "
                + whereClause;
        database.delete(query);
    }

    /**
     * The pattern ends with the closing quote, so only the category SURVEY itself matches, not
     * SURVEY_CLOSE. rid DESC LIMIT 1 picks the newest such row. A null ack gives false, and having
     * no row gives true.
     */
    public boolean isSurveyAcknowledged() {

        String sql = "select rid,notification_ack from notificationDetail where message like '%"
                + "\"notificationCategory\":\"SURVEY" + "\"%' ORDER BY rid DESC LIMIT 1";

        List<HashMap<String, Object>> surveyNotifications = database.select(sql);
        if (surveyNotifications != null && surveyNotifications.size() > 0) {

            //As getting only one record always
            Map<String, Object> record = surveyNotifications.get(0);
            if (record != null) {
                return String.valueOf(record.get("notification_ack")).equalsIgnoreCase("T");
            }

        }

        return true;
    }

    /**
     * Returns the last market-visit OTP message returned, or "" when there is none. The survey
     * version returns "Null" instead.
     */
    public String getMarketVisitOtpMessage() {
        String sql = "select message from notificationDetail"
                + " where message like '%"
                + "\"notificationCategory\":\"MARKET_VISIT_OTP" + "%'";
        List<HashMap<String, Object>> surveyNotifications = database.select(sql);

        if (surveyNotifications.size() > 0) {
            HashMap<String, Object> object = surveyNotifications.get(surveyNotifications.size() - 1);
            return String.valueOf(object.get("message"));

        }
        return "";
    }

    /**
     * The marker is open-ended, so every category starting with MARKET_VISIT_OTP is removed.
     */
    public boolean deleteMarketVisitOtpNotifications() {

        String surveyFilter = "message";
        String op = " like ";
        String surveyKey = "\"notificationCategory\":\"MARKET_VISIT_OTP";
        String value = "%";

        String whereClause = surveyFilter + op + "'" + value + surveyKey + "%'";
        String ques = "Delete from notificationDetail where " + whereClause;
        AppLogger.info("DefaultNotificationPersistenceService " + ques);
        return database.delete(ques);
    }

    /**
     * Deletes all market-visit OTP rows once the last one is more than ten minutes old. Example:
     * stored 10:00:00 and now 10:11 gives a cutoff of 10:01, so the rows are deleted. The method
     * always returns true, even when nothing is removed or the date does not parse.
     */
    public boolean expireMarketVisitOtpNotifications() {

        String sql = "select noticationDate from notificationDetail where message"
                + " like '%" + "\"notificationCategory\":\"MARKET_VISIT_OTP" + "%'";

        List<HashMap<String, Object>> surveyNotifications = database.select(sql);

        if (surveyNotifications.size() > 0) {
            HashMap<String, Object> object = surveyNotifications.get(surveyNotifications.size() - 1);
            String time = String.valueOf(object.get("noticationDate"));

            // HH reads a 24-hour clock, while isSurveyNoticeExpired parses its dates with hh.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

            Date date;
            try {
                date = sdf.parse(time);
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MINUTE, -10);
                if (date.getTime() < calendar.getTimeInMillis()) {
                    deleteMarketVisitOtpNotifications();
                }
            } catch (ParseException e) {
                AppLogger.debug("Exception parsing date " + e);
            }
        }
        return true;
    }

    public boolean hasUnnotifiedMarketVisitOtp() {

        String sql = "select is_notified from notificationDetail"
                + " WHERE is_notified=\"F\" AND message like '%"
                + "\"notificationCategory\":\"MARKET_VISIT_OTP" + "%'";
        List<HashMap<String, Object>> marketVisitOtpNotifications = database.select(sql);

        return marketVisitOtpNotifications.size() > 0;
    }

    /**
     * Sets is_notified to T or F on every market-visit OTP row, which is the flag
     * hasUnnotifiedMarketVisitOtp checks for F.
     */
    public void setMarketVisitOtpNotified(boolean flag) {
        String op = " like ";
        String whereClause = "message" + op + "'%"
                + "\"notificationCategory\":\"MARKET_VISIT_OTP" + "%'";
        String query = "UPDATE notificationDetail set is_notified"
                + " = '" + (flag ? "T" : "F") + "' " + " where " + whereClause;
        database.delete(query);
    }

    /**
     * Works like isSurveyAcknowledged: it takes the newest row whose category is exactly
     * MARKET_VISIT_OTP, and returns true when no such row exists.
     */
    public boolean isMarketVisitOtpAcknowledged() {

        String sql = "select rid,notification_ack from notificationDetail where message like '%"
                + "\"notificationCategory\":\"MARKET_VISIT_OTP" + "\"%' ORDER BY rid DESC LIMIT 1";

        List<HashMap<String, Object>> marketVisitOtpNotifications = database.select(sql);
        if (marketVisitOtpNotifications != null && marketVisitOtpNotifications.size() > 0) {

            //As getting only one record always
            Map<String, Object> record = marketVisitOtpNotifications.get(0);
            if (record != null) {
                return String.valueOf(record.get("notification_ack")).equalsIgnoreCase("T");
            }

        }

        return true;
    }

    /**
     * Each row's data text is added to the array as a string element without being parsed, so
     * callers must parse each element themselves.
     */
    public JSONArray getUpgradeOffers()
    {
        JSONArray jsonArray = new JSONArray();
        try {
            AppLogger.debug("getUpgradeOffer ", "flow query " + "Select * from UpgradeOffer");
            ArrayList<HashMap<String, Object>> dbUpgradeioList = database.select("Select * from UpgradeOffer");
            if (dbUpgradeioList.size() != 0) {
                for (int i = 0; i < dbUpgradeioList.size(); i++) {
                    HashMap<String, Object> upgradeObject = dbUpgradeioList.get(i);
                    // A data value that is not a String throws ClassCastException. The catch then
                    // returns the array holding the rows added so far.
                    String upgradeJsonstr = (String) upgradeObject.get("data");
                    jsonArray.put(upgradeJsonstr);
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return jsonArray;
    }
}
