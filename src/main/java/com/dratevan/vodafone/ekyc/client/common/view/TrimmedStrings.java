/*
 * Holds seventeen string values. Each setter turns null, or the text "null" in any letter case,
 * into an empty string, and otherwise stores the argument exactly as passed, surrounding spaces
 * included. Values never set stay null, and the getters return the stored field.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

public class TrimmedStrings {
    /**
     * Each field is null until its setter runs, then empty or the passed text.
     */
    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private String fourthValue;
    private String fifthValue;
    private String sixthValue;
    private String seventhValue;
    private String eighthValue;
    private String ninthValue;
    private String tenthValue;
    private String eleventhValue;
    private String twelfthValue;
    private String thirteenthValue;
    private String fourteenthValue;
    private String fifteenthValue;
    private String seventeenthValue;
    private String sixteenthValue;


    /**
     * Example: "NULL" becomes "", null becomes "", and " abc " is kept as " abc " with its spaces.
     */
    public void setFirstValue(String pFirstValue) {
        // The check runs on the untrimmed text, so " null " with spaces does not equal "null" and
        // is stored as is.
        if (pFirstValue != null &&!pFirstValue.equalsIgnoreCase("null")) {
            String temp = pFirstValue.trim();
            this.firstValue = pFirstValue;
        }
        else this.firstValue = "";
    }

    /**
     * Same rule as setFirstValue, applied to the second value; every setter uses this same
     * parameter name.
     */
    public void setSecondValue(String pFirstValue) {
        if (pFirstValue != null && !pFirstValue.equalsIgnoreCase("null") ) {
            String temp = pFirstValue.trim();
            this.secondValue = pFirstValue;
        }
        else this.secondValue = "";
    }

    /**
     * Null, or "null" in any case, gives ""; any other text, empty or blank included, is kept.
     */
    public void setThirdValue(String pFirstValue) {
        if (pFirstValue != null && !pFirstValue.equalsIgnoreCase("null") )  {
            String temp = pFirstValue.trim();
            this.thirdValue = pFirstValue;
        }
        else this.thirdValue = "";
    }

    /**
     * An empty argument is neither null nor "null", so it is stored as the empty string too.
     */
    public void setFourthValue(String pFirstValue) {
        if (pFirstValue != null && !pFirstValue.equalsIgnoreCase("null") )  {
            String temp = pFirstValue.trim();
            this.fourthValue = pFirstValue;
        }
        else this.fourthValue = "";

    }

    /**
     * Blank input such as "   " passes the check and is stored with its spaces.
     */
    public void setFifthValue(String pFirstValue) {
        if (pFirstValue != null && !pFirstValue.equalsIgnoreCase("null") )  {
            String temp = pFirstValue.trim();
            this.fifthValue = pFirstValue;
        }
        else this.fifthValue = "";
    }

    /**
     * Writes only sixthValue; calling it twice keeps the later argument.
     */
    public void setSixthValue(String pFirstValue) {
        if (pFirstValue != null && !pFirstValue.equalsIgnoreCase("null") )  {
            String temp = pFirstValue.trim();
            this.sixthValue = pFirstValue;
        }
        else this.sixthValue = "";

    }

    /**
     * "Null" and "nULL" both become "" because the comparison ignores case.
     */
    public void setSeventhValue(String pFirstValue) {
        if (pFirstValue != null && !pFirstValue.equalsIgnoreCase("null") )  {
            String temp = pFirstValue.trim();
            this.seventhValue = pFirstValue;
        }
        else this.seventhValue = "";

    }

    /**
     * Same null and "null" mapping for the eighth value.
     */
    public void setEighthValue(String pFirstValue) {
        if (pFirstValue != null && !pFirstValue.equalsIgnoreCase("null") )  {
            String temp = pFirstValue.trim();
            this.eighthValue = pFirstValue;
        }
        else this.eighthValue = "";

    }

    /**
     * The field is never null after this call, whatever is passed.
     */
    public void setNinthValue(String pFirstValue) {
        if (pFirstValue != null&& !pFirstValue.equalsIgnoreCase("null") )   {
            String temp = pFirstValue.trim();
            this.ninthValue = pFirstValue;
        }
        else this.ninthValue = "";

    }

    /**
     * "nullx" or "null." differ from "null" and are kept.
     */
    public void setTenthValue(String pFirstValue) {
        if (pFirstValue != null && !pFirstValue.equalsIgnoreCase("null"))   {
            String temp = pFirstValue.trim();
            this.tenthValue = pFirstValue;
        }
        else this.tenthValue = "";
    }

    public void setEleventhValue(String pFirstValue) {
        if (pFirstValue != null  && !pFirstValue.equalsIgnoreCase("null")) {
            String temp = pFirstValue.trim();
            this.eleventhValue = pFirstValue;
        }
        else this.eleventhValue = "";
    }


    /**
     * Same mapping for the twelfth value; null input raises no exception.
     */
    public void setTwelfthValue(String pFirstValue) {
        if (pFirstValue != null && !pFirstValue.equalsIgnoreCase("null") )  {
            String temp = pFirstValue.trim();
            this.twelfthValue = pFirstValue;
        }
        else this.twelfthValue = "";

    }

    public void setThirteenthValue(String pFirstValue) {
        if (pFirstValue != null && !pFirstValue.equalsIgnoreCase("null") )  {
            String temp = pFirstValue.trim();
            this.thirteenthValue = pFirstValue;
        }
        else this.thirteenthValue = "";
    }

    public void setFourteenthValue(String pFirstValue) {
        if (pFirstValue != null && !pFirstValue.equalsIgnoreCase("null"))   {
            String temp = pFirstValue.trim();
            this.fourteenthValue = pFirstValue;
        }

        else this.fourteenthValue = "";

    }

    public void setFifteenthValue(String pFirstValue) {
        if (pFirstValue != null  && !pFirstValue.equalsIgnoreCase("null")) {
            String temp = pFirstValue.trim();

            this.fifteenthValue = pFirstValue;
        }
        else this.fifteenthValue = "";
    }

    /**
     * Stores sixteenthValue with the same mapping as the other setters.
     */
    public void setSixteenthValue(String pFirstValue) {
        if (pFirstValue != null  && !pFirstValue.equalsIgnoreCase("null")) {
            String temp = pFirstValue.trim();
            this.sixteenthValue = pFirstValue;
        }
        else this.sixteenthValue = "";
    }

    /**
     * Stores seventeenthValue with the same mapping.
     */
    public void setSeventeenthValue(String pFirstValue) {
        if (pFirstValue != null  && !pFirstValue.equalsIgnoreCase("null")) {
            String temp = pFirstValue.trim();
            this.seventeenthValue = pFirstValue;
        }
        else this.seventeenthValue = "";
    }



    /**
     * Returns null if setFirstValue was never called; otherwise "" or the exact stored text.
     */
    public String getFirstValue() {
        return firstValue;
    }
    public String getSecondValue() {
        return secondValue;
    }
    public String getThirdValue() {
        return thirdValue;
    }
    public String getFourthValue() {
        return fourthValue;
    }
    public String getFifthValue() {
        return fifthValue;
    }
    public String getSixthValue() {
        return sixthValue;
    }
    public String getSeventhValue() {
        return seventhValue;
    }
    public String getEighthValue() {
        return eighthValue;
    }
    public String getNinthValue() {
        return ninthValue;
    }
    public String getTenthValue() {
        return tenthValue;
    }
    public String getEleventhValue() {
        return eleventhValue;
    }
    public String getTwelfthValue() {
        return twelfthValue;
    }
    public String getThirteenthValue() {
        return thirteenthValue;
    }
    public String getFourteenthValue() {
        return fourteenthValue;
    }
    public String getFifteenthValue() {
        return fifteenthValue;
    }
    /**
     * Like every getter here, returns the field without trimming it.
     */
    public String getSeventeenthValue() {
        return seventeenthValue;
    }
}
