/*
 * Event carrying one Passenger; emit wraps the given passenger in a new instance and posts it on
 * the default EventBus.
 */
package com.selvevel.vtomsdriverdispatch;

import com.selvevel.vtomsdriverdispatch.models.Passenger;

import org.greenrobot.eventbus.EventBus;

class DeletePassengerEvent {
    Passenger psn;
    public DeletePassengerEvent(Passenger psn)
    {
        this.psn = psn;
    }
    static void emit(Passenger psn){
        EventBus.getDefault().post(new DeletePassengerEvent(psn));
    }
}
