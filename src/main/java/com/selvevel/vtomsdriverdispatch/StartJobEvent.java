/*
 * Posts a bare StartJobEvent on the default EventBus for its subscribers.
 */
package com.selvevel.vtomsdriverdispatch;

import org.greenrobot.eventbus.EventBus;

class StartJobEvent
{
    static void emit()
    {
        EventBus.getDefault().post(new StartJobEvent());
    }
}
