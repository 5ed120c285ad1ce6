/*
 * Posts a bare RejectJobEvent on the default EventBus for its subscribers.
 */
package com.selvevel.vtomsdriverdispatch;

import org.greenrobot.eventbus.EventBus;

class RejectJobEvent
{
    static void emit()
    {
        EventBus.getDefault().post(new RejectJobEvent());
    }
}
