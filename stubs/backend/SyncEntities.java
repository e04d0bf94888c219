// Stand-in for the operator's back end: the sync protocol of com.dratevan.synccore and the entities HomeSyncTask fetches.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A request of type "sync" (synccore/request) names a table: "init" answers the number of pages
 * to add, modify and delete ({"add", "modify", "delete"}), "add"/"modify"/"delete" answer one page
 * of rows (a JSON array), "completion" answers the new last sync date as its message. A first sync
 * (lastSyncDate "0") adds every row; a later one sends the rows changed since as modifications.
 * Rows carrying a "circleCode" go only to that circle. The tables are Records' (metaData is the
 * configuration); an unknown table is empty.
 */
final class SyncEntities {

    private SyncEntities() {
    }

    static void register(Map<String, EntityHandler> handlers) {
        handlers.put("fetchAgent", new FetchAgents());
        handlers.put("SimexRights", new SimexRights());
        handlers.put("fetchPhoto", new FetchPhoto());
    }

    /**
     * The start state of the sync tables other than metaData: appconfig holds one row
     * {"id", "entityKey": "TABLE-sync-config", "value": "{uniqueColumns, requiredColumns}"} per
     * table but itself, which SyncDatabase reads to give the table its columns (synced first, it comes before
     * the tables it describes); banner holds the home screen banners, each a download of the
     * stand-in (its "image" is a small document) with the module its tap opens.
     */
    static void seed(Records records) {
        try {
            int id = 1;
            records.addRow("appconfig", tableConfig(id++, "metaData", new String[] { "metaId" }, new String[] { "metaId" }));
            records.addRow("appconfig", tableConfig(id++, "frcPlans", new String[] { "planId" }, new String[] { "planId",
                    "rechargeId", "accessFee", "mrp", "subType", "talkTime", "validity", "rechargeType", "title",
                    "serviceTax", "message", "circle", "category", "categoryType" }));
            records.addRow("appconfig", tableConfig(id++, "commission", new String[0], new String[] { "connectionType",
                    "handsetType", "is4GCircle" }));
            records.addRow("appconfig", tableConfig(id++, "banner", new String[] { "bannerId" }, new String[] { "bannerId" }));
            records.addRow("appconfig", tableConfig(id++, "prepaidBannerDetails", new String[] { "bannerId" }, new String[] {
                    "bannerId", "downloadUrl", "fileName", "subType", "amount", "criteria", "entityType" }));
            records.addRow("appconfig", tableConfig(id++, "rechargeOfferIcon", new String[] { "iconId" }, new String[] {
                    "iconId", "downloadUrl", "fileName", "category", "csrType", "screenDensity" }));
            records.addRow("appconfig", tableConfig(id++, "UpgradeOffer", new String[0], new String[0]));

            // commission (CustomerMsisdnFragment), by the number lookup's segment (msisdnType): the circle has the 4G upgrade,
            // and the KYC update's and the 4G upgrade's commissions; the 4G part is asked by the session's plan code, which
            // the update leaves "", so each segment's one row answers both
            for (String segment : new String[] { "Y", "N" })
                records.addRow("commission", new JSONObject().put("connectionType", segment).put("handsetType", "")
                        .put("is4GCircle", "Y").put("baseCommission", "10").put("4GCommission", "20")
                        .put("validity", "28 days").put("customerBenefits", "1GB"));

            banner(records, "1", "send_message.png", "MVA", "", "HOME");
            banner(records, "2", "dashboard.png", "deeplink_dashboard", "", "HOME");
            banner(records, "3", "offers_page.png", "webpage", StandInServer.url("www.telecom-operator.example", "/offers"), "HOME");

            // the Postpaid To Prepaid tile: live in every circle, for retailers and agents
            records.putConfig("PostToPreModule", records.config("circle"));
            records.putConfig("postTopreUser", "[\"Retailer\",\"Agent\"]");
            // the residency-number update's banner (its only opener; it asks a retailer without Aadhaar on file to register)
            banner(records, "9", "resident.png", "UPDATE_RESIDENCY_NUMBER", "", "HOME");
            // the KYC update's and the postpaid-to-prepaid conversion's banners (they open the tiles' flows)
            banner(records, "7", "update_kyc.png", "UPDATE_CUSTOMER_KYC", "", "HOME");
            banner(records, "8", "post_to_pre.png", "POST_TO_PRE", "", "HOME");
            settings(records);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The settings (metaData keys) that the jobs read through getConfig and hasValue, each in the
     * form its reader parses. Circle lists are JSON arrays of circle codes (a feature is live in
     * those circles): the ones a job's main path needs list every circle, those of a variant of a
     * job ("[]") none, and a test turns a variant on; a few variants are live in circle 5 only. Then
     * entity-type lists, numbers, documents and the what's-new pages of the tiles (WhatNewModuleActivity).
     */
    static void settings(Records records) throws JSONException {
        String circles = new JSONArray(records.circles()).toString();
        // live: 4G upgrade, non-eKYC SIM exchange (subscriber lookup, customer's OTP), group plan OTP, the customer's
        // validity before a recharge, prepaid orders, the first recharge of an eKYC activation (Skip hidden until it is done),
        // user photos (agents' in Manage agents; the retailer's own, sent at its first retailer consent)
        for (String key : new String[] { "live4GCirclesData", "keySubscriberSimex", "simexOtpSprint5", "redTogetherOTP",
                "subcriberInfoCircleWise", "prepaidNeoCircleList", "frcInterimCircles", "UserProfileCircleKey" })
            records.putConfig(key, circles);
        // variants, off: VID instead of Aadhaar, face checks and photo rules, declarations, agents' flows,
        // mandatory first recharges, second recharge and iris modes, report and recharge extras
        for (String key : new String[] { "vidPrepaid", "vidMnp", "vidSimex", "vidPostpaid", "vidPost2pre", "vidBaseVerification",
                "preToPostSimLostCircle", "SimexRoamingCircle", "existingEkycAllowed",
                "simExUserIdCircleWise", "SimexTermCodeWaterMarkCircle", "poiPoaValidationCircles", "outStationPoiPoaImageCircles",
                "cposRequirmentSprint2Circles", "circlePIChanges", "crValidMNPCircle", "dcCRMNP", "dcCRPostpaid",
                "mnpPrepaidDeclarationCircles", "mnpPostpaidDeclarationCircles", "form60Postpaid", "dealMandatoryCircles",
                "postpaidFisrtLastNameCircle", "neoCrunchCircle", "isOnlineSim",
                "redTogPrimaryCheckCircle", "redSecondaryNumberFamilyCreation", "DM17752ManageAgent", "strManageAgentsCircles",
                "visaExpiryFBCircle", "subAdharCityUCE", "fixedLineCircles",
                "nonMandatoryFRCircles", "frcNonEkycCircles", "frcPlanSequenceCircle",
                "srcOnMode", "irisOnMode", "chillarOnMode", "amazonPrimeLive", "vfPlayCircle", "bestOfferCircles",
                "bvInRechargeCircle", "MVAEnabledCircles", "isAppleMusicPlayerLiveCircles", "SumeruCircle",
                "LMSSumeruCircle", "onlyBaseAllowed", "only4GAllowed" })
            records.putConfig(key, "[]");
        // live in circle 5 (the seeded retailer's and store's): eSIM SIM exchange, postpaid eSIM, foreign customers of paper
        // activations, the postpaid CAF's bill services (green bill)
        for (String key : new String[] { "simexEsimCircles", "postpaidEsimCircles", "foreignNationalLiveCircles", "crImageAndGreenBill" })
            records.putConfig(key, new JSONArray().put("5").toString());
        // live in circle 5, a choice of its activations: choose your number (paper pattern search and tabs, the eKYC number list);
        // live in circle 14, a step of every activation there: the mandatory first recharge (plan at the number step, submitFRCDetails),
        // every postpaid CAF's consent to the plan's tariff details
        for (String key : new String[] { "newCYNPattern", "121CynOnMode" })
            records.putConfig(key, new JSONArray().put("5").toString());
        for (String key : new String[] { "frcMandatoryCircles", "ekycFrcMandatoryCircles", "postpaidTariffDetailsCircle" })
            records.putConfig(key, new JSONArray().put("14").toString());
        // entity types (entityTypeName) with a right; none is limited to lost SIMs
        records.putConfig("neoOrderListEntity", new JSONArray().put("Retailer").put("VodafoneStore").toString());
        records.putConfig("newCYNPatternRights", new JSONArray().put("Retailer").put("Agent").put("VodafoneStore").toString());
        records.putConfig("simexLostRights", "[]");
        // no recharge offer is upgraded to another ({mrp, upgradeOffer} pairs)
        records.putConfig("rechargeUpgradeOffers", "[]");
        // a group plan's members at most, per circle
        JSONObject groupLimit = new JSONObject();
        for (String circle : records.circles())
            groupLimit.put(circle, "4");
        records.putConfig("redTogetherGroupLimit", groupLimit.toString());
        // numbers: seconds, milliseconds, minutes, days, years, rupees, KB, JPEG quality, attempts
        records.putConfig("refreshButtonDisable", "60");
        records.putConfig("resendOtpTime", "30000");
        records.putConfig("provisionPopUpDelayTime", "20000");
        records.putConfig("rechargeRetryTimeout", "30");
        records.putConfig("rechargeTimeOut", "[\"30\"]");
        records.putConfig("prepaidMnpUpcDateValidation", "15");
        records.putConfig("postpaidMnpUpcDateValidation", "15");
        records.putConfig("prepaidBaseVerificationAge", "18");
        records.putConfig("postpaidBaseVerificationAge", "18");
        records.putConfig("prepaidBVAgeForForeignNational", "18");
        records.putConfig("postpaidBVAgeForForeignNational", "18");
        records.putConfig("frConstantValue", "[\"250\"]");
        records.putConfig("customerSimexCharge", "25");
        records.putConfig("mvaAmount", "50");
        records.putConfig("outStationImageSizeLimitation", "75");
        records.putConfig("HvgCompressImageValue", "75");
        records.putConfig("eSIMReAttempt", "3");
        records.putConfig("allowOnlyWhiteBackground", "no");
        records.putConfig("allowOnlyWhiteBackgroundPos", "no");
        // lists the forms offer
        records.putConfig("postpaidProductType", new JSONArray().put("Red").put("Flexi").put("Hybrid").toString());
        records.putConfig("COCPOPERATOR", new JSONArray().put("Airtel").put("Jio").put("BSNL").put("RCOM").toString());
        records.putConfig("operator", new JSONArray().put("Vodafone").put("Airtel").put("Jio").toString());
        JSONArray professions = new JSONArray();
        String[] jobs = { "Salaried", "Self Employed", "Business", "Student", "Retired" };
        for (int i = 0; i < jobs.length; i++)
            professions.put(new JSONObject().put("id", String.valueOf(i + 1)).put("value", jobs[i]));
        records.putConfig("ProfOfSubPostPaid", professions.toString());
        records.putConfig("verificationUserMessage", "The customer pays nothing for the verification");
        // terms and conditions the consents open (downloads of the stand-in)
        records.putDocument("subTnc", "612", "SIM exchange terms and conditions\nThe subscriber asks for the new SIM and confirms the old one is lost or faulty.");
        records.putDocument("subTnc", "613", "Postpaid terms and conditions\nThe subscriber pays the monthly bill of the plan chosen.");
        records.putConfig("subTNC", tnc("611"));
        records.putConfig("sakhiTNC", tnc("611"));
        records.putConfig("amazonPrimeTNC", tnc("611"));
        records.putConfig("simexSubTNC", tnc("612"));
        records.putConfig("postPaidTnc", tnc("613"));
        // the "new" badges of the tiles: their counts, shown until a month from now
        String month = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000));
        records.putConfig("newTileKey", new JSONObject().put("flag", "enable").put("prepaidNewTileCount", "3").put("simexTileCount", "3")
                .put("updateVodaekycTileCount", "3").put("gstTileCount", "3").put("postToPreCount", "3").toString());
        records.putConfig("newTileExpirationKey", new JSONObject().put("flag", "enable").put("prepaidNewTileDate", month)
                .put("simexTileDate", month).put("updateVodaekycTileDate", month).put("postToPreDate", month).toString());
        // the what's-new pages (a long press on a tile; the Prepaid New page's close button opens the eKYC activation)
        records.putConfig("newActivationModuleDesc", whatsNew("Prepaid New", "Activate a new prepaid connection with Aadhaar eKYC",
                "Keep the fingerprint scanner connected", "Scan the numbers", "Verify the retailer", "Verify the subscriber",
                "Confirm the form", "Take the subscriber's consent"));
        records.putConfig("mnpModuleDesc", whatsNew("Prepaid MNP", "Port a number in from another operator",
                "The UPC must be valid", "Enter the number, SIM and UPC", "Photograph the documents", "Take the consents"));
        records.putConfig("simexModuleDesc", whatsNew("SIMEX", "Give a customer a new SIM for a lost or faulty one",
                "Rs 25 is debited from your balance", "Check the customer's number", "Verify the customer", "Submit the exchange"));
        records.putConfig("upadteCustomerModuleDesc", whatsNew("Update KYC", "Update a customer's KYC with Aadhaar",
                "The customer gets an OTP", "Enter the customer's number", "Verify the customer", "Confirm the details"));
        records.putConfig("postpaidModuleDesc", whatsNew("Postpaid New/MNP", "Sell a postpaid connection",
                "Keep the customer's documents ready", "Choose the plan", "Photograph the documents", "Take the consents"));
        records.putConfig("gstModuleDesc", whatsNew("GST Registration", "Register your GST number",
                "Keep your GSTIN ready", "Enter the GSTIN", "Upload the certificate"));
        records.putConfig("PostToPreModuleDesc", whatsNew("Postpaid To Prepaid", "Move a postpaid customer to prepaid",
                "The bill must be paid", "Verify the customer", "Submit the request"));
        records.putConfig("rechargeModuleDesc", whatsNew("Recharge", "Recharge a customer's number from your balance",
                "Your MPIN is asked", "Enter the number", "Pick the offers", "Pay"));
        records.putConfig("lms", whatsNew("LMS FE", "Work on the leads given to you", "Update each lead's status",
                "Open a lead", "Call the customer", "Start the connection"));
        records.putConfig("happytohelpDesc", new JSONObject(whatsNew("Happy to help", "Whom to call for help",
                "Your circle's contacts", "Pick the level", "Call")).put("count", "1").toString());
    }

