package com.selvevel.vtomsdriverdispatch.models;

final class FareModes {
    /*
     0 = manual
     1 = automatic and no wait
     2 = automatic and wait
     3 = disabled
     4 = automatic and wait, free return
     */
    public final static int Manual = 0;
    public final static int AutomaticDistance = 1;
    public final static int AutomaticDistanceWait = 2;
    public final static int Disabled = 3;

    public final static int AutomaticDistanceWaitFreeReturn = 4;
}
