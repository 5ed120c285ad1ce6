/*
 * Posts an empty accept-job marker event on the default EventBus.
 */
package com.selvevel.vtomsdriverdispatch;

import org.greenrobot.eventbus.EventBus;

class AcceptJobEvent {

    static void emit() {
        EventBus.getDefault().post(new AcceptJobEvent()); }
}
