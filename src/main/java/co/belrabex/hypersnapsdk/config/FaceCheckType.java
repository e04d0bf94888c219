/*
 * Lists face check modes; HypersnapLauncher uses FACE_ID when the caller gives none.
 */
package co.belrabex.hypersnapsdk.config;

public enum FaceCheckType {
    FACE_ID,
    FACE_FACE,
    FACE_IDFACESTRING
}
