// Stand-in for the Google Maps Android API, which draws through the Play services app that can't be had here: it draws
// nothing, but keeps what the app sets (markers, their positions, icons and titles, the camera). Written from this project's calls only.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions snippet(String text) {
        return this;
    }
}
