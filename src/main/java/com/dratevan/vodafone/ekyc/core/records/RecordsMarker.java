/*
 * Empty type with no methods; RecordsServiceImpl takes one in getInstance.
 */
package com.dratevan.vodafone.ekyc.core.records;

public interface RecordsMarker {
}
