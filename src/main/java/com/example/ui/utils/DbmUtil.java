/*
 * Keeps one shared instance that registers a PhoneStateListener for signal strength changes and
 * turns each update into a dBm number for the current DbmListener. getInstance creates the
 * instance with the first Context and swaps the listener on every call, and start must then be
 * called before any update arrives. The dBm value depends on network type: a token of the
 * SignalStrength text for LTE, an operator-dependent reading for four 3G types, and a conversion
 * from the GSM ASU value otherwise.
 */
package com.example.ui.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class DbmUtil {
    private static DbmUtil instance;
    /**
     * Static and replaced on every getInstance call, so only the most recent caller receives dBm
     * updates.
     */
    private static DbmListener listener;
    private TelephonyManager tm;
    private PhoneStateListener mylistener;

    private DbmUtil(Context context) {
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mylistener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                String str = signalStrength.toString();
                String[] parts = str.split(" ");
                int asu = 0;
                int dbm = 0;
                if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                    try {
                        // Takes the tenth space-separated token of SignalStrength.toString() as
                        // the LTE dBm.
                        dbm = Integer.parseInt(parts[9]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        // dbm stays 0 when the token is missing or not numeric.
                    }
                } else if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
                    String operators = DeviceUtil.getOperators(context);
                    if (operators == "中国移动") {

                    } else if (operators == "中国联通") {
                        dbm = signalStrength.getCdmaDbm();
                    } else if (operators == "中国电信") {
                        dbm = signalStrength.getEvdoDbm();
                    }
                } else {
                    asu = signalStrength.getGsmSignalStrength();
                    // Converts ASU to dBm: for asu 10, -113 + 2 * 10 gives -93.
                    dbm = -113 + 2 * asu;
                }
                if (listener != null) {
                    // The TelephonyManager and this listener are handed over too, so the receiver
                    // can call listen on them itself.
                    listener.getDbm(dbm, tm, mylistener);
                }
            }
        };

    }

    public static DbmUtil getInstance(Context context, DbmListener dbmListener) {
        synchronized (DbmUtil.class) {
            if (instance == null) {
                // The Context from the first call is captured by the listener for the operator
                // lookup, and Contexts passed in later calls are ignored.
                instance = new DbmUtil(context);
            }
        }
        // Assigned outside the synchronized block, so concurrent callers can overwrite each
        // other's listener.
        listener = dbmListener;
        return instance;
    }

    public void start() {
        tm.listen(mylistener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public interface DbmListener {
        void getDbm(int dbm, TelephonyManager tm, PhoneStateListener myListener);
    }
}