    private static String tnc(String id) {
        return StandInServer.url("kyc-portal.example", "/ekyc_sync/download.htm?entity=subTnc&id=" + id);
    }

    /** A what's-new page: title, what the module does, a note, and its steps (header only). */
    private static String whatsNew(String title, String content, String note, String... steps) throws JSONException {
        JSONArray stepList = new JSONArray();
        for (String step : steps)
            stepList.put(new JSONObject().put("header", step).put("subheader", ""));
        return new JSONObject().put("title", title).put("subtitle", "").put("note", note).put("youtubeVedioId", "")
                .put("moduleNote", content).put("content", new JSONArray().put(content)).put("steps", stepList).toString();
    }

    private static JSONObject tableConfig(int id, String table, String[] uniqueColumns, String[] textColumns) throws Exception {
        JSONArray columns = new JSONArray();
        for (String column : textColumns)
            columns.put(new JSONObject().put("name", column).put("type", column.equals("metaId") || column.equals("id") ? "integer" : "text"));
        JSONObject value = new JSONObject();
        value.put("uniqueColumns", new JSONArray(java.util.Arrays.asList(uniqueColumns)).toString());
        value.put("requiredColumns", columns.toString());
        JSONObject row = new JSONObject();
        row.put("id", id);
        row.put("entityKey", table + "-sync-config");
        row.put("value", value.toString());
        return row;
    }

