// Stand-in for the operator's back end: the prepaid activation entities (eKYC and paper), their reports, and the face service.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Entities of the prepaid activation screens (client/activations, core/request/builder) as their
 * request builders send them. Each activation the app submits is kept as an "activation" record
 * {mobileNumber, simNumber, retailerCode, typeOfConn, flow, status, frcPlan, agentName,
 * alternateNumber, scannerId, scannerName, isOutstationCustomer, activatedAt}, which the
 * activation reports list.
 */
final class PrepaidEntities {

    /** Submissions of the prepaid screens kept in Records under these names. */
    static final String ACTIVATION = "activation";

    private PrepaidEntities() {
    }

    /** A person the Aadhaar registry knows (the stand-in's side of UIDAI): retailers, agents and subscribers. */
    static final class Resident {
        final String aadhaar;
        final String vid;
        final String uid;
        final String name;
        final String gender;
        final String dob;
        final String careOf;
        final String house;
        final String street;
        final String locality;
        final String city;
        final String district;
        final String state;
        final String pinCode;

        Resident(String aadhaar, String vid, String name, String gender, String dob, String careOf, String house,
                String street, String locality, String city, String district, String state, String pinCode) {
            this.aadhaar = aadhaar;
            this.vid = vid;
            this.uid = "UID" + aadhaar.substring(4);
            this.name = name;
            this.gender = gender;
            this.dob = dob;
            this.careOf = careOf;
            this.house = house;
            this.street = street;
            this.locality = locality;
            this.city = city;
            this.district = district;
            this.state = state;
            this.pinCode = pinCode;
        }

        String address() {
            return house + ", " + street + ", " + locality + ", " + city + ", " + district + ", " + state + " - " + pinCode;
        }
    }

    /** The Aadhaar registry: Aadhaar numbers and VIDs (Verhoeff check digits) of the people the jobs meet. */
    static final Resident[] RESIDENTS = {
            // the seeded retailer RET05001 (Ravi Kumar) and his agent AG05001 (Amit Singh)
            new Resident("234567890124", "9123456789012346", "Ravi Kumar", "M", "12-04-1980", "S/O Mohan Kumar", "14",
                    "Nehru Road", "Karol Bagh", "New Delhi", "Central Delhi", "Delhi", "110005"),
            new Resident("345678901238", "", "Amit Singh", "M", "03-09-1992", "S/O Rajesh Singh", "7", "Ring Road",
                    "Lajpat Nagar", "New Delhi", "South Delhi", "Delhi", "110024"),
            // subscribers
            new Resident("456789012341", "", "Priya Sharma", "F", "21-11-1995", "D/O Anil Sharma", "22", "MG Road",
                    "Rajouri Garden", "New Delhi", "West Delhi", "Delhi", "110027"),
            new Resident("567890123458", "", "Suresh Patil", "M", "08-01-1988", "S/O Ganesh Patil", "5", "LBS Marg",
                    "Ghatkopar", "Mumbai", "Mumbai Suburban", "Maharashtra", "400086"),
            new Resident("678901234560", "", "Neha Verma", "F", "15-06-1990", "W/O Rohit Verma", "31", "Park Street",
                    "Saket", "New Delhi", "South Delhi", "Delhi", "110017") };

    /** The state of each circle the seeded users belong to. */
    static String circleState(String circleCode) {
        if ("5".equals(circleCode))
            return "Delhi";
        if ("14".equals(circleCode))
            return "Maharashtra";
        return "";
    }

    /** The resident with this Aadhaar number, VID or uid, or null. */
    static Resident resident(String aadhaarVidOrUid) {
        for (Resident resident : RESIDENTS) {
            if (!aadhaarVidOrUid.isEmpty() && (resident.aadhaar.equals(aadhaarVidOrUid)
                    || resident.vid.equals(aadhaarVidOrUid) || resident.uid.equals(aadhaarVidOrUid)))
                return resident;
        }
        return null;
    }

    /** A value of the data part, else of the queryParameterMap (builders put their payload in either). */
    static String param(Call call, String key) {
        String value = call.data(key);
        return value.isEmpty() ? call.query(key) : value;
    }

