/*
 * Carries a fare amount; emit sets it on a new instance and posts it on the default EventBus.
 */
package com.selvevel.vtomsdriverdispatch;

import org.greenrobot.eventbus.EventBus;

class EndJobEvent {
    double fare;
    static void emit(double fare)
    {
        EndJobEvent event =new EndJobEvent();
        event.fare = fare;

        EventBus.getDefault().post(event);
    }
}
