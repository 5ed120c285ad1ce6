/*
 * Event carrying one isLogOut flag set by the constructor; it defines no emit helper.
 */
package com.selvevel.vtomsdriverdispatch;

class EndAppEvent {
    boolean isLogOut;
    public EndAppEvent(boolean isLogOut)
    {
        this.isLogOut = isLogOut;
    }
}
