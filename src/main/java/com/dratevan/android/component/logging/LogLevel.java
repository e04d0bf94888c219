/*
 * Ordered levels that AppLogger maps to Android priorities; OFF disables output.
 */
package com.dratevan.android.component.logging;

public enum LogLevel {
	VERBOSE, DEBUG, INFO, WARNING, ERROR, OFF
};
