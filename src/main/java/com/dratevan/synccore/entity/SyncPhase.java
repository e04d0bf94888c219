/*
 * Ordered steps of one entity sync; each ordinal sets a progress fifth.
 */
package com.dratevan.synccore.entity;

public enum SyncPhase {
	INIT, ADD, MODIFY, DELETE, COMPLETE
}
