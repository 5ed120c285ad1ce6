// Stand-in for Google Play services' fused location API, which only talks to the Play services app on a phone:
// it is backed by the device's android.location.LocationManager (GPS provider). Written from this project's calls only.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class LocationSettingsResult implements Result {
    private final Status status;

    LocationSettingsResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
