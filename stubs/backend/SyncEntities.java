// Stand-in for the operator's back end: the sync protocol of com.dratevan.synccore and the entities HomeSyncTask fetches.
package backend;

import org.json.JSONArray;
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

            banner(records, "1", "send_message.png", "MVA", "", "HOME");
            banner(records, "2", "dashboard.png", "deeplink_dashboard", "", "HOME");
            banner(records, "3", "offers_page.png", "webpage", StandInServer.url("www.telecom-operator.example", "/offers"), "HOME");

            // the Postpaid To Prepaid tile: live in every circle, for retailers and agents
            records.putConfig("PostToPreModule", records.config("circle"));
            records.putConfig("postTopreUser", "[\"Retailer\",\"Agent\"]");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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

    /** A banner row, and its image as a download of the stand-in (download.htm?entity=banner&id=ID). */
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
        records.putDocument("banner", id, "Banner " + module);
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
