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

    static void register(Map<String, EntityHandler> handlers) {
        handlers.put("activationReport", new ActivationReport(false));
        handlers.put("mnpActivationReport", new ActivationReport(true));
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
     * activationReport / mnpActivationReport (ActivationReportRequestBuilder): data {entityId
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
            String retailerCode = call.data("entityId");
            String search = call.identifier.replaceFirst("^mnp_", "");
            String mobileNo = call.data("mobileNo");
            String searchDate = call.data("searchDate");
            int page = 0;
            try {
                page = Integer.parseInt(call.data("pageNo"));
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
