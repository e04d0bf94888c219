/*
 * Subclasses FileProvider without adding or overriding anything, so it behaves exactly as
 * FileProvider.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
