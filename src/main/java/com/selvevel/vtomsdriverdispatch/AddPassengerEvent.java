/*
 * Carries an address and its latitude and longitude; it has no methods.
 */
package com.selvevel.vtomsdriverdispatch;

class AddPassengerEvent {
    String address;
    double lat;
    double lon;
}
