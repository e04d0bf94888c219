// Stand-in for the operator's back end: the in-memory records every answer is computed from.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Users (retailers and their agents, with passwords and balances), the OTPs the stand-in issued,
 * the configuration the app syncs (metaData keys, sync tables), documents for download, and what
 * the app submitted. Start state: two retailers, one agent and a store (see seed). Tests read and change
 * the records through StandInServer.records().
 */
public final class Records {

    /** A user who logs in with an ETOP number: a retailer, or an agent of one (isAgent "Y"). */
    public static final class User {
        public String etopNo;
        public String name;
        public String shopName;
        public String circleCode;
        /** The retailer's code (entityCode in the login answer); an agent carries its retailer's. */
        public String retailerCode;
        public String entityTypeId = "1";
        public String entityTypeName = "Retailer";
        public String isAgent = "N";
        public String agentId = "";
        /** For an agent: the ETOP number of its retailer. */
        public String retailerEtopNo = "";
        public String agentAadhaarNo = "";
        /** null until the user sets one. */
        public String password;
        public long passwordSetAt;
        public int failedLogins;
        /** When an OTP of this user was last verified, and for which purpose ("login", "forgot"). */
        public long otpVerifiedAt;
        public String otpVerifiedFor = "";
        public boolean locked;
        public boolean loggedIn;
        public boolean erwLive;
        public boolean erwWinner;
        public boolean enrolled = true;
        public BigDecimal balance = BigDecimal.ZERO;
        public String photo = "";
        /** The retailer's MPIN (recharges, Change MPIN); null until set. */
        public String mpin;
        public long profileUpdatedAt;
    }

    /** An OTP the stand-in sent, for one purpose ("login", "forgot" ...) and one number. */
    public static final class Otp {
        public String purpose;
        public String number;
        public String code;
        public long issuedAt;
        public int wrongTries;
    }

    /** A row of a sync table; changedAt decides whether an incremental sync sends it. */
    static final class Row {
        final JSONObject json;
        final long changedAt;

        Row(JSONObject json, long changedAt) {
            this.json = json;
            this.changedAt = changedAt;
        }
    }

    public static final long OTP_VALIDITY_MS = 10 * 60 * 1000L;
    public static final long PASSWORD_VALIDITY_MS = 90L * 24 * 60 * 60 * 1000;
    public static final int MAX_WRONG_PASSWORDS = 3;

    /** Configuration keys whose value is a JSON array of the circle codes where a feature is live. */
    static final String[] CIRCLE_LISTS = { "circle", "isDKYCLive", "ManageAgentRightsCircles", "retailerAppCircle",
            "trainingModuleCircle", "postPaidCircle", "preTopostCircle", "redTogetherCircle", "addOnCircles", "lmsCircle",
            "rightsNumberKycCircle", "simexCircle", "isDigitalSale", "neoOrderListCircle", "DKYCSprint2LiveCircles",
            "rdSettings", "starteckRDCheck", "morphoRDCheck", "precisionRDCheck", "mantraRDCheck", "secugenRDCheck",
            "tatvikRDCheck", "gemaltoRDCheck" };

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Otp> otps = new LinkedHashMap<String, Otp>();
    private final Map<String, String> config = new LinkedHashMap<String, String>();
    private long configChangedAt = System.currentTimeMillis();
    private final Map<String, List<Row>> tables = new LinkedHashMap<String, List<Row>>();
    private final Map<String, byte[]> documents = new LinkedHashMap<String, byte[]>();
    private final Map<String, List<JSONObject>> submissions = new LinkedHashMap<String, List<JSONObject>>();
    private final List<String[]> otgDevices = new ArrayList<String[]>();

    Records() {
        seed();
    }

    // ---------------------------------------------------------------- users

    public synchronized User user(String etopNo) {
        return users.get(etopNo);
    }

    /** Adds or replaces a user; a new circle joins every circle list of the configuration. */
    public synchronized void addUser(User user) {
        users.put(user.etopNo, user);
        for (String key : CIRCLE_LISTS) {
            if (!circleListed(key, user.circleCode)) {
                try {
                    putConfig(key, new JSONArray(config(key)).put(user.circleCode).toString());
                } catch (JSONException e) {
                    putConfig(key, new JSONArray().put(user.circleCode).toString());
                }
            }
        }
    }

