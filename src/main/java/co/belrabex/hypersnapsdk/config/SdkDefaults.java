/*
 * Declares an empty public class with no fields or methods.
 */
package co.belrabex.hypersnapsdk.config;

public class SdkDefaults {
}
