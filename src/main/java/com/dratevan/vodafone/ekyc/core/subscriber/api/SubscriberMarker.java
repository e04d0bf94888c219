/*
 * Declares no members; RequestDispatcher only stores one in a field and calls nothing on it.
 */
package com.dratevan.vodafone.ekyc.core.subscriber.api;

public interface SubscriberMarker {

}
