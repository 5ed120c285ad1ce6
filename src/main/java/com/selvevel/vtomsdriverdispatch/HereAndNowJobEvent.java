/*
 * Stateless event; emit posts a fresh instance on the default EventBus.
 */
package com.selvevel.vtomsdriverdispatch;

import org.greenrobot.eventbus.EventBus;

class HereAndNowJobEvent
{
    static void emit(){
        EventBus.getDefault().post(new HereAndNowJobEvent());
    }
}