    public synchronized User removeUser(String etopNo) { return users.remove(etopNo); }

    /** The agents of the retailer with this retailer code. */
    public synchronized List<User> agentsOf(String retailerCode) {
        List<User> agents = new ArrayList<User>();
        for (User user : users.values()) {
            if ("Y".equals(user.isAgent) && user.retailerCode.equals(retailerCode))
                agents.add(user);
        }
        return agents;
    }

    /** The retailer (not an agent) with this retailer code, or null. */
    public synchronized User retailer(String retailerCode) {
        for (User user : users.values()) {
            if (!"Y".equals(user.isAgent) && user.retailerCode.equals(retailerCode))
                return user;
        }
        return null;
    }

    /** Every circle some user belongs to, as a sorted set of codes. */
    public synchronized TreeSet<String> circles() {
        TreeSet<String> circles = new TreeSet<String>();
        for (User user : users.values())
            circles.add(user.circleCode);
        return circles;
    }

    // ---------------------------------------------------------------- agents added on their Aadhaar

    /**
     * Makes an agent that the app added on its Aadhaar and finger (agentRdService, addAgentsOtpReq)
     * a user of the retailer: listed with its agents, it can verify the retailer's later
     * activations. The app sends no mobile number for it, so it is kept under its agent code, with
     * no ETOP number to log in with.
     */
    public synchronized User addAadhaarAgent(User retailer, String agentCode, String name, String aadhaar) {
        User agent = new User();
        agent.etopNo = agentCode;
        agent.agentId = agentCode;
        agent.name = name;
        agent.shopName = retailer.shopName;
        agent.circleCode = retailer.circleCode;
        agent.retailerCode = retailer.retailerCode;
        agent.retailerEtopNo = retailer.etopNo;
        agent.entityTypeName = "Agent";
        agent.entityTypeId = "2";
        agent.isAgent = "Y";
        agent.agentAadhaarNo = aadhaar;
        users.put(agent.etopNo, agent);
        return agent;
    }

    // ---------------------------------------------------------------- OTPs

