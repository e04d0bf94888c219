package com.dratevan.device.utility;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.dratevan.android.component.logging.AppLogger;

/**
 * Provides current signal strength of the cellular connection, uses input from {@link
 * TelephonyManager} to work out signal strength for all generations from 2g to 4g.
 */
public class SignalStrengthListener extends PhoneStateListener {

    /**
     * Cellular signal level, 0-4 with 0 being no signal and 4 being max signal
     */
    int signalLevel = 0;
    /**
     * {@link Context} from client
     */
    Context context;

    /**
     * Constructor requiring client context
     *
     * @param context client context
     */
    public SignalStrengthListener(Context context) {
        this.context = context;
        // The initial level comes from the cell info query. After that, only
        // onSignalStrengthsChanged updates it.
        this.signalLevel = getCellSignalLevel(this.context);
    }

    /**
     * Calculates signal strength for 2g connections
     *
     * @param signalStrength strength of the signal
     */
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // Uses the platform level where available; otherwise picks the reading matching the
        // current network generation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.signalLevel = signalStrength.getLevel();
        } else {
            String generation = getNetworkGeneration(this.context);
            if (generation.equals("4G") || generation.equals("CDMA")) {
                this.signalLevel = getCellSignalLevel(this.context);
            } else {
                this.signalLevel = toSignalLevel(signalStrength.getGsmSignalStrength());
            }
        }
    }

    /**
     * Calculates signal level using asu of the signal
     *
     * @param asu strength of the signal in asu
     *
     * @return signal level, 0-4, 0 being no signal and 4 being best signal
     */
    public int toSignalLevel(int asu) {
        // Mapping: 0–2 gives 0, 3–4 gives 1, 5–7 gives 2, 8–11 gives 3, and 12 or above gives 4.
        // 99 is the value reported when the strength is unknown, so it also gives 0. Example: asu
        // 10 gives 3.
        int signal = 0;
        if (asu <= 2 || asu == 99) {
            signal = 0;
        } else {
            if (asu >= 12) {
                signal = 4;
            } else {
                if (asu >= 8) {
                    signal = 3;
                } else {
                    if (asu >= 5) {
                        signal = 2;
                    } else {
                        signal = 1;
                    }
                }
            }
        }
        return signal;
    }

    /**
     * Gets the data network, i.e. 2G, 3G, 4G, CDMA or Unknown if not available
     *
     * @param context client context
     *
     * @return generation of the data network
     */
    public static String getNetworkGeneration(Context context) {
        // Network types not listed, including any added in later API levels, yield "Unknown". Only
        // NETWORK_TYPE_CDMA yields "CDMA". 1xRTT counts as 2G, and the EVDO and eHRPD types count
        // as 3G.
        String generation;
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                generation = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                generation = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                generation = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                generation = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                generation = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                generation = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                generation = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                generation = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                generation = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                generation = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                generation = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                generation = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                generation = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                generation = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                generation = "3G";
                break;
            default:
                generation = "Unknown";
        }
        return generation;
    }

    /**
     * Gets the current strength of the data signal. A level from 0 to 4 is returned where 0 is
     * worst and 4 is best. For 2G and 3G, 0 is returned on API versions below 18.
     *
     * @param context client context
     *
     * @return strength of the signal
     */
    public int getCellSignalLevel(Context context) {
        // Reads only the first entry of getAllCellInfo and casts it to the class matching the
        // generation. If that entry is another cell type, or the list is null, the exception is
        // caught and 0 is returned. So 0 means either no signal or no usable reading. An "Unknown"
        // generation also gives 0.
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (getNetworkGeneration(context).equals("3G")) {
                // The WCDMA cell info class exists only from API 18, so older releases get 0 here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (mTelephonyManager.getAllCellInfo().size() > 0) {
                        CellInfoWcdma cellinfowcdma = (CellInfoWcdma) mTelephonyManager.getAllCellInfo().get(0);
                        if (cellinfowcdma == null) {
                            return 0;
                        } else {
                            return cellinfowcdma.getCellSignalStrength().getLevel();
                        }
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }

            } else if (getNetworkGeneration(context).equals("2G")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (mTelephonyManager.getAllCellInfo().size() > 0) {
                        CellInfoGsm cellinfogsm = (CellInfoGsm) mTelephonyManager.getAllCellInfo().get(0);
                        return cellinfogsm.getCellSignalStrength().getLevel();
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            } else if (getNetworkGeneration(context).equals("4G")) {
                if (mTelephonyManager.getAllCellInfo().size() > 0) {
                    CellInfoLte cellinfolte = (CellInfoLte) mTelephonyManager.getAllCellInfo().get(0);
                    return cellinfolte.getCellSignalStrength().getLevel();
                } else {
                    return 0;
                }
            } else if (getNetworkGeneration(context).equals("CDMA")) {
                if (mTelephonyManager.getAllCellInfo().size() > 0) {
                    CellInfoCdma cellinfogsm = (CellInfoCdma) mTelephonyManager.getAllCellInfo().get(0);
                    return cellinfogsm.getCellSignalStrength().getLevel();
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return 0;
    }
}
