// Stand-in for the Google Maps Android API, which draws through the Play services app that can't be had here: it draws
// nothing, but keeps what the app sets (markers, their positions, icons and titles, the camera). Written from this project's calls only.
package com.google.android.gms.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
