/*
 * Lists liveness modes; getLivenessTypeName maps each to its name.
 */
package co.belrabex.hypersnapsdk.config;

public enum LivenessType {
    NONE,
    TEXTURELIVENESS
}
