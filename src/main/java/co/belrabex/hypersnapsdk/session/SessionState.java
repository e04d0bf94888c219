/*
 * Holds one shared session record: an enabled flag that starts true, an active flag that starts
 * false, a token, and a callback handler. getInstance creates it on first use and returns the same
 * object afterwards.
 */
package co.belrabex.hypersnapsdk.session;

import co.belrabex.hypersnapsdk.callback.SerializableCallback;

public class SessionState {

    boolean enabled = true;
    boolean active = false;
    String token;
    SerializableCallback handler;

    public boolean isActive() {
        return active;
    }

    public String getToken() {

        return token;
    }

    /**
     * The active flag and token are set together; the token stays null until this is called.
     */
    public void setSession(boolean active, String token) {
        this.active = active;
        this.token = token;
    }

    static SessionState instance;

    public static SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }

        return instance;
    }

    public void setHandler(SerializableCallback h) {
        this.handler = h;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public SerializableCallback getHandler() {
        return handler;
    }
}
