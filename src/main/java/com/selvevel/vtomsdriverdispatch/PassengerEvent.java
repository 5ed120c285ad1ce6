/*
 * Carries a passenger with three flags for added, changed or removed; emit posts this very object
 * on the default EventBus.
 */
package com.selvevel.vtomsdriverdispatch;

import com.selvevel.vtomsdriverdispatch.models.Passenger;

import org.greenrobot.eventbus.EventBus;

class PassengerEvent {
    Passenger passenger;
    boolean added;
    boolean changed;
    boolean removed;

    public PassengerEvent(Passenger passenger, boolean added, boolean changed, boolean removed)
    {
        this.passenger = passenger;
        this.added = added;
        this.changed = changed;
        this.removed = removed;
    }

    void emit()
    {
        EventBus.getDefault().post(this);
    }
}