    /**
     * A banner row, and its image as a download of the stand-in (download.htm?entity=banner&id=ID): the
     * placeholder banner.png (360x120 px, plain red), which HomeSyncTask stores under DownloadedImages.
     */
    private static void banner(Records records, String id, String fileName, String module, String metaInfo, String placeHolder)
            throws Exception {
        JSONObject row = new JSONObject();
        row.put("bannerId", id);
        row.put("fileName", fileName);
        row.put("downloadUrl", StandInServer.url("gateway.example", "/ekyc/download.htm?entity=banner&id=" + id));
        row.put("changeStatus", "add");
        row.put("module", module);
        row.put("metaInfo", metaInfo);
        row.put("placeHolder", placeHolder);
        records.addRow("banner", row);
        records.putDocument("banner", id, StandInServer.stubFile("banner.png"));
    }

    /** Answers every request of type "sync". */
    static final EntityHandler TABLES = new EntityHandler() {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            long since = parseDate(call.data("lastSyncDate"));
            int pageSize = call.data.optInt("pageSize", 1000);
            if (pageSize <= 0)
                pageSize = 1000;
            List<Records.Row> rows = changedRows(records.tableRows(call.entity), since, call.circleCode());

            if (call.action.equalsIgnoreCase("init")) {
                int pages = (rows.size() + pageSize - 1) / pageSize;
                JSONObject counts = new JSONObject();
                counts.put("add", since == 0 ? pages : 0);
                counts.put("modify", since == 0 ? 0 : pages);
                counts.put("delete", 0);
                return Reply.success(call.entity + " sync initiated", counts);
            }
            if (call.action.equalsIgnoreCase("completion"))
                return Reply.success(String.valueOf(System.currentTimeMillis()), "");
            if (call.action.equalsIgnoreCase("delete"))
                return Reply.success(call.entity + " deleted rows", new JSONArray());

            // add or modify: one page of the rows
            int page = call.data.optInt("pageNumber", 0);
            JSONArray slice = new JSONArray();
            for (int i = page * pageSize; i < rows.size() && i < (page + 1) * pageSize; i++)
                slice.put(rows.get(i).json);
            return Reply.success(call.entity + " page " + (page + 1), slice);
        }
    };

    /** The rows changed after since (every row when since is 0) that belong to the circle. */
    private static List<Records.Row> changedRows(List<Records.Row> rows, long since, String circleCode) {
        List<Records.Row> changed = new ArrayList<Records.Row>();
        for (Records.Row row : rows) {
            String rowCircle = row.json.optString("circleCode", "");
            boolean forCircle = rowCircle.isEmpty() || rowCircle.equals(circleCode);
            if (forCircle && (since == 0 || row.changedAt > since))
                changed.add(row);
        }
        return changed;
    }

    /** The last sync date is the completion message of an earlier sync (milliseconds); else 0. */
    private static long parseDate(String lastSyncDate) {
        try {
            return Long.parseLong(lastSyncDate.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** fetchAgent: data {retailerCode, circleCode}; the retailer's agents as fetchAgent rows. */
    static final class FetchAgents implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONArray agents = new JSONArray();
            for (Records.User agent : records.agentsOf(call.data("retailerCode"))) {
                JSONObject row = new JSONObject();
                row.put("agentCode", agent.agentId);
                row.put("agentName", agent.name);
                row.put("agentMobileNo", agent.etopNo);
                row.put("agentAdharNo", agent.agentAadhaarNo);
                row.put("circleCode", agent.circleCode);
                row.put("status", agent.locked ? "Locked" : "Active");
                agents.put(row);
            }
            return Reply.success(agents.length() + " agent(s)", agents);
        }
    }

    /** SimexRights: data {retailerCode, circleCode, etopNo, agentMobileNo}; the user's SIM exchange rights. */
    static final class SimexRights implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String number = call.data("agentMobileNo").isEmpty() ? call.data("etopNo") : call.data("agentMobileNo");
            Records.User user = records.user(Call.plain(number));
            if (user == null)
                return Reply.failure("ETOP number is not registered");
            JSONObject rights = new JSONObject();
            rights.put("retailerCode", user.retailerCode);
            rights.put("etopNo", user.etopNo);
            rights.put("circleCode", user.circleCode);
            rights.put("simexRights", records.circleListed("simexCircle", user.circleCode) ? "Y" : "N");
            rights.put("module", records.circleListed("simexCircle", user.circleCode) ? "EKYCPREPAID,NONEKYCPREPAID,EKYCPOSTPAID,NONEKYCPOSTPAID" : "");
            // the rights the home tiles check (HomeScreenFragment.checkRightsFlag): a user who is not locked has them
            String granted = user.locked ? "N" : "Y";
            rights.put("prepaidNormal", granted);
            rights.put("prepaidMnp", granted);
            rights.put("recharge", granted);
            rights.put("DIGITAL", records.circleListed("isDigitalSale", user.circleCode) ? granted : "N");
            return Reply.success("SIM exchange rights", new JSONArray().put(rights));
        }
    }

    /**
     * fetchPhoto: data {retailerEtopNo, circleCode, entOrgId, isProfileUpdated, profileUpdateTime};
     * answers the profile photo (Base64) and when it changed (yyyy-MM-dd hh:mm:ss.SSS).
     */
    static final class FetchPhoto implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User user = records.user(Call.plain(call.data("retailerEtopNo")));
            if (user == null)
                return Reply.failure("ETOP number is not registered");
            JSONObject profile = new JSONObject();
            boolean hasPhoto = user.photo != null && !user.photo.isEmpty();
            profile.put("isProfileUpdated", hasPhoto ? "Y" : "N");
            profile.put("profileUpdateTime", hasPhoto
                    ? new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS", Locale.ENGLISH).format(new Date(user.profileUpdatedAt))
                    : "null");
            profile.put("photo", hasPhoto ? user.photo : "null");
            return Reply.success("Profile", new JSONArray().put(profile));
        }
    }
}
