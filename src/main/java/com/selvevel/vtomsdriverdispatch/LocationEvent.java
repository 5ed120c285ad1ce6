/*
 * Bundles one position fix, latitude, longitude, speed and bearing, all set together by its
 * constructor.
 */
package com.selvevel.vtomsdriverdispatch;

class LocationEvent {
    double lat;
    double lon;
    double speed;
    double bearing;

    public LocationEvent(double lat, double lon, double speed, double bearing)
    {
        this.lat = lat;
        this.lon = lon;
        this.speed = speed;
        this.bearing = bearing;
    }
}
