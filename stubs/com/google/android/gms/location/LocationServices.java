// Stand-in for Google Play services' fused location API, which only talks to the Play services app on a phone:
// it is backed by the device's android.location.LocationManager (GPS provider). Written from this project's calls only.
package com.google.android.gms.location;

public class LocationServices {
    /**
     * A plain string, where Play services has an Api object.
     */
    public static final Object API = "LocationServices.API";
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final SettingsApi SettingsApi = new SettingsApi();
}
