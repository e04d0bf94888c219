/*
 * Declares a single String-to-String transform; RequestExecutorImpl.transform delegates to it.
 */
package com.dratevan.vodafone.ekyc.core.verification.api;

public interface StringTransformer {
    public String transform(String value);
}
