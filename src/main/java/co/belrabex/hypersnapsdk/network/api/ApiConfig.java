/*
 * Holds a default base URL in a public static field that any code may read or reassign.
 */
package co.belrabex.hypersnapsdk.network.api;

public class ApiConfig {
    public static String baseUrl = "https://api.sdk.example/v1/";
}
