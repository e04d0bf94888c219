/*
 * Enumerates quality levels, with ALL offered beside three tiers.
 */
package com.dratevan.camera.app.option;

public enum Quality {

    ALL,
    HIGH,
    MEDIUM,
    LOW
}
