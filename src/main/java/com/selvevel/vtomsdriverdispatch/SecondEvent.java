/*
 * Posts a bare SecondEvent on the default EventBus for its subscribers.
 */
package com.selvevel.vtomsdriverdispatch;

import org.greenrobot.eventbus.EventBus;

class SecondEvent
{
    static void emit()
    {
        EventBus.getDefault().post(new SecondEvent());
    }
}
