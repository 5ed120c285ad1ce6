/*
 * Carries an email and a password; emit builds one and posts it on the default EventBus for its
 * subscribers.
 */
package com.selvevel.vtomsdriverdispatch;

import org.greenrobot.eventbus.EventBus;

class LoginEvent {
    String email;
    String pwd;

    public LoginEvent(String email, String pwd)
    {
        this.email = email;
        this.pwd = pwd;
    }

    static void emit(String email, String pwd)
    {
        EventBus.getDefault().post(new LoginEvent(email, pwd));
    }
}
