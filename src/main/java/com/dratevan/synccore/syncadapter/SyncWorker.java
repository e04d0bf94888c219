package com.dratevan.synccore.syncadapter;

/**
 * The sync adapter that SyncSettings hands out through getAdapter. No adapter is ever set, so
 * getAdapter returns null and nothing calls into this type.
 */
public interface SyncWorker {
}
