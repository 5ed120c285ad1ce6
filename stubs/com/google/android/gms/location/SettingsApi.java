// Stand-in for Google Play services' fused location API, which only talks to the Play services app on a phone:
// it is backed by the device's android.location.LocationManager (GPS provider). Written from this project's calls only.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {

    // SUCCESS while the device's location is on; the stand-in can't offer to switch it on
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        // The request is ignored; only whether location is on counts.
        LocationManager lm = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        int code = lm.isLocationEnabled() ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE;
        return new PendingResult<>(new LocationSettingsResult(new Status(code)));
    }
}
