/*
 * Integer codes for driver events, from 1 for login to 13 for ending a job, with 0 as none. Stored
 * codes depend on these numbers, so existing values must not change.
 */
package com.selvevel.vtomsdriverdispatch.models;

public final class LogEventTypes {

    public final static int _None = 0;
    public final static int DriverLogin = 1;
    public final static int DriverLogout = 2;
    public final static int DriverExit = 3;
    public final static int DriverGoesOffline = 4;
    public final static int DriverGoesOnline = 5;
    public final static int DriverLostGPS = 6;
    public final static int DriverRegainGPS = 7;
    public final static int DriverGetJobOffer = 8;
    public final static int DriverAcceptJob = 9;
    public final static int DriverRejectJob = 10;
    public final static int DriverStartJob = 11;
    public final static int DriverCancelJob = 12;
    public final static int DriverEndJob = 13;
}
