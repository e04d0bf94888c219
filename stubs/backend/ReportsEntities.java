// Stand-in for the operator's back end: the entities of GST, leads, help, feedback, training, report pages, schemes and ERW.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Entities of the GST, lead, help, feedback, training, report-page, scheme and ERW screens, as
 * their request builders send them (core/request/builder/report, lead, mpin, feedback, session,
 * target, account/TrainingVideoRequestBuilder, promotion) and their screens read the answers.
 * The records they use: the tables "lmsLeads", "trainingVideos", "promotionalSchemes",
 * "erwTargets" (seed), the configuration keys "hirarchy-config" and "gstRightsCircle", the
 * appconfig row "feedbackCategory-sync-config" (synced to the app), each user's MPIN, and the
 * submissions gstDocUpload (the GST registrations the reports list), retailerFeedback,
 * feedbackRating, mpinChange, session and the lead status changes.
 */
final class ReportsEntities {

    /** GST registrations per date page (GstReportsActivity pages at 10) and lead pages (LeadListTask's pageSize). */
    static final int PAGE_SIZE = 10;
    /** A session token of the report pages is good for 30 minutes; expiryTime is epoch milliseconds. */
    static final long SESSION_VALIDITY_MS = 30 * 60 * 1000L;

    private static final SecureRandom RANDOM = new SecureRandom();

    private ReportsEntities() {
    }

    static void register(Map<String, EntityHandler> handlers) {
        handlers.put("fetchGstReports", new GstReports());
        handlers.put("gstDocUpload", new GstDocUpload());
        handlers.put("gstDocUploadSumeru", new GstDocUpload());
        handlers.put("getLeads", new Leads());
        handlers.put("searchLead", new SearchLeads());
        handlers.put("lmsLeadStatusChange", new LeadStatusChange());
        handlers.put("sumeruLeadStatusChange", new LeadStatusChange());
        handlers.put("mpinChange", new MpinChange());
        handlers.put("retailerFeedback", new RetailerFeedback());
        handlers.put("feedbackRating", new FeedbackRating());
        handlers.put("feedbacksummary", new FeedbackSummary());
        handlers.put("session", new Session());
        handlers.put("fetchTargetAndAchievedValue", new ErwTarget());
        handlers.put("fetchTrainingVideo", new TrainingVideos());
        handlers.put("promotionalscheme", new PromotionalSchemes());
        handlers.put("simexActivationReport", new SimexReport());
        handlers.put("redTogetherActivationReport", new RedTogetherReport());
        handlers.put("customerReport", new BaseCustomerReport());
        handlers.put("payoutReport", new BasePayoutReport());
    }

    // ------------------------------------------------------------------ start state

