/*
 * Carries a new passenger and its for-me flag over the default EventBus; emit builds the event and
 * posts it to subscribers.
 */
package com.selvevel.vtomsdriverdispatch;

import com.selvevel.vtomsdriverdispatch.models.Passenger;

import org.greenrobot.eventbus.EventBus;

class AddAppPassengerEvent {

    static void emit(Passenger value, boolean isForMe) {
        EventBus.getDefault().post(new AddAppPassengerEvent(value, isForMe)); }

    Passenger psn;
    boolean forMe=false;

    public AddAppPassengerEvent(Passenger value, boolean isForMe){
        psn=value;
        forMe=isForMe;

    }
}