    /** A biometric capture as the RD service gives it: PID data with device info and the encrypted block. */
    static boolean captured(Call call) {
        JSONObject fpInfo = call.data.optJSONObject("fpInfo");
        JSONObject deviceInfo = call.data.optJSONObject("deviceInfo");
        return fpInfo != null && deviceInfo != null && fpInfo.optString("data").length() > 16
                && !fpInfo.optString("sKey").isEmpty() && !deviceInfo.optString("dpId").isEmpty();
    }

    /** The SIM's ICCID is taken when an activation of the records carries it. */
    static boolean simUsed(Records records, String simNumber) {
        for (JSONObject activation : records.submissions(ACTIVATION)) {
            if (activation.optString("simNumber").equals(simNumber))
                return true;
        }
        return false;
    }

    static boolean mobileUsed(Records records, String mobileNumber) {
        for (JSONObject activation : records.submissions(ACTIVATION)) {
            if (activation.optString("mobileNumber").equals(mobileNumber))
                return true;
        }
        return false;
    }

    /**
     * The configuration the prepaid screens read (synced as metaData) and the first-recharge
     * offers (frcPlans rows of rechargeType FRC, as BannerOfferStore.getFrcOffers reads them).
     */
    static void seed(Records records) {
        try {
            records.putConfig("martialStatus", new JSONArray().put("Single").put("Married").put("Widowed").toString());
            records.putConfig("foreignNationalProfOfSub", new JSONArray().put("Student").put("Business").put("Tourist").put("Employment").toString());
            records.putConfig("tariffPlan", "Prepaid Smart");
            records.putConfig("vas", "None");
            records.putConfig("faceMatchScorePos", "30");
            records.putConfig("faceMatchScore", "30");
            records.addRow("frcPlans", frc("FRC149", "149", "149", "28 days", "Unlimited calls, 1 GB/day"));
            records.addRow("frcPlans", frc("FRC249", "249", "249", "28 days", "Unlimited calls, 1.5 GB/day"));
            records.addRow("frcPlans", frc("FRC399", "399", "399", "56 days", "Unlimited calls, 2.5 GB/day"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject frc(String rechargeId, String mrp, String talkTime, String validity, String title)
            throws Exception {
        JSONObject row = new JSONObject();
        row.put("planId", rechargeId);
        row.put("rechargeId", rechargeId);
        row.put("accessFee", "0");
        row.put("mrp", mrp);
        row.put("subType", "Prepaid");
        row.put("talkTime", talkTime);
        row.put("validity", validity);
        row.put("rechargeType", "FRC");
        row.put("title", title);
        row.put("serviceTax", "0");
        row.put("message", title + " for " + validity);
        row.put("circle", "");
        row.put("category", "FRC");
        row.put("categoryType", "FRC");
        return row;
    }

    static void register(Map<String, EntityHandler> handlers) {
        handlers.put("simCardRdServices", new RetailerVerification());
        handlers.put("cynCheckSimAvailablityRdService", new RetailerVerification());
        handlers.put("subscriberVerificationRdServices", new SubscriberVerification());
        handlers.put("checkIfOutstationCustomer", new OutstationCheck());
        handlers.put("activationReport", new ActivationReport(false));
        handlers.put("mnpActivationReport", new ActivationReport(true));
    }

    /**
     * simCardRdServices / cynCheckSimAvailablityRdService (VerifyCustomerBiometricRequestBuilder):
     * data {entityId (retailer code), mobileNumber, simNo, verifierAdharNo or vid or uid,
     * verifierType, deviceInfo, fpInfo, scannerId, ...}. The verifier, the retailer or one of its
     * agents, is authenticated by Aadhaar (or VID, or the uid of an earlier verification) and the
     * captured finger; the SIM must be fresh and the number free. Answers [{simNumber, posDtl,
     * uid, agentId}] as SimAvailabilityTask reads it.
     */
    static final class RetailerVerification implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User retailer = records.retailer(param(call, "entityId"));
            if (retailer == null)
                return Reply.failure("Retailer " + param(call, "entityId") + " is not registered");
            String simNo = param(call, "simNo");
            String mobileNo = param(call, "mobileNumber");
            if (!simNo.matches("[0-9]{19,20}"))
                return Reply.failure("Please enter a valid SIM number");
            if (simUsed(records, simNo))
                return Reply.failure("Sorry ! This SIM cannot be activated. Please try again with a fresh SIM.");
            if (mobileUsed(records, mobileNo))
                return Reply.failure("Number not in allocated status");
            String verifier = param(call, "verifierAdharNo");
            if (verifier.isEmpty())
                verifier = param(call, "vid");
            if (verifier.isEmpty())
                verifier = param(call, "uid");
            Resident resident = resident(verifier);
            if (resident == null || !captured(call))
                return Reply.failure("Aadhaar authentication failed. Please try again");
            String agentId = "";
            String verifierName;
            if (resident.aadhaar.equals(RESIDENTS[0].aadhaar) && retailer.retailerCode.equals("RET05001")) {
                verifierName = retailer.name;
            } else {
                Records.User agent = null;
                for (Records.User candidate : records.agentsOf(retailer.retailerCode)) {
                    if (candidate.name.equals(resident.name))
                        agent = candidate;
                }
                if (agent == null)
                    return Reply.failure("The Aadhaar holder is not the retailer or one of its agents");
                agentId = agent.agentId;
                verifierName = agent.name;
            }
            JSONObject pos = new JSONObject();
            pos.put("posCode", retailer.retailerCode);
            pos.put("posName", retailer.shopName);
            pos.put("posAgentName", verifierName);
            pos.put("posAadhaarNumber", "XXXXXXXX" + resident.aadhaar.substring(8));
            pos.put("posAckId", "ACK" + System.currentTimeMillis());
            pos.put("posPoa", resident.address());
            JSONObject result = new JSONObject();
            result.put("simNumber", simNo);
            result.put("posDtl", pos);
            result.put("uid", resident.uid);
            if (!agentId.isEmpty())
                result.put("agentId", agentId);
            records.submit("retailerVerification", new JSONObject().put("retailerCode", retailer.retailerCode)
                    .put("verifier", verifierName).put("mobileNumber", mobileNo).put("simNumber", simNo));
            return Reply.success("Aadhaar authentication successful", new JSONArray().put(result));
        }
    }

    /**
     * subscriberVerificationRdServices (FingerprintVerifyRequest): data {subAdharNo or vid,
     * deviceInfo, fpInfo, retailerCode, ...}. The subscriber's e-KYC: answers [{poi, poa, ackId,
     * dbCity, uid}] with the message SubscriberDetailsFragment compares
     * (subscriber_authenticated_successfully).
     */
    static final class SubscriberVerification implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String number = param(call, "subAdharNo");
            if (number.trim().isEmpty())
                number = param(call, "vid");
            Resident resident = resident(number.trim());
            if (resident == null || !captured(call))
                return Reply.failure("Subscriber authentication failed. Please try again");
            JSONObject poi = new JSONObject();
            poi.put("name", resident.name);
            poi.put("gender", resident.gender);
            poi.put("dob", resident.dob);
            poi.put("userPhotograph", "");
            JSONObject poa = new JSONObject();
            poa.put("careOf", resident.careOf);
            poa.put("house", resident.house);
            poa.put("street", resident.street);
            poa.put("landmark", "");
            poa.put("locality", resident.locality);
            poa.put("vtc", resident.city);
            poa.put("district", resident.district);
            poa.put("subDistrict", "");
            poa.put("state", resident.state);
            poa.put("pinCode", resident.pinCode);
            JSONObject result = new JSONObject();
            result.put("poi", poi);
            result.put("poa", poa);
            result.put("ackId", "EKYC" + System.currentTimeMillis());
            result.put("dbCity", new JSONArray().put(resident.city));
            result.put("uid", resident.uid);
            return Reply.success("Subscriber authenticated successfully", new JSONArray().put(result));
        }
    }

