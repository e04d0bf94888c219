/*
 * The four document families that detectKind recognises from a result's type.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

public enum DocumentKind {
    Aadhaar,
    Passport,
    Pan,
    VoterId,
}
