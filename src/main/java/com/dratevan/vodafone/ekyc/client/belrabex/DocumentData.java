/*
 * Turns a JSON document-recognition response into flat string fields: the person's name, father's
 * name, document number, issue and birth dates, gender, address and QR data. Construction first
 * selects one entry from the response's "result" array, or merges the details of two responses,
 * then detects the document kind from that entry's "type" and fills the fields from its "details"
 * object, using different keys for each kind. Every field starts as an empty string, and most
 * parsing errors are printed and swallowed, so a malformed response leaves fields empty instead of
 * failing construction. Static helpers report the kind, the side and a DocumentType for a response
 * without building an object.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentData {
    private String firstName = "";
    private String middleName = "";
    private String lastName = "";
    private String documentNumber = "";
    private String dateOfIssue = "";
    private String fullName = "";
    private String fatherFirstName = "";
    private String fatherLastName = "";
    private String gender = "";
    private String dateOfBirth = "";
    private String careOf = "";
    private String addressLine1 = "";
    private String addressLine2 = "";
    private String addressLine3 = "";
    private String district = "";
    private String state = "";
    private String pin = "";
    private String qrCode = "";

    /**
     * Builds from a single response, keeping the result entry that pickResult selects for the
     * requested side.
     */
    public DocumentData(JSONObject jsonData, DocumentType documentType) {
        jsonData = pickResult(jsonData, documentType);
        populate(jsonData);
    }

    /**
     * Builds from two responses whose details are first combined field by field by mergeResults.
     */
    public DocumentData(JSONObject jsonData, JSONObject data, DocumentType documentType) {
        jsonData = mergeResults(jsonData, data, documentType);
        populate(jsonData);
    }

    /**
     * Runs kind detection and field extraction together; on an exception it prints the trace and
     * keeps whatever fields were already filled.
     */
    void populate(JSONObject jdata) {
        DocumentKind docKind = null;
        try {
            docKind = detectKind(jdata);
            populateFields(jdata, docKind);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Picks the single result, or for two results the one matching the requested side.
    static JSONObject pickResult(JSONObject jdata, DocumentType type) {
        // Returns null when the response is null or has no "result" key, and also for an empty
        // array, because neither length branch runs.
        JSONObject jresult = null;
        if (jdata == null || !jdata.has("result"))
            return jresult;

        JSONArray result = null;
        try {
            result = jdata.getJSONArray("result");
            if (result.length() == 1) {
                jresult = (JSONObject) result.get(0);
            } else if (result.length() >= 2) {
                JSONObject res0 = (JSONObject) result.get(0);
                JSONObject res1 = (JSONObject) result.get(1);

                // When an Aadhaar front arrives as top and bottom halves, the bottom half is
                // always chosen, whichever order the two halves arrive in.
                if (getType(res0).equals("aadhaar_front_top") && getType(res1).equals("aadhaar_front_bottom")) {
                    jresult = res1;
                } else if (getType(res0).equals("aadhaar_front_bottom") && getType(res1).equals("aadhaar_front_top")) {
                    jresult = res0;
                } else {
                    Boolean isfront = isFrontSide(res0);
                    Boolean isbk = isFrontSide(res1);
                    // Otherwise the first entry wins when its side equals type.isEnabled(), so
                    // isEnabled() true asks for the front. For example, a first entry typed "pan"
                    // reads as front, so it is returned when isEnabled() is true. An untyped first
                    // entry always yields the second entry.
                    if (isfront != null && isfront.booleanValue() == type.isEnabled()) {
                        jresult = res0;
                    } else {
                        jresult = res1;
                    }
                }
            }
        } catch (Exception e) {
            // A non-object entry or a failed lookup ends up here, and null is returned because
            // jresult is assigned only after every lookup has succeeded.
            e.printStackTrace();
        }
        return jresult;
    }

    /**
     * Returns null when the key is absent, but an empty string when the key exists and cannot be
     * read as a string.
     */
    static String getType(JSONObject jsonObject) {
        String type = null;
        if (jsonObject != null && jsonObject.has("type")) {
            type = "";
            try {
                type = jsonObject.getString("type");
            } catch (Exception ignored) {
            }
        }
        return type;
    }

    /**
     * Returns the "details" object, or null when the entry is null, has no such key, or holds a
     * non-object under it.
     */
    JSONObject getDetails(JSONObject jdata) {
        JSONObject jdetails = null;
        if (jdata == null || !jdata.has("details"))
            return jdetails;
        try {
            jdetails = jdata.getJSONObject("details");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jdetails;
    }

    // Merges the details of the second result into the first, preferring fields with a higher confidence.
    public JSONObject mergeResults(JSONObject jdata, JSONObject jdata2, DocumentType type) {
        JSONObject jresult = null;
        // Both responses are first reduced to their chosen entries, using the same side selection.
        JSONObject result = pickResult(jdata, type);
        JSONObject result2 = pickResult(jdata2, type);
        // Without a first result array, the second chosen entry is returned as is, and it may
        // itself be null.
        if (jdata == null || !jdata.has("result")) {
            return result2;
        }

        if (jdata2 == null || !jdata2.has("result")) {
            jresult = result;
        } else {
            JSONObject details = getDetails(result);
            JSONObject details2 = getDetails(result2);
            // If either entry lacks details, the other entry is returned whole and no merge takes
            // place.
            if (details == null) {
                jresult = result2;
            } else if (details2 == null) {
                jresult = result;
            } else {
                // Walks every key of the second details. The first details object is changed in
                // place and ends up holding the merged set.
                for (Iterator<String> iteratorObj = details2.keys(); iteratorObj.hasNext(); ) {
                    String key = iteratorObj.next();
                    if (details.has(key)) {
                        try {
                            JSONObject obj = details.getJSONObject(key);
                            JSONObject obj2 = details2.getJSONObject(key);
                            // When the first field has no confidence, a second field that has one
                            // replaces it. If neither has a confidence, the second replaces the
                            // first only when the first value is an empty string and the second
                            // value is not.
                            if (obj == null || !obj.has("conf")) {
                                if (obj2 != null && obj2.has("conf")) {
                                    details.put(key, details2.get(key));
                                }
                                if (obj != null && obj2 != null && !obj.has("conf") && !obj2.has("conf") && obj.has("value") && obj2.has("value") && obj.get("value").equals("")) {
                                    if (!obj2.get("value").equals("")) {
                                        details.put(key, details2.get(key));
                                    }
                                }
                            } else if (obj2 != null && obj2.has("conf")) {
                                Float conf1;
                                Float conf2;
                                try {
                                    // Confidences are stored as strings and parsed here. For
                                    // example, "0.8" against "0.93" takes the second field; equal
                                    // values keep the first, and an unparsable value also keeps
                                    // the first.
                                    conf1 = Float.valueOf(obj.getString("conf"));
                                    conf2 = Float.valueOf(obj2.getString("conf"));
                                    if (conf2 > conf1) {
                                        details.put(key, details2.get(key));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            // Keys that only the second response has are copied over.
                            details.put(key, details2.get(key));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                try {
                    // Stores the merged details back on the first entry, which is then returned.
                    result.put("details", details);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jresult = result;
            }
        }
        return jresult;
    }

    /**
     * Maps the detected kind of the chosen entry to a DocumentType, with Pan mapping to PANFRONT.
     * Returns null when no kind is detected.
     */
    public static com.dratevan.vodafone.ekyc.client.belrabex.DocumentType getDocType(JSONObject jdata, DocumentType documentType) {
        JSONObject result = pickResult(jdata, documentType);
        com.dratevan.vodafone.ekyc.client.belrabex.DocumentType docType = null;

        DocumentKind docKind = detectKind(result);

        if (docKind != null) {
            switch (docKind) {
                case Aadhaar:
                    docType = com.dratevan.vodafone.ekyc.client.belrabex.DocumentType.AADHAAR;
                    break;
                case Pan:
                    docType = com.dratevan.vodafone.ekyc.client.belrabex.DocumentType.PANFRONT;
                    break;
                case Passport:
                    docType = com.dratevan.vodafone.ekyc.client.belrabex.DocumentType.PASSPORT;
                    break;
                case VoterId:
                    docType = com.dratevan.vodafone.ekyc.client.belrabex.DocumentType.VOTERID;
                    break;
            }
        }
        return docType;
    }

    /**
     * Classifies by the lower-cased "type". A type containing "aadhaar", "passport" or "voterid"
     * matches, while Pan needs exactly "pan" or "old_pan". Checks run Aadhaar, Pan, Passport,
     * VoterId in that order, so "aadhaar_front_bottom" is Aadhaar, and an unrecognised or missing
     * type gives null.
     */
    public static DocumentKind detectKind(JSONObject jdata) {
        DocumentKind kind = null;

        if (jdata != null && jdata.has("type")) {
            try {
                String type = jdata.getString("type");
                if (type.toLowerCase().contains("aadhaar"))
                    kind = DocumentKind.Aadhaar;
                else if (type.toLowerCase().equals("pan") || type.toLowerCase().equals("old_pan"))
                    kind = DocumentKind.Pan;
                else if (type.toLowerCase().contains("passport"))
                    kind = DocumentKind.Passport;
                else if (type.toLowerCase().contains("voterid"))
                    kind = DocumentKind.VoterId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return kind;
    }
    /**
     * Combines pickResult and isFrontSide; null means no entry was chosen or its type was missing
     * or unreadable.
     */
    public static Boolean isFront(JSONObject data, DocumentType enabledType) {
        Boolean front = null;
        try {
            JSONObject result = pickResult(data, enabledType);
            front = isFrontSide(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return front;
    }
    /**
     * Searches the whole serialized JSON for the marker, so it counts wherever it appears, whether
     * in a key or in a value.
     */
    public static boolean isAadhaarFrontTop(JSONObject data) {
        boolean aadhaarFrontTop = false;
        if (data != null && data.toString().contains("aadhaar_front_top")) {
            aadhaarFrontTop = true;
        }
        return aadhaarFrontTop;
    }

    /**
     * Any type containing "front" is a front side, and "pan" or "old_pan" also count as front.
     * Every other readable type is a back side, so "aadhaar_back" gives FALSE. Returns null when
     * there is no type or it cannot be read.
     */
    static Boolean isFrontSide(JSONObject data) {
        Boolean isFront = null;
        if (data == null || !data.has("type"))
            return isFront;

        try {
            String type = data.getString("type");
            if (type.toLowerCase().contains("front"))
                isFront = Boolean.TRUE;
            else if (type.toLowerCase().equals("pan") || type.toLowerCase().equals("old_pan"))
                isFront = Boolean.TRUE; //PAN front
            else
                isFront = Boolean.FALSE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFront;
    }

    /**
     * Uses one switch per field so that each kind reads its own key names. A field not listed for
     * a kind keeps its current value; for example, Pan sets no gender and Aadhaar has no
     * issue-date key.
     */
    public void populateFields(JSONObject jdata, DocumentKind kind) {
        if (jdata == null || kind == null)
            return;
        JSONObject jdetails = getDetails(jdata);
        if (jdetails == null)
            return;

        switch (kind) {
            case Aadhaar:
            case Pan:
            case VoterId:
                // A single name string is split into parts by setName. Passport instead supplies
                // the given name and surname separately, which leaves middleName empty.
                String name = getValue(jdetails, "name");
                setName(name, false);
                break;

            case Passport:
                firstName = getValue(jdetails, "given_name");
                lastName = getValue(jdetails, "surname");
                break;
        }

        switch (kind) {
            case Aadhaar:
                documentNumber = getValue(jdetails, "aadhaar");
                break;
            case Pan:
                documentNumber = getValue(jdetails, "pan_no");
                break;
            case Passport:
                documentNumber = getValue(jdetails, "passport_num");
                break;
            case VoterId:
                documentNumber = getValue(jdetails, "voterid");
                break;
        }

        switch (kind) {
            case Pan:
                dateOfIssue = getValueOrEmpty(jdetails, "date_of_issue");
                break;
            case Passport:
                dateOfIssue = getValueOrEmpty(jdetails, "doi");
                break;
            case VoterId:
                dateOfIssue = getValueOrEmpty(jdetails, "date");
                break;
        }

        // An empty issue date, which includes every Aadhaar result, is replaced with a fixed
        // default date string.
        if (dateOfIssue.equalsIgnoreCase("")) {
            dateOfIssue = "01/01/1900";
        }

        switch (kind) {
            case Aadhaar:
            case Pan:
            case Passport:
                // The father's name falls back to the husband's when empty; VoterId reads a single
                // "relation" field instead.
                String name = getValue(jdetails, "father");
                if (name.isEmpty())
                    name = getValue(jdetails, "husband");
                setName(name, true);
                break;
            case VoterId:
                name = getValue(jdetails, "relation");
                setName(name, true);
                break;
        }

        switch (kind) {
            case Aadhaar:
            case Passport:
            case VoterId:
                gender = getValue(jdetails, "gender");
                break;
        }
        switch (kind) {
            case Aadhaar:
            case Passport:
            case VoterId:
                dateOfBirth = getValueOrEmpty(jdetails, "dob");
                break;
            case Pan:
                // Pan stores the birth date under "date", the same key that VoterId uses for its
                // issue date.
                dateOfBirth = getValueOrEmpty(jdetails, "date");
                break;
        }
        switch (kind) {
            case Aadhaar:
                qrCode = getValue(jdetails, "qr");
                break;
        }
        // Address fields come from a nested object inside details, read as plain strings rather
        // than as field objects.
        populateAddress(jdetails, kind);
    }

    public String getValueOrEmpty(JSONObject jdata, String label) {
        String value = getValue(jdata, label);
        if (value == null)
            value = "";
        return value;
    }

    /**
     * Reads raw strings from the "address" object. Pan gets no address fields, and only Aadhaar
     * gets care-of. Without an "address" key, every address field keeps its current value.
     */
    public void populateAddress(JSONObject jdata, DocumentKind kind) {
        if (jdata.has("address")) {
            try {
                JSONObject jaddress = jdata.getJSONObject("address");
                String line1 = "";
                String line2 = "";
                switch (kind) {
                    case Aadhaar:
                        careOf = getRawString(jaddress, "care_of");
                        break;
                }

                switch (kind) {
                    case Aadhaar:
                    case Passport:
                    case VoterId:
                        line1 = getRawString(jaddress, "line1");
                        line2 = getRawString(jaddress, "line2");
                        // line1 and line2 are pooled and redistributed over three lines by
                        // splitAddress.
                        String[] parts = splitAddress(line1, line2);
                        addressLine1 = parts[0];
                        addressLine2 = parts[1];
                        addressLine3 = parts[2];
                        break;
                }

                switch (kind) {
                    case Aadhaar:
                    case Passport:
                    case VoterId:
                        district = getRawString(jaddress, "district");
                        break;
                }

                switch (kind) {
                    case Aadhaar:
                    case Passport:
                    case VoterId:
                        state = getRawString(jaddress, "state");
                        break;
                }

                switch (kind) {
                    case Aadhaar:
                    case Passport:
                    case VoterId:
                        pin = getRawString(jaddress, "pin");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Spreads the comma separated parts of both lines over three address lines.
    String[] splitAddress(String line1, String line2) {
        // Joining with ", " makes an empty line1 produce a leading empty part, whereas an empty
        // line2 leaves a trailing empty part that split drops.
        String line = line1 + ", " + line2;
        // Splits on a comma optionally followed by one whitespace character. For example, "a, b"
        // and "c,d, e" join to "a, b, c,d, e", which gives 5 parts.
        String[] line_words = line.split("[,][\\s]?");
        int n = line_words.length;
        // The remainder goes to the earlier lines. For example, 5 parts give sizes {2, 2, 1},
        // producing "a, b", "c, d" and "e", while 4 parts give {2, 1, 1}.
        int n_div = n / 3;
        int n_rem = n % 3;
        int[] n_3div = new int[]{n_div, n_div, n_div};
        if (n_rem == 1) {
            n_3div[0]++;
        } else if (n_rem == 2) {
            n_3div[0]++;
            n_3div[1]++;
        }
        String[] parts = new String[]{"", "", ""};
        int idx = 0;
        for (int idx_part = 0; idx_part < 3; idx_part++) {
            for (int j = 0; j < n_3div[idx_part]; j++, idx++) {
                // Parts are rejoined with ", ", and an empty part at the start of a line is
                // overwritten by the next part.
                if (parts[idx_part].equals("")) {
                    parts[idx_part] = line_words[idx];
                } else {
                    parts[idx_part] = parts[idx_part] + ", " + line_words[idx];
                }
            }
        }
        return parts;
    }

    /**
     * Splits on runs of whitespace. Three or more words give the first word, the second as middle
     * name, and the rest as last name with a leading space, so "A B C D" gives "A", "B" and " C
     * D". Two words give first and last names. One word gives that word with "." as the last name.
     * Both variants store the input as fullName, but the father variant keeps only the first and
     * last parts.
     */
    void setName(String fullName, boolean father) {
        if (fullName != null) {
            this.fullName = fullName;
            String[] names = fullName.split("\\s+");
            String fName;
            String mName;
            String lName;
            if (names.length > 2) {
                fName = names[0];
                mName = names[1];
                lName = "";
                for (int i = 2; i < names.length; i++) {
                    lName += " " + names[i];
                }
            } else if (names.length == 2) {
                fName = names[0];
                mName = "";
                lName = names[1];
            } else {
                fName = fullName.trim();
                mName = "";
                lName = ".";
            }
            if (father) {
                fatherFirstName = fName;
                fatherLastName = lName;
            } else {
                firstName = fName;
                middleName = mName;
                lastName = lName;
            }
        }
    }

    /**
     * Reads "value" from a field object. Returns an empty string when the confidence is the string
     * "0", when isMasked is "yes", or when the field is missing, is not an object, or has no
     * value.
     */
    public String getValue(JSONObject jdata, String label) {
        if (jdata == null)
            return "";
        if (jdata.has(label)) {
            String value = "";
            try {
                JSONObject field = jdata.getJSONObject(label);
                if (field.has("conf")) {
                    String conf = field.getString("conf");
                    if (conf.equals("0"))
                        return "";
                }
                if (field.has("value")) {
                    if (field.has("isMasked")) {
                        try {
                            String isMasked = field.getString("isMasked");
                            if (isMasked.equals("yes"))
                                return "";
                        } catch (Exception e) {
                        }
                    }
                    return field.getString("value");
                }
            } catch (Exception ignored) {
            }
            return value;
        }
        return "";
    }

    /**
     * Reads a plain string entry rather than a field object; a missing or unreadable entry gives
     * an empty string.
     */
    public String getRawString(JSONObject jdata, String label) {
        if (jdata == null)
            return "";
        if (jdata.has(label)) {
            String value = "";
            try {
                return jdata.getString(label);
            } catch (Exception ignored) {
            }
            return value;
        }
        return "";
    }

    public String getFirstName() {
        return firstName;
    }
    public String getMiddleName() {
        return middleName;
    }
    public String getLastName() {
        return lastName;
    }
    public String getDocumentNumber() {
        return documentNumber;
    }
    public String getDateOfIssue() {
        return dateOfIssue;
    }
    public String getFatherFirstName() {return fatherFirstName;}
    public String getFatherLastName() {return fatherLastName;}
    public String getFullName() {return fullName;}
    public String getGender() {
        return gender;
    }
    public String getDateOfBirth() {
        return dateOfBirth;
    }
    public String getAddressLine1() {
        return addressLine1;
    }
    public String getAddressLine2() {
        return addressLine2;
    }
    public String getAddressLine3() {
        return addressLine3;
    }
    public String getDistrict() {
        return district;
    }
    public String getState() {
        return state;
    }
    public String getPin() {
        return pin;
    }

    public String getQrCode() {
        return qrCode;
    }
}