    /** Issues a new OTP of the given length for the purpose and number, replacing an older one. */
    public synchronized Otp issueOtp(String purpose, String number, int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++)
            code.append(random.nextInt(10));
        Otp otp = new Otp();
        otp.purpose = purpose;
        otp.number = number;
        otp.code = code.toString();
        otp.issuedAt = System.currentTimeMillis();
        otps.put(purpose + ":" + number, otp);
        return otp;
    }

    /** The OTP last issued for the purpose and number, or null. */
    public synchronized Otp lastOtp(String purpose, String number) {
        return otps.get(purpose + ":" + number);
    }

    /**
     * Checks a code: "ok" (the OTP is used up), "wrong", "expired" or "none" (never issued or
     * already used).
     */
    public synchronized String checkOtp(String purpose, String number, String code) {
        Otp otp = otps.get(purpose + ":" + number);
        if (otp == null)
            return "none";
        if (System.currentTimeMillis() - otp.issuedAt > OTP_VALIDITY_MS) {
            otps.remove(purpose + ":" + number);
            return "expired";
        }
        if (!otp.code.equals(code)) {
            otp.wrongTries++;
            return "wrong";
        }
        otps.remove(purpose + ":" + number);
        return "ok";
    }

    // ---------------------------------------------------------------- configuration (metaData)

    public synchronized String config(String key) {
        String value = config.get(key);
        return value == null ? "" : value;
    }

    public synchronized void putConfig(String key, String value) {
        config.put(key, value);
        configChangedAt = System.currentTimeMillis();
    }

    /** The configuration as metaData rows: {"metaId", "dataKey", "dataValue"}. */
    synchronized List<Row> metaDataRows() throws JSONException {
        List<Row> rows = new ArrayList<Row>();
        int id = 1;
        for (Map.Entry<String, String> entry : config.entrySet()) {
            JSONObject row = new JSONObject();
            row.put("metaId", id++);
            row.put("dataKey", entry.getKey());
            row.put("dataValue", entry.getValue());
            rows.add(new Row(row, configChangedAt));
        }
        return rows;
    }

    /** True when the circle is in the circle list (a JSON array of codes) under the key. */
    public synchronized boolean circleListed(String key, String circleCode) {
        try {
            JSONArray circles = new JSONArray(config(key));
            for (int i = 0; i < circles.length(); i++) {
                if (circles.getString(i).equals(circleCode))
                    return true;
            }
        } catch (JSONException e) {
            // not a list: no circle is listed
        }
        return false;
    }

    // ---------------------------------------------------------------- sync tables

    /** Adds a row to a sync table; the app gets it with the next sync of that entity. */
    public synchronized void addRow(String table, JSONObject row) {
        List<Row> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<Row>();
            tables.put(table, rows);
        }
        rows.add(new Row(row, System.currentTimeMillis()));
    }

    synchronized List<Row> tableRows(String table) throws JSONException {
        if (table.equalsIgnoreCase("metaData"))
            return metaDataRows();
        List<Row> rows = tables.get(table);
        return rows == null ? new ArrayList<Row>() : new ArrayList<Row>(rows);
    }

    // ---------------------------------------------------------------- documents, submissions, OTG devices

    /** A document the app downloads (download.htm?entity=...&id=...), as its file's bytes, or null. */
    public synchronized byte[] document(String entity, String id) {
        return documents.get(entity + "/" + id);
    }

    public synchronized void putDocument(String entity, String id, String text) {
        putDocument(entity, id, text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** A document that is a file (an image), kept as its bytes. */
    public synchronized void putDocument(String entity, String id, byte[] content) {
        documents.put(entity + "/" + id, content);
    }

    /** Keeps what the app submitted under the entity name. */
    public synchronized void submit(String entity, JSONObject submitted) {
        List<JSONObject> list = submissions.get(entity);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            submissions.put(entity, list);
        }
        list.add(submitted);
    }

    public synchronized List<JSONObject> submissions(String entity) {
        List<JSONObject> list = submissions.get(entity);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
    }

    /** OTG-capable handsets: {brand, model, price}. */
    synchronized List<String[]> otgDevices() {
        return new ArrayList<String[]>(otgDevices);
    }

    // ================================================================ the register: residents and subscribers
    // Who people are, for every eKYC and subscriber check: the Aadhaar registry's residents (retailers,
    // agents, customers) and the operator's numbers, each held by a resident. The jobs change the
    // subscribers (a SIM exchanged, a group formed, a connection converted or added).

    /** A person: a resident the Aadhaar registry knows, or the holder of a number taken on documents (no Aadhaar). */
    public static final class Resident {
        public final String aadhaar;
        public final String vid;
        public final String uid;
        public final String name;
        public final String gender;
        /** dd/MM/yyyy, as the eKYC screens read it. */
        public final String dob;
        public final String careOf;
        public final String house;
        public final String street;
        public final String locality;
        public final String city;
        public final String district;
        public final String state;
        public final String pinCode;

        Resident(String aadhaar, String vid, String name, String gender, String dob, String careOf, String house,
                String street, String locality, String city, String district, String state, String pinCode) {
            this.aadhaar = aadhaar;
            this.vid = vid;
            this.uid = aadhaar.isEmpty() ? "" : "UID" + aadhaar.substring(4);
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

        public String address() {
            return house + ", " + street + ", " + locality + ", " + city + ", " + district + ", " + state + " - " + pinCode;
        }
    }

    /** The Aadhaar registry: Aadhaar numbers and VIDs (Verhoeff check digits) of the people the jobs meet. */
    static final Resident[] RESIDENTS = {
            // the seeded retailer RET05001 (Ravi Kumar) and his agent AG05001 (Amit Singh)
            new Resident("234567890124", "9123456789012346", "Ravi Kumar", "M", "12/04/1980", "S/O Mohan Kumar", "14",
                    "Nehru Road", "Karol Bagh", "New Delhi", "Central Delhi", "Delhi", "110005"),
            new Resident("345678901238", "", "Amit Singh", "M", "03/09/1992", "S/O Rajesh Singh", "7", "Ring Road",
                    "Lajpat Nagar", "New Delhi", "South Delhi", "Delhi", "110024"),
            // customers: holders of the numbers below, and new ones
            new Resident("456789012341", "", "Priya Sharma", "F", "21/11/1995", "D/O Anil Sharma", "22", "MG Road",
                    "Rajouri Garden", "New Delhi", "West Delhi", "Delhi", "110027"),
            new Resident("567890123458", "", "Suresh Patil", "M", "08/01/1988", "S/O Ganesh Patil", "5", "LBS Marg",
                    "Ghatkopar", "Mumbai", "Mumbai Suburban", "Maharashtra", "400086"),
            new Resident("678901234560", "", "Neha Verma", "F", "15/06/1990", "W/O Rohit Verma", "31", "Park Street",
                    "Saket", "New Delhi", "South Delhi", "Delhi", "110017"),
            new Resident("789012345674", "", "Anita Sharma", "F", "12/05/1990", "D/O Ramesh Sharma", "12", "Ring Road",
                    "Defence Colony", "New Delhi", "South Delhi", "Delhi", "110049"),
            new Resident("890123456784", "", "Vikram Rao", "M", "03/11/1985", "S/O Ramesh Rao", "4", "Pusa Road",
                    "Rajinder Nagar", "New Delhi", "Central Delhi", "Delhi", "110060"),
            new Resident("321098765435", "", "Rohit Gupta", "M", "20/07/1987", "S/O Ramesh Gupta", "7", "Sector 3",
                    "Rohini", "New Delhi", "North West Delhi", "Delhi", "110085"),
            new Resident("432109876548", "", "Suresh Nair", "M", "05/02/1982", "S/O Ramesh Nair", "9", "Outer Ring Road",
                    "Kalkaji", "New Delhi", "South Delhi", "Delhi", "110019"),
            new Resident("543210987652", "", "Karan Verma", "M",
                    java.time.LocalDate.now().minusYears(10).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                    "S/O Rohit Verma", "31", "Park Street", "Saket", "New Delhi", "South Delhi", "Delhi", "110017"),   // a ten-year-old, under the KYC update's age limit
            // the seeded retailer RET14001 (Sunita Patil), circle 14
            new Resident("654321098763", "", "Sunita Patil", "F", "18/02/1984", "W/O Vijay Patil", "21", "SV Road",
                    "Andheri West", "Mumbai", "Mumbai Suburban", "Maharashtra", "400058") };

    /** The resident with this Aadhaar number, VID or uid, or null. */
    static Resident resident(String aadhaarVidOrUid) {
        for (Resident resident : RESIDENTS) {
            if (!aadhaarVidOrUid.isEmpty() && (resident.aadhaar.equals(aadhaarVidOrUid)
                    || resident.vid.equals(aadhaarVidOrUid) || resident.uid.equals(aadhaarVidOrUid)))
                return resident;
        }
        return null;
    }

    /** A number of the operator and its holder. */
    public static final class Subscriber {
        public String msisdn;
        public Resident holder;
        public String circleCode;
        /** PREPAID or POSTPAID. */
        public String connectionType;
        public String simNumber;
        public String alternateNumber = "";
        /** The postpaid bill outstanding, in rupees. */
        public String outstanding = "0";
        /** The group plan's BSCS code, "" when not on a group plan. */
        public String groupPlan = "";
        /** The primary number of the subscriber's group, "" when in none. */
        public String groupOf = "";
        /** When the KYC was last updated (0 never). */
        public long kycUpdatedAt;
        /** The prepaid main balance in rupees ("" for postpaid). */
        public String balance = "";
        /** The prepaid validity (dd-MMM-yy, "" when not on file), and whether the first recharge is still to come. */
        public String expiryDate = "";
        public boolean newlyAcquired;
        /**
         * An outstation customer's local address in the circle (house, street, locality, city,
         * pincode) and local reference (name, address, contact number: "" when not on file, the
         * retailer then takes it and tele-verifies it); null for others.
         */
        public String[] localAddress;
        public String[] localReference;
        /** The eSIM profile (ICCID) reserved for a SIM exchange to eSIM, and its activation code once its QR code is issued. */
        public String esimNumber = "";
        public String esimActivationCode = "";
        /** A data card (dongle): the KYC update's OTP goes where the retailer picks. */
        public boolean dongle;
    }

    private final Map<String, Subscriber> subscribers = new LinkedHashMap<String, Subscriber>();

    {
        addSubscriber("9812345670", resident("789012345674"), "5", "PREPAID", "8991000000000000017");
        addSubscriber("9812345671", resident("890123456784"), "5", "POSTPAID", "8991000000000000022");
        addSubscriber("9812345672", resident("321098765435"), "5", "PREPAID", "8991000000000000033");
        addSubscriber("9812345673", resident("567890123458"), "5", "PREPAID", "89910000000000000041");
        addSubscriber("9812345674", resident("432109876548"), "5", "PREPAID", "8991000000000000058");
        subscriber("9812345670").alternateNumber = "9898989898";
        subscriber("9812345671").alternateNumber = "9797979797";
        subscriber("9812345672").groupPlan = "RT499";
        subscriber("9812345672").groupOf = "9812345672";
        subscriber("9812345674").kycUpdatedAt = System.currentTimeMillis();
        // an outstation customer: the Aadhaar address is in Maharashtra, the local one in the circle
        subscriber("9812345673").localAddress = new String[] { "B-14", "Ring Road", "Lajpat Nagar", "New Delhi", "110024" };
        subscriber("9812345673").localReference = new String[] { "Meena Rao", "B-16, Lajpat Nagar, New Delhi", "" };
        subscriber("9812345670").balance = "110.50";
        subscriber("9812345672").balance = "12.00";
        subscriber("9812345673").balance = "240.00";
        subscriber("9812345674").balance = "64.75";
        // a dongle, with an alternate number for the KYC update's OTP
        addSubscriber("9812345686", resident("678901234560"), "5", "PREPAID", "8991000000000000063").dongle = true;
        subscriber("9812345686").alternateNumber = "9812340002";
        addSubscriber("9812345687", resident("543210987652"), "5", "PREPAID", "89910000000000000124");   // a minor's number
    }

    /** The subscriber of the number, or null. */
    public synchronized Subscriber subscriber(String msisdn) {
        return subscribers.get(msisdn);
    }

    public synchronized List<Subscriber> subscribers() {
        return new ArrayList<Subscriber>(subscribers.values());
    }

    /** Adds (or replaces) the number, held by the resident. */
    public synchronized Subscriber addSubscriber(String msisdn, Resident holder, String circleCode, String connectionType,
            String simNumber) {
        Subscriber subscriber = new Subscriber();
        subscriber.msisdn = msisdn;
        subscriber.holder = holder;
        subscriber.circleCode = circleCode;
        subscriber.connectionType = connectionType;
        subscriber.simNumber = simNumber;
        subscribers.put(msisdn, subscriber);
        return subscriber;
    }

    /** The retailer of this code, or one of its agents, who is this resident (by name); null when neither. */
    public synchronized User verifier(String retailerCode, Resident person) {
        User retailer = retailer(retailerCode);
        if (retailer == null || person == null)
            return null;
        if (retailer.name.equalsIgnoreCase(person.name))
            return retailer;
        for (User agent : agentsOf(retailerCode)) {
            if (agent.name.equalsIgnoreCase(person.name))
                return agent;
        }
        return null;
    }

    // ================================================================ end of the register

    // ---------------------------------------------------------------- start state

    private void seed() {
        User delhi = new User();
        delhi.etopNo = "9876543210";
        delhi.name = "Ravi Kumar";
        delhi.shopName = "Ravi Mobile Point";
        delhi.circleCode = "5";
        delhi.retailerCode = "RET05001";
        delhi.password = "Retail@123";
        delhi.passwordSetAt = System.currentTimeMillis();
        delhi.balance = new BigDecimal("2500.00");
        users.put(delhi.etopNo, delhi);

        User agent = new User();
        agent.etopNo = "9876543212";
        agent.name = "Amit Singh";
        agent.shopName = delhi.shopName;
        agent.circleCode = delhi.circleCode;
        agent.retailerCode = delhi.retailerCode;
        agent.entityTypeName = "Agent";
        agent.entityTypeId = "2";
        agent.isAgent = "Y";
        agent.agentId = "AG05001";
        agent.retailerEtopNo = delhi.etopNo;
        agent.agentAadhaarNo = "XXXXXXXX4321";
        agent.password = "Agent@123";
        agent.passwordSetAt = System.currentTimeMillis();
        users.put(agent.etopNo, agent);

        // a retailer who has not set a password yet
        User mumbai = new User();
        mumbai.etopNo = "9876543211";
        mumbai.name = "Sunita Patil";
        mumbai.shopName = "Patil Telecom";
        mumbai.circleCode = "14";
        mumbai.retailerCode = "RET14001";
        mumbai.balance = new BigDecimal("750.50");
        users.put(mumbai.etopNo, mumbai);

        // an operator's own store, an entity type other than retailer and agent (the tiles of HomeScreenFragment.addTile's flagD)
        User store = new User();
        store.etopNo = "9876543213";
        store.name = "Kavita Mehra";
        store.shopName = "Connaught Place Store";
        store.circleCode = "5";
        store.retailerCode = "STR05001";
        store.entityTypeName = "VodafoneStore";
        store.entityTypeId = "3";
        store.password = "Store@123";
        store.passwordSetAt = System.currentTimeMillis();
        store.balance = new BigDecimal("5000.00");
        users.put(store.etopNo, store);

        config.put("NDC3URLKEYS", StandInServer.serviceUrls().toString());
        config.put("isOtpAutoPopulate", "N");
        config.put("sessionTimeOutKey", "30");
        config.put("locPopupCount", "2");
        config.put("retailerTNC", "");
        config.put("rdYoutubeIds", "{}");
        refreshCircleLists();
        SyncEntities.seed(this);

        addRow("frcPlans", plan("FRC249", "249", "Unlimited calls, 1.5 GB/day", "First Recharge 249", "28 days", "1.5 GB/day"));
        addRow("frcPlans", plan("FRC399", "399", "Unlimited calls, 2.5 GB/day", "First Recharge 399", "56 days", "2.5 GB/day"));

        putDocument("tnc", "47", "Retailer terms and conditions\n1. The retailer verifies every customer's documents.\n"
                + "2. The retailer keeps the ETOP password secret.");
        putDocument("FAQ", "48", "Frequently asked questions\nQ: How do I log in?\nA: With your ETOP number, the OTP sent to it and your password.");
        putDocument("subTnc", "611", "Subscriber terms and conditions\nThe subscriber confirms the details given are true.");
        putDocument("subTnc", "122", "Terms and conditions for foreign nationals\nThe subscriber confirms the passport and visa details are true.");

        otgDevices.add(new String[] { "Samsung", "Galaxy M31", "15999" });
        otgDevices.add(new String[] { "Samsung", "Galaxy A12", "11499" });
        otgDevices.add(new String[] { "Xiaomi", "Redmi Note 9", "12999" });
        otgDevices.add(new String[] { "Vivo", "Y20", "10990" });
        ReportsEntities.seed(this);
        GstEntities.seed(this);
        ForeignEntities.seed(this);
        RetailEntities.seed(this);
        PrepaidEntities.seed(this);
        RetEntities.seed(this);
    }

    /** A first-recharge plan row as LocalDataStore.getAllProfiles reads it. */
    private static JSONObject plan(String planId, String amount, String descr, String planName, String validity,
            String dataBenefit) {
        JSONObject plan = new JSONObject();
        try {
            plan.put("planId", planId);
            plan.put("amount", amount);
            plan.put("descr", descr);
            plan.put("planName", planName);
            plan.put("talktime", "Unlimited");
            plan.put("validity", validity);
            plan.put("dataSpeed", "4G");
            plan.put("localBenefit", "Unlimited");
            plan.put("localValidity", validity);
            plan.put("dataBenefit", dataBenefit);
            plan.put("dataValidity", validity);
            plan.put("talktimeBenefit", "Unlimited");
            plan.put("talktimeValidity", validity);
            plan.put("stdBenefit", "Unlimited");
            plan.put("stdValidity", validity);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return plan;
    }

    /**
     * The circle lists of the configuration: every feature is live in every circle that has users.
     * A part narrows one with putConfig.
     */
    private void refreshCircleLists() {
        String circles = new JSONArray(circles()).toString();
        for (String key : CIRCLE_LISTS)
            putConfig(key, circles);
    }
}
