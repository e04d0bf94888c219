/*
 * Holds process-wide connect, read and write timeouts in static fields that start at 30, 120 and
 * 120 and are replaced together through setTimeouts.
 */
package co.belrabex.hypersnapsdk.service.network;

/**
 * Connect, read and write timeouts in seconds for every face-service call.
 */
public class NetworkTimeouts {
    private static int connectTimeout = 30;
    private static int readTimeout = 120;
    private static int writeTimeout = 120;

    /**
     * Stores the three values exactly as given; nothing here checks for zero or negative numbers.
     */
    public static void setTimeouts(int connect, int read, int write) {
        connectTimeout = connect;
        readTimeout = read;
        writeTimeout = write;
    }

    public static int getConnectTimeout() {
        return connectTimeout;
    }

    public static int getReadTimeout() {
        return readTimeout;
    }

    public static int getWriteTimeout() {
        return writeTimeout;
    }
}