    /** The records of these screens at start (called from Records.seed). */
    static void seed(Records records) {
        try {
            JSONArray hierarchy = new JSONArray();
            hierarchy.put(new JSONObject().put("title", "Zonal Sales Manager").put("value", "9811100003").put("seqNo", "3"));
            hierarchy.put(new JSONObject().put("title", "Distributor").put("value", "9811100001").put("seqNo", "1"));
            hierarchy.put(new JSONObject().put("title", "Territory Sales Manager").put("value", "9811100002").put("seqNo", "2"));
            records.putConfig("hirarchy-config", hierarchy.toString());
            records.putConfig("gstRightsCircle", new JSONArray(records.circles()).toString());

            JSONArray categories = new JSONArray();
            categories.put(new JSONObject().put("APP", "App issues"));
            categories.put(new JSONObject().put("COM", "Commission and payouts"));
            categories.put(new JSONObject().put("SIM", "SIM stock"));
            records.addRow("appconfig", new JSONObject().put("id", 901).put("entityKey", "feedbackCategory-sync-config")
                    .put("value", new JSONObject().put("feedbackCategory", categories.toString()).toString()));

            records.user("9876543210").mpin = "1357";
            records.user("9876543211").mpin = "2468";

            String[][] leads = {
                    // leadNumber, customer, mobile, priority, status, appointment, allocation, product (an upper-cased entry of
                    // postpaidProductType, as the postpaid forms preselect it), locality
                    { "LD1001", "Anil Sharma", "9810000101", "High", "Open", "12-Mar-2025 10:30:00", "10-03-2025", "RED", "Karol Bagh" },
                    { "LD1002", "Meena Gupta", "9810000102", "Normal", "Open", "11-Mar-2025 04:00:00", "09-03-2025", "RED", "Rohini" },
                    { "LD1003", "Suresh Yadav", "9810000103", "High", "Open", "14-Mar-2025 11:00:00", "10-03-2025", "RED", "Dwarka" },
                    { "LD1004", "Kavita Rao", "9810000104", "Normal", "Submitted", "08-Mar-2025 09:15:00", "05-03-2025", "RED", "Saket" },
                    { "LD1005", "Deepak Jain", "9810000105", "Normal", "Document Picked Up", "09-Mar-2025 02:45:00", "06-03-2025", "FLEXI", "Janakpuri" },
                    { "LD1006", "Pooja Verma", "9810000106", "Low", "Open", "15-Mar-2025 05:30:00", "11-03-2025", "FLEXI", "Lajpat Nagar" },
            };
            for (String[] lead : leads)
                records.addRow("lmsLeads", lead("9876543210", lead));
            // a lead of the Mumbai retailer (postpaid CAFs of circle 14 ask consent to the tariff details)
            records.addRow("lmsLeads", lead("9876543211", new String[] { "LD1401", "Rekha Joshi", "9820000101", "High", "Open",
                    "13-Mar-2025 11:30:00", "10-03-2025", "RED", "Andheri" }).put("city", "Mumbai").put("state", "Maharashtra").put("pincode", "400058"));

            String[][] videos = {
                    // module, title, description, YouTube id
                    { "prepaid", "New prepaid connection", "eKYC activation step by step", "pRpd0001aBc" },
                    { "mnp", "Number porting", "Porting a number in with eKYC", "mNp00002dEf" },
                    { "gst", "GST registration", "Registering a customer's GST number", "gSt00003gHi" },
                    { "recharge", "Recharge and offers", "Choosing the best offer", "rCh00004jKl" },
            };
            for (String[] video : videos) {
                records.addRow("trainingVideos", new JSONObject().put("module", video[0]).put("title", video[1])
                        .put("moduleDescription", video[2]).put("youtubeURL", video[3]));
            }

            long day = 24 * 60 * 60L;
            long now = System.currentTimeMillis() / 1000;
            for (String circle : records.circles()) {
                records.addRow("promotionalSchemes", new JSONObject().put("circleCode", circle)
                        .put("schemeName", "Activation bonanza").put("startDate", now - 10 * day).put("endDate", now + 20 * day)
                        .put("schemeDetails", "Rs 50 extra commission on every 10th activation this month"));
                records.addRow("promotionalSchemes", new JSONObject().put("circleCode", circle)
                        .put("schemeName", "Recharge rush").put("startDate", now - 40 * day).put("endDate", now - 5 * day)
                        .put("schemeDetails", "Ended: 2% on recharges above Rs 399"));
            }

            records.addRow("erwTargets", new JSONObject().put("etopNo", "9876543210").put("targetValue", "40").put("achivedValue", "30"));
            records.user("9876543210").erwLive = true;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject lead(String etopNo, String[] lead) throws Exception {
        return new JSONObject().put("msisdn", etopNo).put("leadNumber", lead[0]).put("customerName", lead[1])
                .put("customerMobileNumber", lead[2]).put("leadPriority", lead[3]).put("leadStatus", lead[4])
                .put("appointmentDate", lead[5]).put("allocationDate", lead[6]).put("productType", lead[7])
                .put("address1", "House " + lead[0].substring(2)).put("address2", lead[8]).put("locality", lead[8])
                .put("city", "New Delhi").put("state", "Delhi").put("pincode", "110005").put("blockNo", "");
    }

    /** The rows of a table of the records (the row objects themselves: a change shows in the records). */
    private static List<JSONObject> rows(Records records, String table) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Records.Row row : records.tableRows(table))
            rows.add(row.json);
        return rows;
    }

