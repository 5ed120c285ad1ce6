/*
 * Empty marker event type with no fields and no emit helper.
 */
package com.selvevel.vtomsdriverdispatch;

class ForceLogoutEvent {
}
