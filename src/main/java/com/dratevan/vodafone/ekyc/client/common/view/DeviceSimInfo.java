/*
 * Lazily builds one shared record of the phone's device identifiers and SIM-ready flags for two
 * SIM slots. The first getInstance call reads the standard single-SIM values from
 * TelephonyManager. It then tries the per-slot methods by reflection: first the getDeviceIdGemini
 * and getSimStateGemini names, and if those fail, getDeviceId and getSimState with an int slot
 * argument. Each helper turns any reflection failure into a ReflectiveCallException so the caller
 * can move on to the next name. Later calls return the cached instance and ignore the context
 * passed in.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public final class DeviceSimInfo {
    private static DeviceSimInfo instance = null;
    private String deviceId = null;
    private String deviceIdSlot2 = null;
    private boolean sim1Ready = false;
    private boolean sim2Ready = false;

    public boolean getSim1Ready() {
        return sim1Ready;
    }

    public boolean getSim2Ready() {
        return sim2Ready;
    }

    private DeviceSimInfo() {
        super();
    }

    public static DeviceSimInfo getInstance(final Context context) {
        // Initialization runs only on the first call and nothing here updates the fields
        // afterwards, so later changes in SIM state are not reflected in this instance.
        if (instance == null) {
            instance = new DeviceSimInfo();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            instance.deviceId = tm.getDeviceId();

            // For dual sim phones
            instance.deviceIdSlot2 = null;
            try {
                // If slot 0 succeeds but slot 1 fails, deviceId already holds the slot 0 result
                // when the fallback starts. A fallback that also fails leaves whatever values were
                // assigned before its failure.
                instance.deviceId = getDeviceIdForSlot(context,
                        "getDeviceIdGemini", 0);
                instance.deviceIdSlot2 = getDeviceIdForSlot(context,
                        "getDeviceIdGemini", 1);
            } catch (ReflectiveCallException e) {
                // THINK XXX Such phones are given the slot default index
                e.printStackTrace();
                try {
                    instance.deviceId = getDeviceIdForSlot(context,
                            "getDeviceId", 0);
                    instance.deviceIdSlot2 = getDeviceIdForSlot(context,
                            "getDeviceId", 1);
                } catch (ReflectiveCallException e2) {
                    // THINK XXX Such phones are given the slot default index
                    e2.printStackTrace();
                }
            }

            // For dual sim phones
            instance.sim1Ready = (tm.getSimState() == TelephonyManager.SIM_STATE_READY);
            instance.sim2Ready = false;
            try {
                instance.sim1Ready = isSimReadyForSlot(context,
                        "getSimStateGemini", 0);
                instance.sim2Ready = isSimReadyForSlot(context,
                        "getSimStateGemini", 1);
            } catch (ReflectiveCallException e) {
                // THINK XXX Such phones are given the slot default index
                e.printStackTrace();
                try {
                    instance.sim1Ready = isSimReadyForSlot(context,
                            "getSimState", 0);
                    instance.sim2Ready = isSimReadyForSlot(context,
                            "getSimState", 1);
                } catch (Exception e2) {
                    // THINK XXX Such phones are given the slot default index
                    e2.printStackTrace();
                }
            }

        }
        return instance;
    }

    /**
     * Calls the named TelephonyManager method with the slot index and returns its result as a
     * string, or null when the method returns null. Class.forName on the runtime class name finds
     * methods that a vendor subclass declares. A missing method, a wrong signature or an exception
     * inside the call all become a ReflectiveCallException carrying the method name.
     */
    private static String getDeviceIdForSlot(final Context context,
                                             String name, int slot) throws ReflectiveCallException {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> telephonyClass = Class.forName(tm.getClass().getName());
            Class<?>[] parameter = new Class[] { int.class };
            Method mthdGetDeviceId = telephonyClass.getMethod(name, parameter);
            Object[] objParameter = new Object[1];
            objParameter[0] = slot;
            Object objIccid = mthdGetDeviceId.invoke(tm, objParameter);
            return objIccid != null ? objIccid.toString() : null;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ReflectiveCallException(name);
        }
    }

    /**
     * Makes the same reflective call as getDeviceIdForSlot, but reads the result as an int SIM
     * state. It returns true only for SIM_STATE_READY and false for a null result. A result that
     * does not parse as an int is rethrown as ReflectiveCallException.
     */
    private static boolean isSimReadyForSlot(final Context context,
                                             String name, int slot) throws ReflectiveCallException {
        boolean retVal = false;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> telephonyClass = Class.forName(tm.getClass().getName());
            Class<?>[] parameter = new Class[] { int.class };
            Method mthdGetDeviceId = telephonyClass.getMethod(name, parameter);
            Object[] objParameter = new Object[1];
            objParameter[0] = slot;
            Object objIccid = mthdGetDeviceId.invoke(tm, objParameter);
            if (objIccid != null) {
                int simState = Integer.parseInt(objIccid.toString());
                retVal = (simState == TelephonyManager.SIM_STATE_READY);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ReflectiveCallException(name);
        }
        return retVal;
    }
}
