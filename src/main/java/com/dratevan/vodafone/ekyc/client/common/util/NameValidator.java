/*
 * Static checks for name fields that read an EditText and return true on success; on failure they
 * focus a field and show a toast giving the reason. validateNoiseString, validateConsonantRun,
 * validateNameLengths and validateVowelsAndConsonants each test their own rules and do not call
 * one another, so callers combine them as needed. sanitizeText normalises a string without
 * touching any UI. The regex patterns are set once in the static initialiser.
 */
package com.dratevan.vodafone.ekyc.client.common.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

public class NameValidator {

    private static String noiseRegexPattern;
    private static String vowelPattern;
    private static String consonantPattern;
    private static String shortkeyboardSequence[] = {"asd", "sdf", "dfg", "fgh", "ghj", "hjk", "jkl", "qwe", "wer",
            "ert", "rty", "tyu",
            "yui", "uio", "iop", "zxc", "xcv", "cvb", "vbn", "bnm"};
    /**
     * Four-key runs along keyboard rows, including runs that wrap from the end of one row to the
     * next, such as iopa and lzxc.
     */
    private static String keyboardSequence[] = {"qwer", "wert", "erty", "rtyu", "tyui", "yuio", "uiop", "asdf",
            "sdfg", "dfgh", "iopa", "opas", "pasd", "jklz", "klzx", "lzxc", "fghj", "ghjk", "hjkl", "zxcv", "xcvb",
            "cvbn", "vbnm", "QWER", "WERT", "ERTY", "RTYU", "TYUI", "YUIO", "UIOP", "IOPA", "OPAS", "PASD", "ASDF",
            "SDFG", "DFGH", "FGHJ", "GHJK", "HJKL", "JKLZ", "KLZX", "LZXC", "ZXCV", "XCVB", "CVBN", "VBNM"};

    private static String repeatedCharPattern;
    private static String minLetterPattern;
    private static String minLetterPatternAlt;

    static {
        // Fails any input with five non-vowel letters in a row; y counts as a consonant here.
        noiseRegexPattern = "(?!.*[a-z||A-Z&&[^aeiouAEIOU]]{5}).*";
        vowelPattern = "(?=.*[aeiouAEIOU]).*";
        // Needs at least one character that is not a vowel, so a digit or a space also satisfies
        // it.
        consonantPattern = "(?=.*[^aeiouAEIOU]).*";
        repeatedCharPattern = ".*([a-zA-Z0-9])\\1\\1+.*";
        // Needs two letters anywhere in the string, not necessarily adjacent, so a1b passes.
        minLetterPattern = "(?=(.*[a-zA-Z]){2}).*";
        minLetterPatternAlt = "(?=(.*[a-zA-Z]){2}).*";
    }

    public static boolean validateNoiseString(Context context, EditText editField, String name,
                                              String type) {
        boolean result = false;
        String input = editField.getText().toString().trim().toLowerCase();
        // The literal text null, in any case, counts as empty, as does an all-space entry that
        // trim reduces to nothing.
        if (!input.equals("") && !input.equals("null")) {
            // Repeated runs are tested before keyboard runs, so aaaqwer reports the repeat message
            // rather than the noise message.
            if (!input.matches(repeatedCharPattern)) {
                for (int i = 0; i < keyboardSequence.length; i++) {
                    if (input.contains(keyboardSequence[i])) {
                        editField.requestFocus();
                        Toast.makeText(context, name + " " + type
                                + " Should not contain Noise String", Toast.LENGTH_SHORT).show();
                        result = false;
                        return result;
                    } else if (input.equalsIgnoreCase(keyboardSequence[i])) {
                        editField.requestFocus();
                        Toast.makeText(context, name + " " + type
                                + " Should not contain Noise String", Toast.LENGTH_SHORT).show();
                        result = false;
                        return result;
                    }

                }
                result = true;
            } else {
                editField.requestFocus();
                Toast.makeText(context, name + " " + type
                        + " should not contain 3 or more consecutive characters", Toast.LENGTH_SHORT).show();
                result = false;
            }
        } else {
            editField.requestFocus();
            Toast.makeText(context, name + " " + type + " should not empty",
                    Toast.LENGTH_SHORT).show();
            result = false;
        }
        return result;
    }

    public static boolean validateConsonantRun(Context context, EditText editField, String name,
                                               String type) {
        boolean result = false;
        String input = editField.getText().toString().trim().toLowerCase();
        // Example: strength passes because its runs are str and ngth, but lynchs fails, since y
        // counts and gives six in a row.
        if (input.matches(noiseRegexPattern)) {
            result = true;
        } else {
            editField.requestFocus();
            Toast.makeText(context, name + " " + type
                    + " should not contain 5 or more consecutive consonants", Toast.LENGTH_SHORT).show();
            result = false;
        }
        return result;
    }

    public static boolean validateNameLengths(Context context, EditText FirstName, EditText LastName,
                                              String name) {
        boolean test = false;
        // Only the first name is lowercased and neither name is trimmed; spaces count as
        // characters but never as letters.
        String first_name = FirstName.getText().toString().toLowerCase();
        String last_name = LastName.getText().toString();
        // Passes when either name has at least two letters: A with B fails, A with Bo passes.
        if (first_name.matches(minLetterPatternAlt) || last_name.matches(minLetterPattern)) {
            if (last_name.matches(minLetterPatternAlt) || first_name.matches(minLetterPattern)) {
                test = true;
            } else {
                FirstName.requestFocus();
                Toast.makeText(context,
                        name + " Last name length is 1 then first name should not be less than 2 characters",
                        Toast.LENGTH_LONG).show();
                test = false;
            }
        } else {
            FirstName.requestFocus();
            Toast.makeText(context,
                    name + " First name length is 1 then Last name should not be less than 2 characters",
                    Toast.LENGTH_LONG).show();
            test = false;
        }

        return test;
    }

    public static boolean validateVowelsAndConsonants(Context context, EditText FirstName,
                                                      EditText LastName, String fieldLabel) {
        boolean value = false;
        String first_name = FirstName.getText().toString().trim().toLowerCase();
        String last_name = LastName.getText().toString().trim().toLowerCase();
        // Names are joined before testing, so a vowel in one name and a consonant in the other
        // suffice, e.g. Ai with Ng. An empty pair fails the consonant test first.
        String temp = first_name + last_name;
        if (temp.matches(consonantPattern)) {
            if (temp.matches(vowelPattern)) {
                value = true;
            } else {
                FirstName.requestFocus();
                Toast.makeText(context, fieldLabel + " name should have at least 1 Vowel", Toast.LENGTH_SHORT)
                        .show();
                value = false;
            }
        } else {
            FirstName.requestFocus();
            Toast.makeText(context, fieldLabel + " name should have at least 1 Consonant", Toast.LENGTH_SHORT).show();
            value = false;
        }
        return value;
    }

    public static String sanitizeText(String textString, String specialCharsToRemove) {
        String output;

        // Trims, then collapses each whitespace run to one space, so '  a   b ' becomes 'a b',
        // then deletes characters matched by a class built around specialCharsToRemove. That
        // argument is inserted unescaped, so characters such as ] or \ change the class;
        // textString must be non-null.
        output = new String(textString.trim()).replaceAll("\\s+", " ")
                .replaceAll("[~" + "[" + "^\\s" + specialCharsToRemove + "]" + "+" + "~]", "");

        return output;
    }
}
