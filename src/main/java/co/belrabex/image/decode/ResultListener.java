/*
 * Callback receiving a single string result through onResult.
 */
package co.belrabex.image.decode;

public interface ResultListener {
    void onResult(String result);
}
