package com.selvevel.vtomsdriverdispatch;

class FirstLocationEvent extends LocationEvent {
    public FirstLocationEvent(double lat, double lon, double angle, double speed)
    {
        super(lat, lon, angle, speed);
    }
}
