/*
 * Location event subtype carrying the same latitude, longitude, speed and bearing.
 */
package com.selvevel.vtomsdriverdispatch;

class FirstLocationEvent extends LocationEvent {
    public FirstLocationEvent(double lat, double lon, double speed, double bearing)
    {
        super(lat, lon, speed, bearing);
    }
}
