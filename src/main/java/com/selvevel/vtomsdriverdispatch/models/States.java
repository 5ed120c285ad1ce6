/*
 * Integer state codes kept as plain int constants, from Offline at 0 to Return at 4.
 */
package com.selvevel.vtomsdriverdispatch.models;

public final class States {
    public static final int Offline = 0;
    public static final int Normal = 1;
    public static final int PickingUp = 2;
    public static final int OnJob = 3;
    public static final int Return = 4;

}
