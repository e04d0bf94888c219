/*
 * Contract for sending a body to a configured URL; NetworkRequest uses the second argument of send
 * as a header value, not as a name.
 */
package com.dratevan.synccore.sync.network;

import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.RequestData;
import com.dratevan.network.communication.Response;

public interface RequestSender {
    Response send(String body, String parameterName);

    void setClient(Communicable client);

    void setUrl(String string);

    void setParams(RequestData params);

    String getUrl();

}
