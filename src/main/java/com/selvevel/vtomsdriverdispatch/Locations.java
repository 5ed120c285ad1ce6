/*
 * Feeds the device's position to the app over EventBus through the Google Play services fused
 * location provider. Connect builds the request (high accuracy, updates roughly every 10 seconds
 * and at fastest every 5, after at least 50 metres of movement) and starts the client. Once
 * connected, the last known fix posts a FirstLocationEvent and a LocationEvent if no position is
 * held yet, and updates are requested. Each later fix replaces lat and lon and posts a
 * LocationEvent. End disconnects the client, so Connect must have run first.
 */
package com.selvevel.vtomsdriverdispatch;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import base.sys;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import org.greenrobot.eventbus.EventBus;

class Locations implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    /**
     * Last reported position; 0,0 means none yet, which onConnected checks before seeding.
     */
    double lat;
    double lon;

    void End(){
        Disconnect();
    }

    void Connect(){

        // Create the LocationRequest object
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(10 * 1000);        // 10 seconds, in milliseconds
        mLocationRequest.setFastestInterval(5 * 1000);  // 5 seconds, in milliseconds
        // In metres: fixes less than 50 m from the previous one are not delivered.
        mLocationRequest.setSmallestDisplacement(50);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        mGoogleApiClient = new GoogleApiClient.Builder(App.applicationContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Connecting is asynchronous; onConnected or onConnectionFailed is called later.
        mGoogleApiClient.connect();
    }
    void Disconnect(){
        mGoogleApiClient.disconnect();

    }


    public Locations() {

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        sys.Log("Locations: Location Connected");
        // Only seed from the last known location when no position is set yet
        if (lat == 0 && lon == 0) {
            // Without either location permission it returns before requesting updates as well, so
            // no positions arrive after this connection.
            if (ActivityCompat.checkSelfPermission(App.applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(App.applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (location != null){
                lat = location.getLatitude();
                lon = location.getLongitude();
                FirstLocationEvent f = new FirstLocationEvent(lat,lon,location.getSpeed(),location.getBearing());
                EventBus.getDefault().post(f);
                LocationEvent s = new LocationEvent(lat,lon,location.getSpeed(),location.getBearing());
                EventBus.getDefault().post(s);
            }
        }

        // Runs on every connection, including the reconnects started from onConnectionSuspended.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        sys.Log("Connection suspended. Reconnecting.");
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        sys.Log("Location Failed: " + connectionResult.getErrorCode());
    }

    @Override
    public void onLocationChanged(Location location) {
        sys.Log("Location Changed");
        // A null fix is ignored, so the last position stays.
        if (null == location)
            return;

        lat = location.getLatitude();
        lon = location.getLongitude();
        LocationEvent e = new LocationEvent(lat,lon,location.getSpeed(),location.getBearing());
        EventBus.getDefault().post(e);
    }
}
