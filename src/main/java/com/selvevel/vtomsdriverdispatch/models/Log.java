/*
 * Plain data holder for one logged event, with public fields and no behaviour.
 */
package com.selvevel.vtomsdriverdispatch.models;

public class Log {

    public double datetime;

    public int type;
    public String car;
    public String driver;
    public String psn;
    public String payload;
    public boolean nolocation;
    public String op;
    public String refid;
}
