/*
 * Turns a document spec and a liveness type into the strings analytics events carry. A null spec
 * gives an empty string, and so does a null liveness type or any type other than NONE and
 * TEXTURELIVENESS.
 */
package co.belrabex.hypersnapsdk.utils;

import co.belrabex.hypersnapsdk.config.DocumentSpec;
import co.belrabex.hypersnapsdk.config.LivenessType;

/**
 * Names that analytics events carry for document types and liveness modes.
 */
public class NameUtils {
    public static String getDocumentTypeName(DocumentSpec documentSpec) {
        return documentSpec == null ? "" : documentSpec.name();
    }

    public static String getLivenessModeName(LivenessType livenessType) {
        if (livenessType == LivenessType.NONE) return "NONE";
        if (livenessType == LivenessType.TEXTURELIVENESS) return "TEXTURELIVENESS";
        return "";
    }
}