    private static JSONArray page(List<JSONObject> all, int page, int size) {
        JSONArray slice = new JSONArray();
        for (int i = page * size; i >= 0 && i < all.size() && i < (page + 1) * size; i++)
            slice.put(all.get(i));
        return slice;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ------------------------------------------------------------------ GST reports

    /**
     * fetchGstReports: queryParameterMap {retailerCode, circleCode, regNo, subdate (dd-MM-yyyy),
     * pageNo}, identifier gst_last_five_transaction | gst_search_regNo | gst_search_date (later
     * date pages come as activation_search_date). Answers the retailer's GST registrations
     * (gstDocUpload submissions), newest first, as GstReportsActivity.addReport reads them; a
     * date page past the last is an empty array.
     */
    static final class GstReports implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String retailerCode = call.query("retailerCode");
            String identifier = call.identifier;
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject registration : records.submissions("gstDocUpload")) {
                if (registration.optString("retailerCode").equals(retailerCode))
                    mine.add(registration);
            }
            Collections.sort(mine, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(b.optLong("submissionDate"), a.optLong("submissionDate"));
                }
            });

            List<JSONObject> found = new ArrayList<JSONObject>();
            JSONArray answer;
            if (identifier.equals("gst_search_regNo")) {
                String regNo = call.query("regNo");
                for (JSONObject registration : mine) {
                    if (registration.optString("gstRegistrationNo").equalsIgnoreCase(regNo))
                        found.add(registration);
                }
                answer = page(found, 0, Integer.MAX_VALUE);
            } else if (identifier.endsWith("_search_date")) {
                String day = call.query("subdate");
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                for (JSONObject registration : mine) {
                    if (format.format(new Date(registration.optLong("submissionDate"))).equals(day))
                        found.add(registration);
                }
                answer = page(found, number(call.query("pageNo"), 0), PAGE_SIZE);
            } else {
                answer = page(mine, 0, 5);
            }
            JSONArray reports = new JSONArray();
            for (int i = 0; i < answer.length(); i++) {
                JSONObject registration = answer.getJSONObject(i);
                reports.put(new JSONObject().put("submissionDate", String.valueOf(registration.optLong("submissionDate")))
                        .put("gstRegistrationNo", registration.optString("gstRegistrationNo"))
                        .put("agentName", registration.optString("agentName"))
                        .put("status", registration.optString("status"))
                        .put("gstCustomerType", registration.optString("gstCustomerType"))
                        .put("gstRegistrationType", registration.optString("gstRegistrationType")));
            }
            return Reply.success(reports.length() == 0 ? "No GST registrations found" : reports.length() + " GST registration(s)",
                    reports);
        }
    }

    /**
     * gstDocUpload / gstDocUploadSumeru (GstRegistrationFragment through RequestExecutor.addTransaction): data the
     * registration form {gstRegNo, gstCustType, gstType, retailerCode, circleCode, agentCode, agentName, image
     * (Base64 TIFF), imageName, sRVgetSubscriberProfileDataReq {msisdn}}, queryParameterMap {transactionId} (Sumeru). Kept as
     * the registration the GST reports list.
     */
    static final class GstDocUpload implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String regNo = call.data("gstRegNo").toUpperCase(Locale.ENGLISH);
            if (!regNo.matches("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][A-Z0-9]{3}"))
                return Reply.failure("Invalid GST registration number " + regNo);
            if (call.data("image").isEmpty())
                return Reply.failure("The GST document image is missing");
            for (JSONObject registration : records.submissions("gstDocUpload")) {
                if (registration.optString("gstRegistrationNo").equals(regNo) && !registration.optString("status").equals("Rejected"))
                    return Reply.failure("GST registration number " + regNo + " is already registered");
            }
            JSONObject subscriber = call.data.optJSONObject("sRVgetSubscriberProfileDataReq");
            JSONObject registration = new JSONObject().put("retailerCode", call.data("retailerCode"))
                    .put("circleCode", call.data("circleCode")).put("gstRegistrationNo", regNo)
                    .put("gstCustomerType", call.data("gstCustType")).put("gstRegistrationType", call.data("gstType"))
                    .put("agentName", call.data("agentName")).put("agentCode", call.data("agentCode"))
                    .put("msisdn", subscriber == null || !call.data("mobileNumber").isEmpty() ? call.data("mobileNumber") : subscriber.optString("msisdn"))
                    .put("imageName", call.data("imageName")).put("imageBytes", call.data("image").length())
                    .put("transactionId", call.query("transactionId")).put("status", "Submitted")
                    .put("submissionDate", System.currentTimeMillis());
            records.submit("gstDocUpload", registration);
            return Reply.success("GST registration " + regNo + " submitted successfully", "");
        }
    }

    // ------------------------------------------------------------------ leads

    private static boolean open(JSONObject lead) {
        String status = lead.optString("leadStatus");
        return !status.equalsIgnoreCase("Rejected") && !status.equalsIgnoreCase("Non-eKYC");
    }

    /** The leads allocated to the retailer with this ETOP number. */
    private static List<JSONObject> leadsOf(Records records, String etopNo) throws Exception {
        List<JSONObject> leads = new ArrayList<JSONObject>();
        for (JSONObject lead : rows(records, "lmsLeads")) {
            if (lead.optString("msisdn").equals(etopNo))
                leads.add(lead);
        }
        return leads;
    }

    /** getLeads: queryParameterMap {circleCode, msisdn (the retailer's ETOP number), pageNo}; one page of the open leads. */
    static final class Leads implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String etopNo = Call.plain(call.query("msisdn"));
            if (records.user(etopNo) == null)
                return Reply.failure("ETOP number is not registered");
            List<JSONObject> open = new ArrayList<JSONObject>();
            for (JSONObject lead : leadsOf(records, etopNo)) {
                if (open(lead))
                    open.add(lead);
            }
            JSONArray page = page(open, number(call.query("pageNo"), 0), PAGE_SIZE);
            return Reply.success(page.length() + " lead(s)", page);
        }
    }

    /**
     * searchLead: queryParameterMap {circleCode, parameterData, searchBy, msisdn}, data
     * {pageSize, pageNumber}. searchBy: submitted, documentPickUp (by status), priority
     * (parameterData = the priority), appointmentDate (parameterData dd-MM-yyyy), search (name,
     * number or lead number containing parameterData).
     */
    static final class SearchLeads implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String etopNo = Call.plain(call.query("msisdn"));
            String searchBy = call.query("searchBy");
            String value = call.query("parameterData").trim();
            SimpleDateFormat appointment = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss", Locale.ENGLISH);
            SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject lead : leadsOf(records, etopNo)) {
                boolean match;
                if (searchBy.equals("submitted")) {
                    match = lead.optString("leadStatus").equalsIgnoreCase("Submitted");
                } else if (searchBy.equals("documentPickUp")) {
                    match = lead.optString("leadStatus").equalsIgnoreCase("Document Picked Up");
                } else if (searchBy.equals("priority")) {
                    match = open(lead) && lead.optString("leadPriority").equalsIgnoreCase(value);
                } else if (searchBy.equals("appointmentDate")) {
                    try {
                        match = open(lead) && day.format(appointment.parse(lead.optString("appointmentDate"))).equals(value);
                    } catch (ParseException e) {
                        match = false;
                    }
                } else if (searchBy.equals("search")) {
                    String text = value.toLowerCase(Locale.ENGLISH);
                    match = !text.isEmpty() && (lead.optString("customerName").toLowerCase(Locale.ENGLISH).contains(text)
                            || lead.optString("customerMobileNumber").contains(text)
                            || lead.optString("leadNumber").toLowerCase(Locale.ENGLISH).contains(text));
                } else {
                    return Reply.failure("Unknown search " + searchBy);
                }
                if (match)
                    found.add(lead);
            }
            int size = call.data.optInt("pageSize", PAGE_SIZE);
            JSONArray page = page(found, call.data.optInt("pageNumber", 0), size <= 0 ? PAGE_SIZE : size);
            return Reply.success(page.length() + " lead(s)", page);
        }
    }

    /**
     * lmsLeadStatusChange / sumeruLeadStatusChange: data {MetaInfo {consumerReqInfo {circleId}},
     * SRVupdateLeadStatusReq {leadNumber, acquisitionStatus (Reject | Non-eKYC), leadDropReason,
     * customerContactNO, customerName}}.
     */
    static final class LeadStatusChange implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject change = call.data.optJSONObject("SRVupdateLeadStatusReq");
            if (change == null)
                return Reply.failure("No lead status in the request");
            String leadNumber = change.optString("leadNumber");
            String status = change.optString("acquisitionStatus");
            for (JSONObject lead : rows(records, "lmsLeads")) {
                if (!lead.optString("leadNumber").equals(leadNumber))
                    continue;
                if (!open(lead))
                    return Reply.failure("Lead " + leadNumber + " is already closed");
                if (status.equalsIgnoreCase("Reject")) {
                    if (change.optString("leadDropReason").trim().isEmpty())
                        return Reply.failure("Please select the reason to reject the lead");
                    synchronized (records) {
                        lead.put("leadStatus", "Rejected");
                        lead.put("leadDropReason", change.optString("leadDropReason"));
                    }
                } else if (status.equalsIgnoreCase("Non-eKYC")) {
                    if (!change.optString("customerContactNO").trim().matches("[0-9]{10}"))
                        return Reply.failure("Please enter a valid 10 digit contact number");
                    synchronized (records) {
                        lead.put("leadStatus", "Non-eKYC");
                        lead.put("customerContactNO", change.optString("customerContactNO").trim());
                    }
                } else {
                    return Reply.failure("Unknown lead status " + status);
                }
                records.submit(call.entity, new JSONObject(change.toString()));
                return Reply.success("Lead " + leadNumber + " status changed to " + lead.optString("leadStatus"), "");
            }
            return Reply.failure("Lead " + leadNumber + " not found");
        }
    }

    // ------------------------------------------------------------------ MPIN, feedback

    /**
     * mpinChange: data {MetaInfo, SRVchangeMPINReq {msisdn, pin (the current MPIN in Base64),
     * newPin, confirmPin, extRefNumber}}.
     */
    static final class MpinChange implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject change = call.data.optJSONObject("SRVchangeMPINReq");
            if (change == null)
                return Reply.failure("No MPIN change in the request");
            Records.User user = records.user(Call.plain(change.optString("msisdn")));
            if (user == null)
                return Reply.failure("ETOP number is not registered");
            String current;
            try {
                current = new String(Base64.getMimeDecoder().decode(change.optString("pin")), "UTF-8");
            } catch (IllegalArgumentException e) {
                current = "";
            }
            String newPin = change.optString("newPin");
            synchronized (records) {
                if (user.mpin == null || !user.mpin.equals(current))
                    return Reply.failure("Current MPIN is incorrect");
                if (!newPin.matches("[0-9]{4}"))
                    return Reply.failure("MPIN must be 4 digits");
                if (!newPin.equals(change.optString("confirmPin")))
                    return Reply.failure("New MPIN and confirm MPIN do not match");
                user.mpin = newPin;
            }
            records.submit("mpinChange", new JSONObject().put("msisdn", user.etopNo).put("extRefNumber", change.optString("extRefNumber")));
            return Reply.success("MPIN changed successfully", "");
        }
    }

    /** The feedback categories of the appconfig row feedbackCategory-sync-config: code -> name. */
    private static JSONObject categories(Records records) throws Exception {
        JSONObject codes = new JSONObject();
        for (JSONObject row : rows(records, "appconfig")) {
            if (!row.optString("entityKey").equals("feedbackCategory-sync-config"))
                continue;
            JSONArray list = new JSONArray(new JSONObject(row.optString("value")).optString("feedbackCategory", "[]"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject category = list.getJSONObject(i);
                for (java.util.Iterator<String> keys = category.keys(); keys.hasNext();) {
                    String code = keys.next();
                    codes.put(code, category.optString(code));
                }
            }
        }
        return codes;
    }

    /**
     * retailerFeedback: data {categoryCode, retailerCode, circleCode, feedback} from the help
     * screen's categories, or {retailerName, retailerCode, circleCode, feedback} from the
     * drawer's free-text feedback.
     */
    static final class RetailerFeedback implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String feedback = call.data("feedback").trim();
            if (feedback.isEmpty())
                return Reply.failure("Please fill your Feedback");
            if (call.data.has("categoryCode") && !categories(records).has(call.data("categoryCode")))
                return Reply.failure("Unknown feedback category");
            JSONObject kept = new JSONObject(call.data.toString());
            kept.put("receivedAt", System.currentTimeMillis());
            records.submit("retailerFeedback", kept);
            return Reply.success("Feedback received", "");
        }
    }

    /** feedbackRating: data {msisdnNo, ratings ("1" very sad .. "5" excited), circleCode}. */
    static final class FeedbackRating implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            int rating = number(call.data("ratings"), 0);
            if (rating < 1 || rating > 5)
                return Reply.failure("Rating must be from 1 to 5");
            if (records.user(Call.plain(call.data("msisdnNo"))) == null)
                return Reply.failure("ETOP number is not registered");
            records.submit("feedbackRating", new JSONObject(call.data.toString()));
            return Reply.success("Thank you for rating us " + rating + " of 5", "");
        }
    }

    /** feedbacksummary: data {msisdnNo | retailerCode}; the number and average of the ratings given. */
    static final class FeedbackSummary implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String number = Call.plain(call.data("msisdnNo").isEmpty() ? call.data("retailerCode") : call.data("msisdnNo"));
            int count = 0;
            int total = 0;
            for (JSONObject rating : records.submissions("feedbackRating")) {
                if (Call.plain(rating.optString("msisdnNo")).equals(number)) {
                    count++;
                    total += number(rating.optString("ratings"), 0);
                }
            }
            int feedbacks = 0;
            for (JSONObject feedback : records.submissions("retailerFeedback")) {
                if (feedback.optString("retailerCode").equals(number))
                    feedbacks++;
            }
            JSONObject summary = new JSONObject().put("ratings", count).put("feedbacks", feedbacks)
                    .put("averageRating", count == 0 ? "0" : String.format(Locale.ENGLISH, "%.1f", (double) total / count));
            return Reply.success("Feedback summary", new JSONArray().put(summary));
        }
    }

    // ------------------------------------------------------------------ report pages, schemes, ERW, training

    /** session: data {deviceIP, circleCode, etopNo, deviceModel}; a session token of the report pages. */
    static final class Session implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User user = records.user(Call.plain(call.data("etopNo")));
            if (user == null)
                return Reply.failure("ETOP number is not registered");
            StringBuilder token = new StringBuilder();
            for (int i = 0; i < 32; i++)
                token.append("0123456789abcdef".charAt(RANDOM.nextInt(16)));
            long expiry = System.currentTimeMillis() + SESSION_VALIDITY_MS;
            records.submit("session", new JSONObject().put("etopNo", user.etopNo).put("token", token.toString()).put("expiryTime", expiry));
            return Reply.success("Session created", new JSONArray().put(
                    new JSONObject().put("token", token.toString()).put("expiryTime", String.valueOf(expiry))));
        }
    }

    /** promotionalscheme: queryParameterMap {etopNo, circleCode}; the circle's schemes still running (dates in epoch seconds). */
    static final class PromotionalSchemes implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (records.user(Call.plain(call.query("etopNo"))) == null)
                return Reply.failure("ETOP number is not registered");
            long now = System.currentTimeMillis() / 1000;
            JSONArray schemes = new JSONArray();
            for (JSONObject scheme : rows(records, "promotionalSchemes")) {
                if (scheme.optString("circleCode").equals(call.query("circleCode")) && scheme.optLong("endDate") >= now) {
                    schemes.put(new JSONObject().put("schemeName", scheme.optString("schemeName"))
                            .put("startDate", String.valueOf(scheme.optLong("startDate")))
                            .put("endDate", String.valueOf(scheme.optLong("endDate")))
                            .put("schemeDetails", scheme.optString("schemeDetails")));
                }
            }
            return Reply.success(schemes.length() + " scheme(s)", schemes);
        }
    }

    /**
     * fetchTargetAndAchievedValue: queryParameterMap {etopNo, circleCode, isEnrolled}; the
     * retailer's ERW target and achievement (erwTargets). achivedValueDate "0" tells the app to
     * take today as the date of the values.
     */
    static final class ErwTarget implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User user = records.user(Call.plain(call.query("etopNo")));
            if (user == null)
                return Reply.failure("ETOP number is not registered");
            if (!user.erwLive || "Y".equals(user.isAgent))
                return Reply.failure("You are not part of the ERW programme");
            for (JSONObject target : rows(records, "erwTargets")) {
                if (target.optString("etopNo").equals(user.etopNo)) {
                    JSONObject answer = new JSONObject().put("targetValue", target.optString("targetValue"))
                            .put("achivedValue", target.optString("achivedValue"))
                            .put("targetValueDate", new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date()))
                            .put("achivedValueDate", "0");
                    return Reply.success("Target and achievement", new JSONArray().put(answer));
                }
            }
            return Reply.failure("No target set for " + AccountEntities.mask(user.etopNo));
        }
    }

    /**
     * fetchTrainingVideo: data {circleCode, module (codes joined by commas, "" for all)}; answers
     * [[{title, moduleDescription, youtubeURL}...]] as TrainingListFragment reads it.
     */
    static final class TrainingVideos implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (!records.circleListed("trainingModuleCircle", call.circleCode()))
                return Reply.failure("Training is not available in your circle");
            List<String> modules = new ArrayList<String>();
            for (String module : call.data("module").split(",")) {
                if (!module.trim().isEmpty() && !module.trim().equals("null"))
                    modules.add(module.trim());
            }
            JSONArray videos = new JSONArray();
            for (JSONObject video : rows(records, "trainingVideos")) {
                if (modules.isEmpty() || modules.contains(video.optString("module")))
                    videos.put(new JSONObject(video.toString()));
            }
            return Reply.success(videos.length() + " training video(s)", new JSONArray().put(videos));
        }
    }

    // ------------------------------------------------------------------ SIM exchange and group plan reports

    /**
     * simexActivationReport (SimexActivationReportRequestBuilder): queryParameterMap {mobileNo, circleCode, entityId
     * (retailer code), pageNo, fromDate, toDate (dd-MM-yyyy)}, identifier simexActivation_last_five | _search_mob |
     * _search_date. The retailer's SIM exchanges (SimexCIFWithEkyc / SimexCIFWithNonEkyc) with their simexDebit and
     * simexCredit, newest first, as SimexReportActivity.addReportFromJson reads them (times in epoch milliseconds); a
     * date page past the last is refused (the screen would otherwise empty its list).
     */
    static final class SimexReport implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String retailerCode = call.query("entityId");
            long from = 0;
            long to = Long.MAX_VALUE;
            if (call.identifier.endsWith("_search_date")) {
                SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                try {
                    from = day.parse(call.query("fromDate")).getTime();
                    to = day.parse(call.query("toDate")).getTime() + 24 * 60 * 60 * 1000L;
                } catch (ParseException e) {
                    return Reply.failure("Please select valid dates");
                }
            }
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (String entity : new String[] { "SimexCIFWithEkyc", "SimexCIFWithNonEkyc" }) {
                for (JSONObject cif : records.submissions(entity)) {
                    long at = cif.optLong("submittedAt");
                    if (cif.optString("entityId").equals(retailerCode) && at >= from && at < to
                            && (!call.identifier.endsWith("_search_mob") || cif.optString("mobileNumber").equals(call.query("mobileNo"))))
                        found.add(cif);
                }
            }
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(b.optLong("submittedAt"), a.optLong("submittedAt"));
                }
            });
            int page = number(call.query("pageNo"), 0);
            JSONArray answer;
            if (call.identifier.endsWith("_search_date")) {
                if (page > 0 && page * PAGE_SIZE >= found.size())
                    return Reply.failure("No more SIM exchanges in these dates");
                answer = page(found, page, PAGE_SIZE);
            } else {
                answer = page(found, 0, call.identifier.endsWith("_search_mob") ? Integer.MAX_VALUE : 5);
            }
            JSONArray rows = new JSONArray();
            for (int i = 0; i < answer.length(); i++) {
                JSONObject cif = answer.getJSONObject(i);
                Records.Subscriber subscriber = records.subscriber(cif.optString("mobileNumber"));
                Records.User retailer = records.retailer(retailerCode);
                String agent = cif.optString("verifierName");
                for (Records.User user : records.agentsOf(retailerCode)) {
                    if (agent.isEmpty() && user.agentId.equals(cif.optString("agentId")))
                        agent = user.name;
                }
                JSONObject debit = transaction(records, "simexDebit", cif);
                JSONObject credit = transaction(records, "simexCredit", cif);
                String at = String.valueOf(cif.optLong("submittedAt"));
                rows.put(new JSONObject().put("mobileNumber", cif.optString("mobileNumber"))
                        .put("status", subscriber != null && subscriber.simNumber.equals(cif.optString("simNumber")) ? "Activated" : "Replaced")
                        .put("agentName", agent.isEmpty() && retailer != null ? retailer.name : agent)
                        .put("cifNumber", cif.optString("cifId")).put("typeOfConn", cif.optString("connectionType")).put("rejectRemark", "")
                        .put("submissionDate", at).put("activationDate", at)
                        .put("isRoaming", subscriber != null && retailer != null && !subscriber.circleCode.equals(retailer.circleCode) ? "Y" : "N")
                        .put("debitEtopTransId", debit.optString("etopTransactionID")).put("debitAmount", debit.optString("amount"))
                        .put("debitDateTime", debit.has("debitedAt") ? String.valueOf(debit.optLong("debitedAt")) : "")
                        .put("creditEtopTransId", credit.optString("etopTransactionID")).put("creditAmount", credit.optString("amount"))
                        .put("creditTransStatus", credit.has("creditedAt") ? "Success" : "")
                        .put("creditDateTime", credit.has("creditedAt") ? String.valueOf(credit.optLong("creditedAt")) : ""));
            }
            return Reply.success(rows.length() == 0 ? "No SIM exchanges found" : rows.length() + " SIM exchange(s)", rows);
        }
    }

    /** The debit or credit (by entity) of a SIM exchange's transaction, or an empty object. */
    private static JSONObject transaction(Records records, String entity, JSONObject cif) {
        for (JSONObject payment : records.submissions(entity)) {
            if (payment.optString("mobileTransId").equals(cif.optString("mobileTransId"))
                    && payment.optString("mobileNumber").equals(cif.optString("mobileNumber")))
                return payment;
        }
        return new JSONObject();
    }

    /**
     * redTogetherActivationReport (RedTogetherActivationReportRequestBuilder): queryParameterMap {etopNumber,
     * circleCode, primaryMobileNo ("" for the last five), pageNo}, identifier redTogetherActivation_last_five |
     * _search_mob. The groups the ETOP number formed (redTogetherActivation), newest first, each member's status
     * read from the register, as RedTogetherReportActivity.populateReports reads them.
     */
    static final class RedTogetherReport implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            boolean byNumber = call.identifier.endsWith("_search_mob");
            List<JSONObject> groups = records.submissions("redTogetherActivation");
            JSONArray rows = new JSONArray();
            for (int i = groups.size() - 1; i >= 0 && (byNumber || rows.length() < 5); i--) {
                JSONObject group = groups.get(i);
                JSONArray customers = group.getJSONObject("customerInfo").getJSONArray("customer");
                String primary = "";
                for (int j = 0; j < customers.length(); j++) {
                    if ("Y".equals(customers.getJSONObject(j).optString("isPrimary")))
                        primary = customers.getJSONObject(j).optString("mobileNo");
                }
                if (!group.optString("redEtopNo").equals(call.query("etopNumber")) || (byNumber && !primary.equals(call.query("primaryMobileNo"))))
                    continue;
                JSONObject row = new JSONObject().put("Request Date", String.valueOf(group.optLong("formedAt")));
                JSONArray secondaries = new JSONArray();
                for (int j = 0; j < customers.length(); j++) {
                    String number = customers.getJSONObject(j).optString("mobileNo");
                    Records.Subscriber member = records.subscriber(number);
                    String status = member == null ? "In Progress" : member.groupOf.equals(primary) ? "Activated" : "Left the group";
                    if (number.equals(primary))
                        row.put("Primary Msisdn", number).put("Primary status", status).put("Primary Rejection Remark", "");
                    else
                        secondaries.put(new JSONObject().put("Secondary msisdn", number).put("Secondary status", status)
                                .put("Secondary Rejection Remark", ""));
                }
                rows.put(row.put("Secondary Fields", secondaries));
            }
            return Reply.success(rows.length() == 0 ? "No RED Together activations found" : rows.length() + " RED Together group(s)", rows);
        }
    }

    // ------------------------------------------------------------------ base verification and 4G SIM upgrade reports

    /** The customer report's latest entries when no number is searched (BASE_ACTIVATION_LAST_THREE_*). */
    static final int LATEST_TRANSACTIONS = 3;
    /** TDS deducted from a commission payout, in percent. */
    static final int TDS_PERCENT = 5;

    /**
     * The retailer's base verification / 4G upgrade transactions (submitBase4GTransactionDetails,
     * transactionFlowType OnlyBase, Only4G or BOTH) with a part that the entityType asks for (BOTH: all), newest first.
     */
    private static List<JSONObject> baseTransactions(Call call, Records records) {
        String type = call.query("entityType");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject transaction : records.submissions("submitBase4GTransactionDetails")) {
            String flow = transaction.optString("transactionFlowType");
            if (transaction.optString("retailerCode").equals(call.query("retailerCode"))
                    && (type.equals("BOTH") || flow.equals("BOTH") || flow.equals(type)))
                found.add(transaction);
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("requestedAt"), a.optLong("requestedAt"));
            }
        });
        return found;
    }

    /** The commission a transaction carries for the parts the entityType asks for. */
    private static java.math.BigDecimal commission(JSONObject transaction, String type) {
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        if (!type.equals("Only4G"))
            total = total.add(amount(transaction.optString("baseVerifCommission")));
        if (!type.equals("OnlyBase"))
            total = total.add(amount(transaction.optString("simEx4GCommission")));
        return total;
    }

    private static java.math.BigDecimal amount(String text) {
        try {
            return new java.math.BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return java.math.BigDecimal.ZERO;
        }
    }

    private static String netOfTds(java.math.BigDecimal gross) {
        return gross.multiply(java.math.BigDecimal.valueOf(100 - TDS_PERCENT)).movePointLeft(2)
                .setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** "Success" when the part was done (a record of the entity for the number), "Pending" when not yet, "NA" when not asked. */
    private static String partStatus(Records records, boolean asked, String entity, String key, String msisdn) {
        if (!asked)
            return "NA";
        for (JSONObject done : records.submissions(entity)) {
            if (done.optString(key).equals(msisdn))
                return "Success";
        }
        return "Pending";
    }

    /**
     * customerReport (BaseVerificationFragment's ReportsFetchTask): queryParameterMap {entityType, mobileNo ("" for
     * the latest), circleCode, retailerEtopNo, retailerCode}. One row a transaction as addReportFromJson reads it;
     * the status of each part from the upgrade (submit4GSimExUpgrade) and the KYC update (updateCustomerKycCIF).
     */
    static final class BaseCustomerReport implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (records.user(Call.plain(call.query("retailerEtopNo"))) == null)
                return Reply.failure("ETOP number is not registered");
            String mobileNo = call.query("mobileNo");
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            JSONArray rows = new JSONArray();
            for (JSONObject transaction : baseTransactions(call, records)) {
                String msisdn = transaction.optString("msisdn");
                if (mobileNo.isEmpty() ? rows.length() == LATEST_TRANSACTIONS : !msisdn.equals(mobileNo))
                    continue;
                String flow = transaction.optString("transactionFlowType");
                Records.Subscriber subscriber = records.subscriber(msisdn);
                java.math.BigDecimal payout = commission(transaction, "BOTH");
                rows.put(new JSONObject().put("requestDate", time.format(new Date(transaction.optLong("requestedAt"))))
                        .put("customerMsisdn", msisdn).put("requestType", flow)
                        .put("requestStatusSimex", partStatus(records, !flow.equals("OnlyBase"), "submit4GSimExUpgrade", "MSISDN", msisdn))
                        .put("requestStatusBaseVerification",
                                partStatus(records, !flow.equals("Only4G"), "updateCustomerKycCIF", "mobileNumber", msisdn))
                        .put("payout", payout.toPlainString()).put("Payout Amount (Net of TDS)", netOfTds(payout))
                        .put("isOutstationCustomer", subscriber != null && subscriber.localAddress != null ? "Y" : "N")
                        .put("connectionType", transaction.optString("connectionType"))
                        .put("hansetType", transaction.optString("handsetType")));
            }
            return Reply.success(rows.length() == 0 ? "No records found" : rows.length() + " record(s)", rows);
        }
    }

    /**
     * payoutReport (BaseVerificationReportFragment's ReportFetchTask2): queryParameterMap {entityType, circleCode,
     * retailerEtopNo, retailerCode}. One row a day of the last 30 with transactions, newest first: the base
     * verifications, the 4G upgrades by handset type, and their commission (not paid out yet: no payout time).
     */
    static final class BasePayoutReport implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (records.user(Call.plain(call.query("retailerEtopNo"))) == null)
                return Reply.failure("ETOP number is not registered");
            String type = call.query("entityType");
            long since = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000;
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Map<String, JSONObject> days = new java.util.LinkedHashMap<String, JSONObject>();
            Map<String, java.math.BigDecimal> payouts = new java.util.HashMap<String, java.math.BigDecimal>();
            for (JSONObject transaction : baseTransactions(call, records)) {
                if (transaction.optLong("requestedAt") < since)
                    break;
                String date = day.format(new Date(transaction.optLong("requestedAt")));
                JSONObject row = days.get(date);
                if (row == null) {
                    row = new JSONObject().put("date", date).put("payoutDateTime", "").put("noBaseVerified", 0)
                            .put("noBaseVerified4G", 0).put("noBaseVerified3G", 0).put("noBaseVerified2G", 0).put("noBaseVerifiedOthers", 0);
                    days.put(date, row);
                    payouts.put(date, java.math.BigDecimal.ZERO);
                }
                String flow = transaction.optString("transactionFlowType");
                if (!type.equals("Only4G") && !flow.equals("Only4G"))
                    row.put("noBaseVerified", row.getInt("noBaseVerified") + 1);
                if (!type.equals("OnlyBase") && !flow.equals("OnlyBase")) {
                    String handset = transaction.optString("handsetType").toUpperCase(Locale.ENGLISH);
                    String key = handset.matches("[234]G") ? "noBaseVerified" + handset : "noBaseVerifiedOthers";
                    row.put(key, row.getInt(key) + 1);
                }
                payouts.put(date, payouts.get(date).add(commission(transaction, type)));
            }
            JSONArray rows = new JSONArray();
            for (JSONObject row : days.values()) {
                java.math.BigDecimal payout = payouts.get(row.getString("date"));
                rows.put(row.put("payoutAmount", payout.toPlainString()).put("Payout Amount (Net of TDS)", netOfTds(payout)));
            }
            return Reply.success(rows.length() == 0 ? "No payouts in the last month" : rows.length() + " day(s)", rows);
        }
    }
}
