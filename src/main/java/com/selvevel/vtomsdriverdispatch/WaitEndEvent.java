/*
 * Posts a WaitEndEvent on the default EventBus to signal a wait ended.
 */
package com.selvevel.vtomsdriverdispatch;

import org.greenrobot.eventbus.EventBus;

class WaitEndEvent {
    static void emit()
    {
        EventBus.getDefault().post(new WaitEndEvent());
    }
}
