/*
 * Event wrapping a Car; emit posts a new instance holding the given car on the default EventBus.
 */
package com.selvevel.vtomsdriverdispatch;

import com.selvevel.vtomsdriverdispatch.models.Car;

import org.greenrobot.eventbus.EventBus;

class FareUpdatedEvent {
    Car me;
    public FareUpdatedEvent(Car me)
    {
        this.me = me;
    }
    static void emit(Car me){
        EventBus.getDefault().post(new FareUpdatedEvent(me));
    }
}
