/*
 * Holds an integer response code with a plain getter and setter.
 */
package co.belrabex.hypersnapsdk.response;

public class BaseResponse {
    int code;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
