/*
 * Posts a WaitStartEvent on the default EventBus to signal a wait began.
 */
package com.selvevel.vtomsdriverdispatch;

import org.greenrobot.eventbus.EventBus;

class WaitStartEvent {
    static void emit()
    {
        EventBus.getDefault().post(new WaitStartEvent());
    }
}
