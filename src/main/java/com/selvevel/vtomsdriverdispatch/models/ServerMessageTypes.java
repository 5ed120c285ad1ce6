package com.selvevel.vtomsdriverdispatch.models;

final class ServerMessageTypes {
    public final static int None = 0;
    //tells the servre to check if any passeners are waiting for the driver
    public final static int CheckWaiting = 1;
}
