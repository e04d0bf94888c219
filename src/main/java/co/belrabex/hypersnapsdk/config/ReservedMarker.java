/*
 * Declares an empty package-private class with no fields or methods.
 */
package co.belrabex.hypersnapsdk.config;

class ReservedMarker {
}
