/*
 * Orders OfferModel objects by ascending sort order. It is a raw Comparator, so any element that
 * is not an OfferModel raises a ClassCastException in compare.
 */
package com.dratevan.vodafone.ekyc.client.sync;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;

import java.util.Comparator;

class OfferPriorityComparator implements Comparator
{
    /**
     * Stored by the constructor but never read by the comparison.
     */
    final BannerOfferStore handler;

    OfferPriorityComparator(BannerOfferStore handler)
    {
        this.handler = handler;
    }

    @Override
    public int compare(Object compareOffer1, Object compareOffer2)
    {
        return compareOffers((OfferModel) compareOffer1, (OfferModel) compareOffer2);
    }

    /**
     * Example: sort orders 3 and 5 give -1, so the offer with 3 sorts first. Equal orders give 0,
     * so a stable sort keeps their existing order.
     */
    public int compareOffers(OfferModel compareOffer1, OfferModel compareOffer2)
    {
    	// The log line computes the same comparison result that is returned on the next line.
    	AppLogger.debug("Log---> Compare " + Integer.valueOf(compareOffer1.getSortOrder()).compareTo(Integer.valueOf(compareOffer2.getSortOrder())));

        return Integer.valueOf(compareOffer1.getSortOrder()).compareTo(Integer.valueOf(compareOffer2.getSortOrder()));
    }

}
