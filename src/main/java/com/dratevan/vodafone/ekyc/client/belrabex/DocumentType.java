/*
 * Lists the capturable KYC document kinds. Each constant carries a type name, an index, a ratio,
 * an endpoint, a screen title, per-side instructions and side labels, all fixed at construction.
 * Each also has enabled, key and countryCode settings that change through setters. Enum constants
 * are single shared instances, so a change made anywhere is seen by every caller in the process.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

public enum DocumentType {

    PASSPORT("PASSPORT", 2, 0.67d, "https://vil-docs.belrabex.co/v2.0/readKYC",  "Passport Capture",
            getDefaultInstructions(),
            new String[]{"Front side", "Back side"}),
    PANFRONT("PAN", 2, 0.625, "https://vil-docs.belrabex.co/v2.0/readKYC", "PAN Capture",
            getDefaultInstructions(),
            new String[]{"Front side", "Back side"}),
    OTHER("OTHER", 2, 0.625, "", "Capture Doc",
            getDefaultInstructions(),
            new String[]{"Front side", "Back side"}),
    AADHAAR("AADHAAR", 2, 0.625, "https://vil-docs.belrabex.co/v2.0/readKYC", "Aadhaar Capture",
            getDefaultInstructions(),
            new String[]{"Front side", "Back side"}),
    VOTERID("VOTERID", 2, 1.4, "https://vil-docs.belrabex.co/v2.0/readKYC", "Voter Id Capture",
            getDefaultInstructions(),
            new String[]{"Front side", "Back side"});

    String typeName;
    int index;
    double ratio;
    String apiUrl;
    int minImages;
    String[] instructions;
    String[] sideLabels;
    String title;
    /**
     * Starts false until setEnabled is called, so every type begins disabled.
     */
    boolean enabled;
    String countryCode;
    String key;

    /**
     * Returns the stored array itself, so edits by a caller persist on the shared constant.
     */
    public String[] getInstructions() {
        return instructions;
    }

    public String[] getSideLabels() {
        return sideLabels;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Decides from the constant rather than from the stored fields: PANFRONT yields 1, and every
     * other type yields 2.
     */
    public int getImageCount() {
        switch (this) {
            case PANFRONT:
                return 1;
            default:
                return 2;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getTypeName() {
        return this.typeName;
    }

    DocumentType(String typeName, int index, double ratio, String apiUrl, String title, String[] instructions, String[] sideLabels) {
        this.typeName = typeName;
        this.index = index;
        this.apiUrl = apiUrl;
        this.minImages = minImages;
        this.instructions = instructions;
        this.sideLabels = sideLabels;
        this.ratio = ratio;
        this.title = title;
    }

    /**
     * A static method, not a static field, so the constant initializers can call it. Each call
     * builds a new two-entry array, one entry per side label.
     */
    private static String[] getDefaultInstructions(){
        return new String[]{
                "Make sure your document is without any glare and is fully inside",
                "Make sure your document is without any glare and is fully inside"};
    }


}
