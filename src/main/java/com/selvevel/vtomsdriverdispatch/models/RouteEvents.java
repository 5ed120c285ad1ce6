package com.selvevel.vtomsdriverdispatch.models;

//if this is zero then its not waiting for the driver, its for the route
final class RouteEvents {
    static final int Route = 0;
    static final int WaitStart =1;
    static final int WaitEnd=2;
}