    /**
     * checkIfOutstationCustomer (CheckOutstationCustomerRequestBuilder): queryParameterMap
     * {retailerCode, circleCode, state, city, pinCode, outstationIdentifier, outstationModule}. A
     * subscriber whose state is not the circle's is an outstation customer: success with
     * stateDetails and cposState. A local one is a failure naming the circle's state.
     */
    static final class OutstationCheck implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String circleState = circleState(param(call, "circleCode"));
            String state = param(call, "state");
            JSONObject result = new JSONObject();
            result.put("cposState", circleState);
            if (state.isEmpty() || state.equalsIgnoreCase(circleState))
                return Reply.failure("Customer is not an outstation customer", new JSONArray().put(result));
            JSONArray states = new JSONArray();
            states.put(new JSONObject().put("stateName", circleState).put("stateCode", param(call, "circleCode")));
            result.put("stateDetails", states.toString());
            return Reply.success("Outstation customer. Please fill the local reference details", new JSONArray().put(result));
        }
    }

    /** Keeps an activation the app submitted, for the reports. */
    static JSONObject recordActivation(Records records, String retailerCode, String mobileNumber, String simNumber,
            String flow, boolean mnp, JSONObject details) throws Exception {
        JSONObject activation = new JSONObject();
        activation.put("retailerCode", retailerCode);
        activation.put("mobileNumber", mobileNumber);
        activation.put("simNumber", simNumber);
        activation.put("flow", flow);
        activation.put("mnp", mnp);
        activation.put("typeOfConn", "Prepaid");
        activation.put("status", "In Progress");
        activation.put("frcPlan", details.optString("frcPlan", ""));
        activation.put("agentName", details.optString("agentName", ""));
        activation.put("alternateNumber", details.optString("alternateNumber", ""));
        activation.put("scannerId", details.optString("scannerId", ""));
        activation.put("scannerName", details.optString("scannerName", ""));
        activation.put("isOutstationCustomer", details.optString("isOutstationCustomer", "N"));
        activation.put("activatedAt", System.currentTimeMillis());
        activation.put("details", details);
        records.submit(ACTIVATION, activation);
        return activation;
    }

    /**
     * activationReport / mnpActivationReport (ActivationReportRequestBuilder): queryParameterMap {entityId
     * (retailer code), circleCode, mobileNo, searchDate (dd-MM-yyyy), pageNo}, header identifier
     * activation_last_five, activation_search_mob or activation_search_date (mnp_ before each for
     * the MNP tab). Answers the retailer's activations, newest first, as ReportsFragment.addReport
     * reads them; an empty list with a message when none match.
     */
    static final class ActivationReport implements EntityHandler {
        static final int PAGE_SIZE = 10;
        final boolean mnp;

        ActivationReport(boolean mnp) {
            this.mnp = mnp;
        }

        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String retailerCode = param(call, "entityId");
            String search = call.identifier.replaceFirst("^mnp_", "");
            String mobileNo = param(call, "mobileNo");
            String searchDate = param(call, "searchDate");
            int page = 0;
            try {
                page = Integer.parseInt(param(call, "pageNo"));
            } catch (NumberFormatException e) {
                page = 0;
            }
            List<JSONObject> activations = records.submissions(ACTIVATION);
            JSONArray rows = new JSONArray();
            SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
            int skipped = 0;
            for (int i = activations.size() - 1; i >= 0; i--) {
                JSONObject activation = activations.get(i);
                if (!activation.optString("retailerCode").equals(retailerCode) || activation.optBoolean("mnp") != mnp)
                    continue;
                Date activatedAt = new Date(activation.optLong("activatedAt"));
                if (search.equals("activation_search_mob") && !activation.optString("mobileNumber").equals(mobileNo))
                    continue;
                if (search.equals("activation_search_date") && !day.format(activatedAt).equals(searchDate))
                    continue;
                if (search.equals("activation_search_date") && skipped < page * PAGE_SIZE) {
                    skipped++;
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("activationDate", stamp.format(activatedAt));
                row.put("subscriptionDate", String.valueOf(activatedAt.getTime()));
                row.put("mobileNumber", activation.optString("mobileNumber"));
                row.put("status", activation.optString("status"));
                row.put("frcPlan", activation.optString("frcPlan"));
                row.put("agentName", activation.optString("agentName"));
                row.put("typeOfConn", activation.optString("typeOfConn"));
                row.put("alternateNumber", activation.optString("alternateNumber"));
                row.put("scannerId", activation.optString("scannerId"));
                row.put("scannerName", activation.optString("scannerName"));
                row.put("isOutstationCustomer", activation.optString("isOutstationCustomer"));
                rows.put(row);
                if (rows.length() == (search.equals("activation_last_five") ? 5 : PAGE_SIZE))
                    break;
            }
            if (rows.length() == 0)
                return Reply.success("No activations found", rows);
            return Reply.success("Activation report fetched successfully", rows);
        }
    }
}
