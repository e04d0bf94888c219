/*
 * Orders RetField entries by numeric seqID, so "2" sorts before "10".
 */
package com.dratevan.vodafone.ekyc.client.RET.view;

import java.util.Comparator;

final class RetFieldComparator implements Comparator<RetField> {
    @Override
    public int compare(RetField p1, RetField p2) {
        return compareSeqId(p1, p2);
    }

    public int compareSeqId(RetField p1, RetField p2) {
        // Both seqIDs must parse as integers, or the sort throws.
        return Integer.parseInt(p1.getSeqID()) - Integer.parseInt(p2.getSeqID());
    }
}
