// Stand-in for Google Play services' fused location API, which only talks to the Play services app on a phone:
// it is backed by the device's android.location.LocationManager (GPS provider). Written from this project's calls only.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;
}
