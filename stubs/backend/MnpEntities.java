// Stand-in for the operator's back end: MNP with eKYC (client/mnp) entities.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Entities of client/mnp (ActivityMainMNP) as its request builders send them. A number ported in
 * belongs to another operator: the stand-in checks the porting details (number, SIM, UPC) against
 * its own subscribers and SIMs, and keeps what was sent with Records.submit under the entity name.
 */
final class MnpEntities {

    /** Service areas by circle code. */
    static final String[][] SERVICE_AREAS = { { "5", "Delhi" }, { "1", "Mumbai" }, { "2", "Maharashtra" } };

    private MnpEntities() {
    }

    static void register(Map<String, EntityHandler> handlers) {
        handlers.put("MNPSIMAvailability2P1", new SimAvailability());
        handlers.put("MNPCIF", new MnpCif());
    }

    /** The donor operator a UPC names: its first letter is the donor's code. */
    static String donorOf(String upc) {
        switch (upc.isEmpty() ? ' ' : Character.toUpperCase(upc.charAt(0))) {
            case 'A':
                return "AIRTEL";
            case 'B':
                return "BSNL";
            case 'J':
                return "JIO";
            case 'R':
                return "RCOM";
            default:
                return "OTHER";
        }
    }

    static String serviceArea(String circleCode) {
        for (String[] area : SERVICE_AREAS) {
            if (area[0].equals(circleCode))
                return area[1];
        }
        return "Circle " + circleCode;
    }

    /**
     * MNPSIMAvailability2P1 (MnpSimAvailabilityRequest with the retailer's RD service capture): data
     * {entityId (retailer code), circleCode, mobileNumber (the number to port), simNumber, upcCode,
     * verifierAdharNo / vid / uid, deviceInfoType, fpInfoType, agentCode ...}. The number must not
     * be the operator's already, the SIM must be free, the UPC 8 characters and the retailer's
     * fingerprint captured. Answers [{donorName, serviceAreaName, requestId, flexiAttributes,
     * posDtl: {posCode, posName, posAgentName, posAadhaarNumber, posAckId, posPoa}, uid}].
     */
    static final class SimAvailability implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = call.data("mobileNumber");
            String sim = call.data("simNumber");
            String upc = call.data("upcCode");
            if (!SimexEntities.isMobileNumber(msisdn))
                return Reply.failure("Please enter a valid mobile number");
            if (records.subscriber(msisdn) != null)
                return Reply.failure(msisdn + " is already a subscriber of the operator");
            String simProblem = SimexEntities.checkNewSim(records, sim);
            if (simProblem != null)
                return Reply.failure(simProblem);
            if (!upc.matches("[A-Z0-9]{8}"))
                return Reply.failure("Please enter a valid UPC code");
            if (!SimexEntities.hasCapture(call))
                return Reply.failure("Fingerprint not captured. Please capture the fingerprint again");
            Records.User retailer = records.retailer(call.data("entityId"));
            if (retailer == null)
                return Reply.failure("Retailer is not registered");
            String aadhaar = call.data("verifierAdharNo").isEmpty() ? call.data("vid") : call.data("verifierAdharNo");
            if (!aadhaar.isEmpty() && !SimexEntities.isAadhaarOrVid(aadhaar))
                return Reply.failure("Invalid Aadhaar number");
            if (aadhaar.isEmpty() && call.data("uid").isEmpty())
                return Reply.failure("Invalid Aadhaar number");
            String requestId = "MNP" + System.currentTimeMillis();
            String ackId = "ACK" + System.currentTimeMillis();
            JSONObject pos = new JSONObject();
            pos.put("posCode", retailer.retailerCode);
            pos.put("posName", retailer.name);
            pos.put("posAgentName", call.data("agentCode").isEmpty() ? retailer.name : call.data("agentCode"));
            pos.put("posAadhaarNumber", aadhaar);
            pos.put("posAckId", ackId);
            Records.Resident holder = Records.resident(aadhaar.isEmpty() ? call.data("uid") : aadhaar);
            pos.put("posPoa", holder == null ? retailer.shopName : holder.address());
            JSONObject answer = new JSONObject();
            answer.put("donorName", donorOf(upc));
            answer.put("serviceAreaName", serviceArea(retailer.circleCode));
            answer.put("requestId", requestId);
            answer.put("flexiAttributes", new JSONObject().put("portingNumber", msisdn).put("upcCode", upc));
            answer.put("posDtl", pos);
            answer.put("uid", call.data("uid").isEmpty() ? "UID" + aadhaar.substring(aadhaar.length() - 4) : call.data("uid"));
            JSONObject kept = new JSONObject(call.data.toString());
            kept.put("requestId", requestId);
            records.submit(call.entity, kept);
            return Reply.success("Aadhaar authentication successful", new JSONArray().put(answer));
        }
    }

    /** The first value of the key anywhere in the JSON (objects nested in objects), "" when absent. */
    static String find(JSONObject json, String key) {
        if (json.has(key) && !json.optString(key).isEmpty())
            return json.optString(key);
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext();) {
            JSONObject inner = json.optJSONObject(keys.next());
            String value = inner == null ? "" : find(inner, key);
            if (!value.isEmpty())
                return value;
        }
        return "";
    }

    /**
     * MNPCIF (MnpCifRequest, action add): data = the MNP session's CIF record. Its porting request
     * must be one MNPSIMAvailability2P1 answered (requestId) and not yet submitted; answers
     * [{cifId}], keeps the record and the port-in as an MNP activation of the retailer (retailerCode)
     * for the reports.
     */
    static final class MnpCif implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String requestId = find(call.data, "requestId");
            boolean known = false;
            for (JSONObject checked : records.submissions("MNPSIMAvailability2P1")) {
                if (checked.optString("requestId").equals(requestId))
                    known = true;
            }
            if (requestId.isEmpty() || !known)
                return Reply.failure("Invalid porting request. Please check SIM availability again");
            for (JSONObject submitted : records.submissions(call.entity)) {
                if (find(submitted, "requestId").equals(requestId))
                    return Reply.failure("CIF already submitted for this porting request");
            }
            records.submit(call.entity, new JSONObject(call.data.toString()));
            PrepaidEntities.recordActivation(records, call.data("retailerCode"), find(call.data, "mobileNumber"),
                    find(call.data, "simNumber"), "eKYC", true, new JSONObject(call.data.toString()));
            String cifId = "CIF" + requestId.substring(3);
            return Reply.success("CIF submitted successfully", new JSONArray().put(new JSONObject().put("cifId", cifId)));
        }
    }
}
