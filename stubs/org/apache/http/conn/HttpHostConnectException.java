// Stand-in for org.apache.http.conn.HttpHostConnectException (Apache HttpClient; android-all lacks it, and the
// served httpclient duplicates android-all): a refused connection to a host.
package org.apache.http.conn;

import java.net.ConnectException;

public class HttpHostConnectException extends ConnectException {

    public HttpHostConnectException(String message) {
        super(message);
    }
}
