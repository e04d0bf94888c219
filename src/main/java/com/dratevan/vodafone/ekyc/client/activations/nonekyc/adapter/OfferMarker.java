/*
 * Empty marker interface that declares no methods.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter;

public interface OfferMarker {
}
