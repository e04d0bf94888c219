/*
 * Declares a generic single-method callback that receives one result value.
 */
package co.belrabex.hypersnapsdk.permission;

public interface ValueCallback<T> {
    void onResult(T result);
}
