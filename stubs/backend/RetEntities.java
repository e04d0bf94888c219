// Stand-in for the operator's back end: the SMS forms (RET, outstation-number activation), their synced config and the messages they send.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * c/RET/view/ActivityRET and c/happy_to_help/view/ActivateOutstationNoActivity build their fields
 * from the metaData values "RET-config" and "ACTOSN-config": {"fields": "[{displayName, hint,
 * keyboard, code, seqID, isMandatory, validation, type, maxlength}...]" (a JSON array as text),
 * "msgFormat": the SMS with each field as $code$, "to": the number that takes it}. The filled SMS
 * goes out through SmsManager; the SMS network (devices.SmsCentre) hands it to receiveSms, which
 * reads the fields back by the form's format and keeps them as a submission under the form's name
 * ("RET", "ACTOSN").
 */
public final class RetEntities {

    /** The config keys of the SMS forms; the form's name is the key without "-config". */
    static final String[] FORMS = { "RET-config", "ACTOSN-config" };

    /** A field's place in a form's msgFormat. */
    static final Pattern CODE = Pattern.compile("\\$(\\w+)\\$");

    private RetEntities() {
    }

    /** The two forms' config (called from Records.seed). */
    static void seed(Records records) {
        try {
            JSONArray ret = new JSONArray();
            // listed out of order: the screen sorts them by seqID
            ret.put(field("Amount", "Amount in Rs", "number", "AMOUNT", "2", "Y", "^[1-9][0-9]{0,4}$", "5"));
            ret.put(field("Customer mobile number", "10 digit number", "number", "MSISDN", "1", "Y", "^[6-9][0-9]{9}$", "10"));
            records.putConfig("RET-config", new JSONObject().put("fields", ret.toString())
                    .put("msgFormat", "RET $MSISDN$ $AMOUNT$").put("to", "55199").toString());

            JSONArray actosn = new JSONArray();
            actosn.put(field("Outstation mobile number", "10 digit number", "number", "OSN", "1", "Y", "^[6-9][0-9]{9}$", "10"));
            actosn.put(field("SIM number (last 6 digits)", "6 digits", "number", "SIM", "2", "Y", "^[0-9]{6}$", "6"));
            actosn.put(field("Customer PIN code", "Optional", "number", "PIN", "3", "N", "^[1-9][0-9]{5}$", "6"));
            records.putConfig("ACTOSN-config", new JSONObject().put("fields", actosn.toString())
                    .put("msgFormat", "ACTOSN $OSN$ $SIM$ $PIN$").put("to", "55333").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject field(String displayName, String hint, String keyboard, String code, String seqID,
            String isMandatory, String validation, String maxlength) throws JSONException {
        return new JSONObject().put("displayName", displayName).put("hint", hint).put("keyboard", keyboard)
                .put("code", code).put("seqID", seqID).put("isMandatory", isMandatory).put("validation", validation)
                .put("type", "editText").put("maxlength", maxlength);
    }

    /**
     * An SMS to a number of the back end: true when one of the forms takes SMS at that number (the
     * network then reports it delivered). A message that follows the form's format (its text with
     * a word, maybe empty, for each $CODE$; the rest compared ignoring case) is kept under the
     * form's name as {to, text, CODE: value ...}.
     */
    public static boolean receiveSms(Records records, String to, String text) {
        for (String key : FORMS) {
            try {
                JSONObject form = new JSONObject(records.config(key));
                if (!form.optString("to").equals(to))
                    continue;
                List<String> codes = new ArrayList<String>();
                StringBuilder pattern = new StringBuilder();
                Matcher code = CODE.matcher(form.getString("msgFormat"));
                int end = 0;
                while (code.find()) {
                    pattern.append(Pattern.quote(form.getString("msgFormat").substring(end, code.start()))).append("(\\S*)");
                    codes.add(code.group(1));
                    end = code.end();
                }
                pattern.append(Pattern.quote(form.getString("msgFormat").substring(end)));
                Matcher message = Pattern.compile(pattern.toString(), Pattern.CASE_INSENSITIVE).matcher(text);
                if (message.matches()) {
                    JSONObject submitted = new JSONObject().put("to", to).put("text", text);
                    for (int i = 0; i < codes.size(); i++)
                        submitted.put(codes.get(i), message.group(i + 1));
                    records.submit(key.substring(0, key.length() - "-config".length()), submitted);
                }
                return true;
            } catch (JSONException e) {
                // no such form in the config
            }
        }
        return false;
    }
}
