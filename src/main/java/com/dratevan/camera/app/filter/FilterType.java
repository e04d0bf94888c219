/*
 * Names the filter kinds a caller can pick, starting with ORIGINAL.
 */
package com.dratevan.camera.app.filter;

public enum FilterType {

    ORIGINAL,
    CONTRAST_FILTER,
    EXPOSURE_FILTER,
    LIGHTEN_FILTER,
    INVERT_FILTER,
    GRAYSCALE_FILTER,
    BLACK_AND_WHITE_FILTER,

}
