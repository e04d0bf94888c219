/*
 * Holds an immutable status code and message for callbacks; the no-argument constructor leaves
 * code 0 and message null.
 */
package co.belrabex.hypersnapsdk.config;

public class StatusInfo {
    private int code;
    private String message;

    public StatusInfo(){

    }

    public StatusInfo(int code, String message){
        this.code = code;
        this.message = message;
    }

    public int getCode(){
        return this.code;
    }

    public String getMessage(){
        return this.message;
    }
}
