/*
 * Posts a passenger on the default EventBus, and subscribers read it from psn.
 */
package com.selvevel.vtomsdriverdispatch;

import com.selvevel.vtomsdriverdispatch.models.Passenger;

import org.greenrobot.eventbus.EventBus;

class TakeJobEvent {

    Passenger psn;

    static void emit(Passenger p)
    {
        EventBus.getDefault().post(new TakeJobEvent(p));
    }

    public TakeJobEvent(Passenger p) {
        this.psn = p;
    }
}
