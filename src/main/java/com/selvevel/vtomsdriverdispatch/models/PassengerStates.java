package com.selvevel.vtomsdriverdispatch.models;

//waiting = 1
//Assigned = 2
//Accepted = 3
//OnJob = 4
//Driver = assigned, accepted, onjob

public final class PassengerStates {
    public static final int Offline = 0;
    public static final int Waiting = 1;
    public static final int Assigned = 2;
    public static final int Accepted = 3;
    public static final int OnJob = 4;


}
