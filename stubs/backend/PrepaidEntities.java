// Stand-in for the operator's back end: the prepaid activation entities (eKYC and paper), their reports, and the face service.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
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

    /** The state of each circle the seeded users belong to. */
    static String circleState(String circleCode) {
        if ("5".equals(circleCode))
            return "Delhi";
        if ("14".equals(circleCode))
            return "Maharashtra";
        return "";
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
            // circles where the retailer's consent selfie goes through the face SDK (liveness, face match with the POS photo)
            records.putConfig("hvgOnOffCircles", new JSONArray().put("5").put("14").toString());
            // circles where the retailer's consent carries the retailer's photo (matched with the POS photo)
            records.putConfig("posPhotoEnabledCircles", new JSONArray().put("5").put("14").toString());
            // whose number a subscriber's alternate contact is (the declaration's list in DKYC circles)
            records.putConfig("AlternateNoRelationship", new JSONArray().put("Self").put("Father").put("Mother").put("Spouse")
                    .put("Sibling").toString());
            // validity: a number of days, to which the offer rows add " Day(s)"
            records.addRow("frcPlans", frc("FRC149", "149", "149", "28", "Unlimited calls, 1 GB/day"));
            records.addRow("frcPlans", frc("FRC249", "249", "249", "28", "Unlimited calls, 1.5 GB/day"));
            records.addRow("frcPlans", frc("FRC399", "399", "399", "56", "Unlimited calls, 2.5 GB/day"));
            // choose-your-number: the numbers of circle 5 on offer {msisdn, price (0 free), categoryId, categoryName}
            String[][] numbers = { { "9811177701", "0", "", "" }, { "9811177702", "0", "", "" }, { "9811100003", "0", "", "" },
                    { "9811177777", "999", "1", "Gold" }, { "9811177700", "799", "1", "Gold" }, { "9811112345", "299", "2", "Silver" } };
            for (String[] number : numbers)
                records.addRow(CYN_NUMBERS, new JSONObject().put("msisdn", number[0]).put("circleCode", "5").put("price", number[1])
                        .put("categoryId", number[2]).put("categoryName", number[3]));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A step of a what's-new page, as WhatNewModuleActivity reads it. */
    private static JSONObject step(String header, String subheader) throws Exception {
        return new JSONObject().put("header", header).put("subheader", subheader);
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
        row.put("message", title + " for " + validity + " days");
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
        handlers.put("subscriberConsentRdServices", new SubscriberConsent());
        handlers.put("CIF", new CifSubmit());
        handlers.put("vfPlayPrepaid", new VfPlay());
        handlers.put("digitalCheckSIMAvailability", new PaperSimCheck());
        handlers.put("getPoaPoi", new PoaPoiList());
        handlers.put("getCityStatePinCodeDetails", new PincodeDetails());
        handlers.put("fetchCity", new CityLookup());
        handlers.put("fetchPincode", new CityPincodes());
        handlers.put("alternateNumberCheck", new AlternateNumberCheck());
        handlers.put("CIFNonEkyc", new CifNonEkycSubmit());
        handlers.put("agentRdService", new AddAgent());
        handlers.put("activationReport", new ActivationReport(false));
        handlers.put("mnpActivationReport", new ActivationReport(true));
        handlers.put("getCYNCategory", new CynCategories());
        handlers.put("getCYNPatternRequest", new CynPattern());
        handlers.put("getCYNProvisionRequest", new CynProvision());
        handlers.put("updateBlockMSISDN", new CynProvision());
        handlers.put("getBlockedMSISDN", new CynBlocked());
        handlers.put("debitAmountForReservedNumber", new CynDebit());
        handlers.put("creditAmountForReservedNumber", new CynCredit());
        handlers.put("submitFRCDetails", new FrcSubmit());
    }

    /**
     * simCardRdServices / cynCheckSimAvailablityRdService (VerifyCustomerBiometricRequestBuilder;
     * VerifyCustomerRequestBuilder for a chosen number sends entOrgId, verifierAadharNo and circleId):
     * data {entityId (retailer code), mobileNumber, simNo, verifierAdharNo or vid or uid,
     * verifierType, deviceInfo, fpInfo, scannerId, ...}. The verifier, the retailer or one of its
     * agents, is authenticated by Aadhaar (or VID, or the uid of an earlier verification) and the
     * captured finger; the SIM must be fresh and the number free. Answers [{simNumber, posDtl,
     * uid, agentId, frcStatus}] as SimAvailabilityTask reads it.
     */
    static final class RetailerVerification implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String entity = param(call, "entityId").isEmpty() ? param(call, "entOrgId") : param(call, "entityId");
            Records.User retailer = records.retailer(entity);
            if (retailer == null)
                return Reply.failure("Retailer " + entity + " is not registered");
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
                verifier = param(call, "verifierAadharNo");
            if (verifier.isEmpty())
                verifier = param(call, "vid");
            if (verifier.isEmpty())
                verifier = param(call, "uid");
            Records.Resident resident = Records.resident(verifier);
            if (resident == null || !captured(call))
                return Reply.failure("Aadhaar authentication failed. Please try again");
            Records.User user = records.verifier(retailer.retailerCode, resident);
            if (user == null)
                return Reply.failure("The Aadhaar holder is not the retailer or one of its agents");
            String agentId = user.agentId;
            String verifierName = user.name;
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
            // the SIM's first recharge (SimAvailabilityTask): a fresh SIM (a used one is refused above) has had none
            result.put("frcStatus", "FAIL");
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
            Records.Resident resident = Records.resident(number.trim());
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
     * stateDetails [{stateId, state}] (the circle's state) and cposState. A local one is a
     * failure naming the circle's state.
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
            states.put(new JSONObject().put("stateId", param(call, "circleCode")).put("state", circleState));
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
     * subscriberConsentRdServices (FingerprintVerifyRequest, isConsent "Y"): the subscriber's
     * finger (and Aadhaar or VID) again, as consent to the activation. The message is the one
     * ResponseMessageHandler compares before it submits the CIF.
     */
    static final class SubscriberConsent implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String number = param(call, "subAdharNo").trim();
            if (number.isEmpty())
                number = param(call, "vid");
            if (Records.resident(number) == null || !captured(call))
                return Reply.failure("Subscriber consent could not be verified. Please scan again");
            records.submit("subscriberConsent", new JSONObject().put("retailerCode", param(call, "retailerCode"))
                    .put("aadhaar", number).put("consent", param(call, "isConsent")));
            return Reply.success("Subscriber authenticated successfully", new JSONArray());
        }
    }

    /**
     * CIF add (CifAddRequest): the whole eKYC form of SubscriptionForm as data: retailerCode,
     * newConnectionDetails {mobileNumber, simNumber, subDetails, planDetails}, scannerId,
     * scannerName, verifierName, isOutstation ... The SIM and number must still be free (a second
     * submit of the same SIM fails). Records the activation; answers [{cifId}].
     */
    static final class CifSubmit implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject form = call.data;
            JSONObject connection = form.optJSONObject("newConnectionDetails");
            if (connection == null)
                return Reply.failure("The connection details are missing");
            String mobile = connection.optString("mobileNumber");
            String sim = connection.optString("simNumber");
            JSONObject subscriber = connection.optJSONObject("subDetails");
            if (subscriber == null || subscriber.optString("name").isEmpty())
                return Reply.failure("The subscriber's eKYC details are missing");
            if (simUsed(records, sim) || mobileUsed(records, mobile))
                return Reply.failure("The mobile number is already active");
            String retailerCode = form.optString("retailerCode");
            if (retailerCode.isEmpty())
                retailerCode = form.optString("entityId");
            JSONObject details = new JSONObject(form.toString());
            details.put("agentName", form.optString("verifierName"));
            details.put("scannerId", form.optString("scannerId"));
            details.put("scannerName", form.optString("scannerName"));
            details.put("isOutstationCustomer", form.optString("isOutstation", "N"));
            JSONObject plan = connection.optJSONObject("planDetails");
            details.put("frcPlan", plan == null ? "" : plan.optString("rechargeAmt"));
            JSONObject activation = recordActivation(records, retailerCode, mobile, sim, "eKYC", false, details);
            String cifId = "CIF" + activation.optLong("activatedAt");
            activation.put("cifId", cifId);
            return Reply.success("CIF submitted successfully", new JSONArray().put(new JSONObject().put("cifId", cifId)));
        }
    }

    /**
     * digitalCheckSIMAvailability (DigitalCheckSimAvailabilityRequestBuilder): data {mobileNumber,
     * simNumber, entOrgId (retailer code), circleId, actionType NEW/CYN, isForeignNational ...}.
     * The paper (non-eKYC) activation's SIM check: a fresh SIM and a free number get a CIF number,
     * the POS details and the server time, as ActivationDetailsTask reads them (the subscriber
     * option lists first for foreign-national circles).
     */
    static final class PaperSimCheck implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User retailer = records.retailer(param(call, "entOrgId"));
            if (retailer == null)
                return Reply.failure("Retailer " + param(call, "entOrgId") + " is not registered");
            String sim = param(call, "simNumber");
            String mobile = param(call, "mobileNumber");
            if (!sim.matches("[0-9]{19,20}") || !mobile.matches("[6-9][0-9]{9}"))
                return Reply.failure("Please enter a valid mobile and SIM number");
            if (simUsed(records, sim))
                return Reply.failure("Sorry ! This SIM cannot be activated. Please try again with a fresh SIM.");
            if (mobileUsed(records, mobile))
                return Reply.failure("Number not in allocated status");
            JSONObject result = new JSONObject();
            result.put("requiredGeoTag", "N");
            result.put("cifNumber", "NCIF" + System.currentTimeMillis());
            result.put("posCode", retailer.retailerCode);
            result.put("posName", retailer.shopName);
            result.put("termCode", "T" + retailer.etopNo.substring(6));
            result.put("frcStatus", "FAIL");
            result.put("timeStampAmPm", new SimpleDateFormat("dd:MM:yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date()));
            JSONArray answer = new JSONArray();
            if ("Y".equalsIgnoreCase(param(call, "isForeignNational")) || call.data.has("isForeignNational")) {
                JSONObject options = new JSONObject();
                options.put("visaType", new JSONArray().put("Tourist").put("Business").put("Student").put("Employment").toString());
                options.put("typeOfSubscriber", new JSONArray().put("Indian").put("Foreigner").toString());
                options.put("Treatment", new JSONArray().put("Normal").put("Medical").toString());
                answer.put(options);
            }
            answer.put(result);
            records.submit("paperSimCheck", new JSONObject().put("retailerCode", retailer.retailerCode)
                    .put("mobileNumber", mobile).put("simNumber", sim).put("cifNumber", result.getString("cifNumber"))
                    .put("actionType", param(call, "actionType")).put("upcCode", param(call, "upcCode")));
            return Reply.success("SIM is available", answer);
        }
    }

    /**
     * getPoaPoi: {documentType "POI"|"POA", entryType, isActive, circleCode, retailerCode} (data or
     * query map). The documents accepted as proof of identity or of address, as LoadDocumentsTask
     * reads them: {id, name, comment, isAdhar, isPanCard, idPoiPoa, issuingAuthority}.
     */
    static final class PoaPoiList implements EntityHandler {
        static final String[][] POI = { { "1", "Aadhaar Card", "N", "Y", "POI", "UIDAI" },
                { "2", "PAN Card", "Y", "N", "POI", "Income Tax Department" },
                { "3", "Passport", "N", "N", "POI", "Ministry of External Affairs" },
                { "4", "Voter ID", "N", "N", "POI", "Election Commission of India" } };
        static final String[][] POA = { { "11", "Aadhaar Card", "N", "Y", "POA", "UIDAI" },
                { "12", "Passport", "N", "N", "POA", "Ministry of External Affairs" },
                { "13", "Voter ID", "N", "N", "POA", "Election Commission of India" },
                { "14", "Electricity Bill", "N", "N", "POA", "Electricity Board" } };

        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String type = param(call, "documentType");
            String[][] documents = "POI".equalsIgnoreCase(type) ? POI : "POA".equalsIgnoreCase(type) ? POA : null;
            if (documents == null)
                return Reply.failure("Unknown document type " + type);
            JSONArray list = new JSONArray();
            for (String[] document : documents) {
                list.put(new JSONObject().put("id", document[0]).put("name", document[1])
                        .put("comment", "Front and back of the " + document[1]).put("isPanCard", document[2])
                        .put("isAdhar", document[3]).put("idPoiPoa", document[4]).put("issuingAuthority", document[5]));
            }
            return Reply.success(type.toUpperCase(Locale.ENGLISH) + " documents", list);
        }
    }

    /** The first value under this key anywhere in the form (the non-eKYC form nests its parts). */
    static String find(Object node, String key) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (!object.optString(key).isEmpty() && !(object.opt(key) instanceof JSONObject))
                return object.optString(key);
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext();) {
                String found = find(object.opt(keys.next()), key);
                if (!found.isEmpty())
                    return found;
            }
        } else if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                String found = find(((JSONArray) node).opt(i), key);
                if (!found.isEmpty())
                    return found;
            }
        }
        return "";
    }

    /**
     * CIFNonEkyc (the non-eKYC form, CircleCheckTask after the retailer's consent): the paper
     * activation's form with the subscriber's details, documents and photos. The number and SIM
     * must be fresh; kept as an activation of the "nonEkyc" flow (MNP when cifType says so).
     */
    static final class CifNonEkycSubmit implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject form = call.data;
            String mobile = find(form, "mobileNumber");
            String sim = find(form, "simNumber");
            if (sim.isEmpty())
                sim = find(form, "simNo");
            if (mobile.isEmpty() || sim.isEmpty())
                return Reply.failure("The mobile and SIM numbers are missing");
            if (simUsed(records, sim) || mobileUsed(records, mobile))
                return Reply.failure("The mobile number is already active");
            String retailerCode = find(form, "retailerCode");
            if (retailerCode.isEmpty())
                retailerCode = find(form, "entOrgId");
            JSONObject details = new JSONObject(form.toString());
            details.put("alternateNumber", find(form, "paContactNumber"));
            String outstation = find(form, "isOutstation");
            details.put("isOutstationCustomer", outstation.isEmpty() ? "N" : outstation);
            JSONObject activation = recordActivation(records, retailerCode, mobile, sim, "nonEkyc",
                    "MNP".equalsIgnoreCase(find(form, "cifType")), details);
            String cifId = "CIF" + activation.optLong("activatedAt");
            activation.put("cifId", cifId);
            return Reply.success("CIF submitted successfully", new JSONArray().put(new JSONObject().put("cifId", cifId)));
        }
    }

    /** Postal regions by the first two digits of a pincode: stateId, state, cityId, city. */
    static final String[][] PINCODE_REGIONS = { { "11", "7", "Delhi", "701", "Delhi" },
            { "40", "27", "Maharashtra", "2701", "Mumbai" }, { "56", "29", "Karnataka", "2901", "Bengaluru" },
            { "60", "33", "Tamil Nadu", "3301", "Chennai" }, { "70", "19", "West Bengal", "1901", "Kolkata" } };

    /**
     * getCityStatePinCodeDetails (CityStatePinCodeDetailsRequestBuilder, StateCityLoadTask): data
     * {pinCode, state, city, loggedInCircleId, isPrepaid, addressType}. The state and city of the
     * pincode's postal region: [{stateName, stateId, cityName, cityId, isAutoPopulate}].
     */
    static final class PincodeDetails implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String pinCode = param(call, "pinCode");
            if (!pinCode.matches("[1-9][0-9]{5}"))
                return Reply.failure("Please enter a valid pincode");
            for (String[] region : PINCODE_REGIONS) {
                if (pinCode.startsWith(region[0]))
                    return Reply.success("Pincode details", new JSONArray().put(new JSONObject().put("stateId", region[1])
                            .put("stateName", region[2]).put("cityId", region[3]).put("cityName", region[4])
                            .put("isAutoPopulate", "N")));
            }
            return Reply.failure("No city found for pincode " + pinCode);
        }
    }

    /** Cities of the circles' states for the outstation look-ups: state, cityId, city, its pincodes. */
    static final String[][] CITIES = { { "Delhi", "701", "Delhi", "110006 110009 110031 110051" },
            { "Delhi", "702", "Delhi Cantonment", "110010" }, { "Delhi", "703", "New Delhi", "110001 110003 110011 110021 110024" },
            { "Delhi", "704", "Narela", "110040" }, { "Maharashtra", "2701", "Mumbai", "400001 400053 400086" },
            { "Maharashtra", "2702", "Navi Mumbai", "400703 400706" }, { "Maharashtra", "2703", "Nagpur", "440001 440010" },
            { "Maharashtra", "2704", "Pune", "411001 411004" } };

    /**
     * fetchCity (FetchCityRequestBuilder; the outstation local and reference city of the paper, eKYC,
     * MNP and post-to-pre forms): data or queryParameterMap {retailerCode, circleCode, state, city
     * (the letters typed), stateId}. The state's cities whose names start with the letters: [{cityId, cityName}].
     */
    static final class CityLookup implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String state = param(call, "state");
            String typed = param(call, "city").trim().toLowerCase(Locale.ENGLISH);
            JSONArray cities = new JSONArray();
            boolean known = false;
            for (String[] city : CITIES) {
                known |= city[0].equalsIgnoreCase(state);
                if (city[0].equalsIgnoreCase(state) && city[2].toLowerCase(Locale.ENGLISH).startsWith(typed))
                    cities.put(new JSONObject().put("cityId", city[1]).put("cityName", city[2]));
            }
            if (!known)
                return Reply.failure("No cities found for the state " + state);
            if (cities.length() == 0)
                return Reply.failure("No city of " + state + " starts with " + param(call, "city"));
            return Reply.success("Cities of " + state, cities);
        }
    }

    /**
     * fetchPincode (FetchPincodeRequestBuilder): data or queryParameterMap {retailerCode, circleCode,
     * pinCode, city, cityId}. The pincodes of the city picked from fetchCity's list: [{pincode (a JSON array, as text)}].
     */
    static final class CityPincodes implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            for (String[] city : CITIES) {
                if (city[1].equals(param(call, "cityId")))
                    return Reply.success("Pincodes of " + city[2], new JSONArray().put(new JSONObject()
                            .put("pincode", new JSONArray(java.util.Arrays.asList(city[3].split(" "))).toString())));
            }
            return Reply.failure("Please choose the city " + param(call, "city") + " from the list");
        }
    }

    /**
     * alternateNumberCheck (PoiPoaDeclarationFragment.buildAlternateRequest): data {transactionId,
     * circleCode, alternateNumber, module}. A subscriber's alternate contact must be a valid mobile
     * number that is neither a retailer's ETOP number nor a number activated here.
     */
    static final class AlternateNumberCheck implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String number = param(call, "alternateNumber");
            if (!number.matches("[6-9][0-9]{9}"))
                return Reply.failure("Please enter a valid alternate number");
            if (records.user(number) != null)
                return Reply.failure("Alternate number cannot be a retailer's ETOP number");
            if (mobileUsed(records, number))
                return Reply.failure("Alternate number cannot be a number activated for a subscriber");
            return Reply.success("Alternate number is available", new JSONArray());
        }
    }

    /**
     * agentRdService (AddAgentRequest): data {retailerCode, agentAdharNo, retailerAdharNo,
     * deviceInfo, agentFpInfo, retailerFpInfo, ...}. An agent added during an activation: the
     * agent's Aadhaar and finger, authorised by the retailer's Aadhaar and finger. Kept as "agent"
     * and made an agent of the retailer (Records.addAadhaarAgent); answers [{agentName, agentCode}]
     * as AddAgentTask reads it.
     */
    static final class AddAgent implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User retailer = records.retailer(param(call, "retailerCode"));
            if (retailer == null)
                return Reply.failure("Retailer " + param(call, "retailerCode") + " is not registered");
            Records.Resident agent = Records.resident(param(call, "agentAdharNo"));
            JSONObject agentFp = call.data.optJSONObject("agentFpInfo");
            JSONObject retailerFp = call.data.optJSONObject("retailerFpInfo");
            if (agent == null || agentFp == null || agentFp.optString("data").length() < 16)
                return Reply.failure("Agent Aadhaar authentication failed. Please try again");
            String retailerAadhaar = param(call, "retailerAdharNo");
            if (retailerFp == null || retailerFp.optString("data").length() < 16
                    || (!retailerAadhaar.isEmpty() && records.verifier(retailer.retailerCode, Records.resident(retailerAadhaar)) != retailer))
                return Reply.failure("Retailer Aadhaar authentication failed. Please try again");
            for (Records.User existing : records.agentsOf(retailer.retailerCode)) {
                if (existing.name.equals(agent.name))
                    return Reply.failure("Agent already exists");
            }
            for (JSONObject added : records.submissions("agent")) {
                if (added.optString("aadhaar").equals(agent.aadhaar))
                    return Reply.failure("Agent already exists");
            }
            String agentCode = "AG" + retailer.circleCode + String.format(Locale.ENGLISH, "%03d",
                    records.agentsOf(retailer.retailerCode).size() + records.submissions("agent").size() + 1);
            records.submit("agent", new JSONObject().put("retailerCode", retailer.retailerCode).put("aadhaar", agent.aadhaar)
                    .put("agentName", agent.name).put("agentCode", agentCode));
            records.addAadhaarAgent(retailer, agentCode, agent.name, agent.aadhaar);
            return Reply.success("Agent added successfully",
                    new JSONArray().put(new JSONObject().put("agentName", agent.name).put("agentCode", agentCode)));
        }
    }

    /**
     * vfPlayPrepaid (VfPlayPrepaidRequest): queryParameterMap {retailerCode, circleCode,
     * retailerMSISDN, customerMSISDN, moduleName activation|recharge, popUpAppeared ...}. The
     * Vodafone Play offer for a number the retailer activated (or recharged); kept.
     */
    static final class VfPlay implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            boolean recharge = "recharge".equalsIgnoreCase(param(call, "moduleName"));
            boolean known = false;
            for (JSONObject done : records.submissions(recharge ? RetailEntities.RECHARGE : ACTIVATION))
                known |= done.optString(recharge ? "payeeMsisdn" : "mobileNumber").equals(param(call, "customerMSISDN"))
                        && done.optString(recharge ? "retailerEtopNo" : "retailerCode")
                                .equals(recharge ? Call.plain(param(call, "retailerMSISDN")) : param(call, "retailerCode"));
            if (!known)
                return Reply.failure(param(call, "customerMSISDN") + " was not " + (recharge ? "recharged" : "activated") + " by this retailer");
            records.submit("vfPlayPrepaid", new JSONObject(call.request.toString()));
            return Reply.success("Vodafone Play activated", "");
        }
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
            SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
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

    // ================================================================ choose your number, mandatory first recharge

    /** The numbers on offer (Records rows {msisdn, circleCode, price, categoryId, categoryName}). */
    static final String CYN_NUMBERS = "cynNumbers";

    /** The number on offer in the circle, or null. */
    static JSONObject cynNumber(Records records, String msisdn, String circleCode) throws Exception {
        for (Records.Row row : records.tableRows(CYN_NUMBERS)) {
            if (row.json.getString("msisdn").equals(msisdn) && row.json.getString("circleCode").equals(circleCode))
                return row.json;
        }
        return null;
    }

    /** The retailer code the number was last reserved (blocked) for, "" when none. */
    static String blockedFor(Records records, String msisdn) {
        String retailerCode = "";
        for (JSONObject block : records.submissions("cynBlock")) {
            if (block.optString("msisdn").equals(msisdn))
                retailerCode = block.optString("retailerCode");
        }
        return retailerCode;
    }

    /** Free for this retailer: nobody's number, and reserved for nobody else. */
    static boolean cynFree(Records records, String msisdn, String retailerCode) {
        String blocked = blockedFor(records, msisdn);
        return records.subscriber(msisdn) == null && !mobileUsed(records, msisdn)
                && (blocked.isEmpty() || blocked.equals(retailerCode));
    }

    /** The retailer's debit for the premium number not credited back, or null. */
    static JSONObject cynDebit(Records records, String etopNo, String msisdn, String hhUniqueId) {
        for (JSONObject debit : records.submissions("cynDebit")) {
            if (debit.optString("etopNo").equals(etopNo) && debit.optString("msisdn").equals(msisdn)
                    && (hhUniqueId == null || debit.optString("hhUniqueId").equals(hhUniqueId)) && !debit.optBoolean("credited"))
                return debit;
        }
        return null;
    }

    /**
     * getCYNCategory (CyncCategoryRequest, HomeSyncTask): data {circleCode, entityTypeName}. The
     * categories of the circle's premium numbers with their price range: [{categoryId,
     * categoryName, minPrice, maxPrice}].
     */
    static final class CynCategories implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Map<String, JSONObject> categories = new LinkedHashMap<String, JSONObject>();
            for (Records.Row row : records.tableRows(CYN_NUMBERS)) {
                String id = row.json.getString("categoryId");
                if (id.isEmpty() || !row.json.getString("circleCode").equals(param(call, "circleCode")))
                    continue;
                int price = row.json.getInt("price");
                JSONObject category = categories.get(id);
                if (category == null)
                    categories.put(id, new JSONObject().put("categoryId", id).put("categoryName", row.json.getString("categoryName"))
                            .put("minPrice", String.valueOf(price)).put("maxPrice", String.valueOf(price)));
                else
                    category.put("minPrice", String.valueOf(Math.min(price, category.getInt("minPrice"))))
                            .put("maxPrice", String.valueOf(Math.max(price, category.getInt("maxPrice"))));
            }
            return Reply.success(categories.size() + " categories", new JSONArray(categories.values()));
        }
    }

    /**
     * getCYNPatternRequest (GetCynPatternRequestBuilder): data {etopNumber, entityTypeId,
     * msisdnPattern (digits anywhere in the number, or ten places with * for any digit), entOrgId,
     * circleId, isDigitalCYN; the paper activation adds requestType, isPremium and category}. The
     * circle's numbers free (reserved for nobody) that match: [{mobileListNumbers}], plain numbers (free
     * ones) for the dynamic numbers and the eKYC list, "number-price" for a tab (isPremium Y: the
     * premium ones, of the category when one is named).
     */
    static final class CynPattern implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String pattern = param(call, "msisdnPattern");
            String category = param(call, "category");
            boolean priced = call.data.has("isPremium") && !(pattern.isEmpty() && category.isEmpty());
            boolean premium = priced && "Y".equalsIgnoreCase(param(call, "isPremium"));
            JSONArray numbers = new JSONArray();
            for (Records.Row row : records.tableRows(CYN_NUMBERS)) {
                String msisdn = row.json.getString("msisdn");
                boolean match = pattern.contains("*") ? msisdn.matches(pattern.replace("*", "[0-9]")) : msisdn.contains(pattern);
                if (row.json.getString("circleCode").equals(param(call, "circleId")) && match
                        && (row.json.getInt("price") > 0) == premium && (category.isEmpty() || category.equals(row.json.getString("categoryId")))
                        && cynFree(records, msisdn, ""))
                    numbers.put(priced ? msisdn + "-" + row.json.getInt("price") : msisdn);
            }
            return Reply.success(numbers.length() + " numbers found", new JSONArray().put(new JSONObject().put("mobileListNumbers", numbers)));
        }
    }

    /**
     * getCYNProvisionRequest and updateBlockMSISDN: data {etopNumber, mobileNumber or blockMSISDN,
     * entOrgId, circleId}. A number picked (paper: EntityTypeLookupTask; eKYC list: RetryTask) is
     * reserved for the retailer when it is on offer and free, a premium one once its price is
     * debited. The paper activation's Next (CynProvisionRequestBuilder: simNumber, isDigitalCAF,
     * isDigitalCYN) provisions the number on a fresh SIM: a chosen number (isDigitalCYN Y) must be
     * reserved for the retailer.
     */
    static final class CynProvision implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User retailer = records.retailer(param(call, "entOrgId"));
            if (retailer == null)
                return Reply.failure("Retailer " + param(call, "entOrgId") + " is not registered");
            String msisdn = call.entity.equals("updateBlockMSISDN") ? param(call, "blockMSISDN") : param(call, "mobileNumber");
            JSONObject number = cynNumber(records, msisdn, param(call, "circleId"));
            boolean chosen = !call.data.has("isDigitalCYN") || "Y".equalsIgnoreCase(param(call, "isDigitalCYN"));
            if ((chosen && number == null) || !cynFree(records, msisdn, retailer.retailerCode))
                return Reply.failure("Sorry! " + msisdn + " is not available. Please choose another number");
            if (call.data.has("isDigitalCYN")) {
                String sim = param(call, "simNumber");
                if (chosen && !blockedFor(records, msisdn).equals(retailer.retailerCode))
                    return Reply.failure(msisdn + " is not reserved for you. Please choose it again");
                if (!sim.matches("[0-9]{19,20}") || simUsed(records, sim))
                    return Reply.failure("Sorry ! This SIM cannot be activated. Please try again with a fresh SIM.");
                records.submit("cynProvision", new JSONObject().put("msisdn", msisdn).put("simNumber", sim)
                        .put("retailerCode", retailer.retailerCode));
                return Reply.success(msisdn + " is being provisioned on the SIM", new JSONArray());
            }
            int price = number.getInt("price");
            if (price > 0 && cynDebit(records, retailer.etopNo, msisdn, null) == null)
                return Reply.failure("Please pay Rs " + price + " for the premium number " + msisdn);
            records.submit("cynBlock", new JSONObject().put("msisdn", msisdn).put("retailerCode", retailer.retailerCode));
            return Reply.success(msisdn + " is reserved for you", new JSONArray());
        }
    }

    /**
     * getBlockedMSISDN (GetBlockedMsisdnRequestBuilder, the reserved numbers' tabs): data
     * {requestType, etopNumber, entityTypeId, isPremium, entOrgId, circleId}. The circle's numbers
     * reserved for the retailer and still free, premium or free as asked: [{mobileListNumbers:
     * ["number-price"]}].
     */
    static final class CynBlocked implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String retailerCode = param(call, "entOrgId");
            boolean premium = "Y".equalsIgnoreCase(param(call, "isPremium"));
            JSONArray numbers = new JSONArray();
            for (Records.Row row : records.tableRows(CYN_NUMBERS)) {
                String msisdn = row.json.getString("msisdn");
                if (row.json.getString("circleCode").equals(param(call, "circleId")) && (row.json.getInt("price") > 0) == premium
                        && blockedFor(records, msisdn).equals(retailerCode) && cynFree(records, msisdn, retailerCode))
                    numbers.put(msisdn + "-" + row.json.getInt("price"));
            }
            return Reply.success(numbers.length() + " reserved numbers", new JSONArray().put(new JSONObject().put("mobileListNumbers", numbers)));
        }
    }

    /**
     * debitAmountForReservedNumber (DebitReservedAmountRequestBuilder): data {entityTypeId,
     * mobileTransId, payeeMsisdn (the premium number), metaInfo {consumerReqInfo {circleCode}},
     * amountDebitSRVReq {date, amount, pin (CryptoUtil), hhUniqueId, retailerEtopNo}}. The
     * number's price, confirmed by the retailer's MPIN, is taken from the retailer's balance.
     */
    static final class CynDebit implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject debit = call.data.optJSONObject("amountDebitSRVReq");
            Records.User user = records.user(Call.plain(debit == null ? "" : debit.optString("retailerEtopNo")));
            if (user == null)
                return Reply.failure("ETOP number is not registered");
            String msisdn = param(call, "payeeMsisdn");
            JSONObject number = cynNumber(records, msisdn, user.circleCode);
            if (number == null || number.getInt("price") == 0 || !debit.optString("amount").equals(number.getString("price")))
                return Reply.failure(msisdn + " is not a premium number of Rs " + debit.optString("amount"));
            if (user.mpin == null || !user.mpin.equals(Call.plain(debit.optString("pin"))))
                return Reply.failure("Invalid MPIN");
            BigDecimal amount = new BigDecimal(number.getString("price"));
            synchronized (records) {
                if (user.balance.compareTo(amount) < 0)
                    return Reply.failure("Insufficient balance");
                user.balance = user.balance.subtract(amount);
            }
            records.submit("cynDebit", new JSONObject().put("etopNo", user.etopNo).put("msisdn", msisdn).put("amount", amount.toPlainString())
                    .put("hhUniqueId", debit.optString("hhUniqueId")).put("mobileTransId", param(call, "mobileTransId")));
            return Reply.success("Rs " + amount.toPlainString() + " debited for " + msisdn, new JSONArray());
        }
    }

    /**
     * creditAmountForReservedNumber (CreditReservedAmountRequestBuilder): data {metaInfo,
     * srvCYNAmountCreditReq {date, hhUniqueId, retailerEtopNo, payeeMsisdn}}. The debit of that
     * transaction goes back to the retailer's balance when the number was not reserved for it.
     */
    static final class CynCredit implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject credit = call.data.optJSONObject("srvCYNAmountCreditReq");
            Records.User user = records.user(Call.plain(credit == null ? "" : credit.optString("retailerEtopNo")));
            if (user == null)
                return Reply.failure("ETOP number is not registered");
            String msisdn = credit.optString("payeeMsisdn");
            JSONObject debit = cynDebit(records, user.etopNo, msisdn, credit.optString("hhUniqueId"));
            if (debit == null)
                return Reply.failure("No debit for " + msisdn + " to credit back");
            if (blockedFor(records, msisdn).equals(user.retailerCode) && cynFree(records, msisdn, user.retailerCode))
                return Reply.failure(msisdn + " is reserved for you");
            synchronized (records) {
                user.balance = user.balance.add(new BigDecimal(debit.getString("amount")));
                debit.put("credited", true);
            }
            return Reply.success("Rs " + debit.getString("amount") + " credited back for " + msisdn, new JSONArray());
        }
    }

    /**
     * submitFRCDetails, the mandatory first recharge after the CIF: paper (RetailerConsentNonEkycFragment.buildFrcRequest)
     * {csrType FRC, circleId, retailerEtopNumber, customerNumber, reqAmount, mPin (PinEncryptor), simNumber, ...};
     * eKYC (SubscriberVerificationFragment.buildRequestParams) {mobileNumber, retailerEtopNo, circleCode,
     * frcPosition (in the FRC plans as the app lists them, dearest first), step}. The plan's amount is taken
     * from the balance of the retailer who activated the number, once per number.
     */
    static final class FrcSubmit implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            boolean paper = call.data.has("reqAmount");
            Records.User retailer = records.user(Call.plain(param(call, paper ? "retailerEtopNumber" : "retailerEtopNo")));
            String mobile = param(call, paper ? "customerNumber" : "mobileNumber");
            if (retailer == null)
                return Reply.failure("ETOP number is not registered");
            JSONObject activation = null;
            for (JSONObject done : records.submissions(ACTIVATION)) {
                if (done.optString("mobileNumber").equals(mobile) && done.optString("retailerCode").equals(retailer.retailerCode))
                    activation = done;
            }
            if (activation == null || activation.has("frcAmount"))
                return Reply.failure(activation == null ? mobile + " was not activated by you" : "The first recharge of " + mobile + " is done");
            List<JSONObject> plans = new ArrayList<JSONObject>();
            for (Records.Row row : records.tableRows("frcPlans")) {
                if ("FRC".equals(row.json.optString("rechargeType")))
                    plans.add(row.json);
            }
            JSONObject plan = null;
            for (JSONObject candidate : plans) {
                int position = 0;
                for (JSONObject other : plans)
                    position += other.optInt("mrp") > candidate.optInt("mrp") ? 1 : 0;
                if (paper ? candidate.optString("mrp").equals(param(call, "reqAmount")) : String.valueOf(position).equals(param(call, "frcPosition")))
                    plan = candidate;
            }
            if (plan == null)
                return Reply.failure("No first recharge plan of Rs " + param(call, "reqAmount"));
            String mpin = Call.plain(param(call, "mPin"));
            if (!mpin.isEmpty() && !mpin.equals(retailer.mpin))
                return Reply.failure("Invalid MPIN");
            BigDecimal amount = new BigDecimal(plan.getString("mrp"));
            synchronized (records) {
                if (retailer.balance.compareTo(amount) < 0)
                    return Reply.failure("Insufficient balance for the first recharge");
                retailer.balance = retailer.balance.subtract(amount);
            }
            activation.put("frcAmount", amount.toPlainString()).put("frcPlan", amount.toPlainString());
            return Reply.success("First recharge of Rs " + amount.toPlainString() + " done for " + mobile, new JSONArray());
        }
    }
}
