// Stand-in for com.google.android.gms.location.LocationSettingsStatusCodes (Play services location).
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {

    public static final int RESOLUTION_REQUIRED = 6;

    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;
}
