/*
 * Posts a bare ReturnStartsEvent on the default EventBus for its subscribers.
 */
package com.selvevel.vtomsdriverdispatch;

import org.greenrobot.eventbus.EventBus;

class ReturnStartsEvent {
    static void emit()
    {
        EventBus.getDefault().post(new ReturnStartsEvent());
    }
}
