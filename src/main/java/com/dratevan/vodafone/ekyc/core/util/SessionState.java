/*
 * Keeps one process-wide boolean flag in a lazily created singleton; it reads false until setFlag
 * changes it.
 */
package com.dratevan.vodafone.ekyc.core.util;

public class SessionState {

    private static SessionState instance = null;
    private boolean flag = false;

    private SessionState() {
    }


    /**
     * Synchronized, so threads that race on the first call still share a single instance.
     */
    public static synchronized SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
