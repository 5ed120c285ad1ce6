// Stand-in for Google Play services' fused location API, which only talks to the Play services app on a phone:
// it is backed by the device's android.location.LocationManager (GPS provider). Written from this project's calls only.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    private static LocationManager device(GoogleApiClient client) {
        return (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLastLocation(GoogleApiClient client) {
        return device(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener l = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        client.locationListeners.put(listener, l);
        // Updates always arrive on the main looper, whatever thread calls this; Play services
        // delivers them on the calling thread's looper.
        device(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, request.smallestDisplacement, l, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener l = client.locationListeners.remove(listener);
        if (l != null)
            device(client).removeUpdates(l);
    }

    // what disconnecting a client does to its requests
    public void removeAll(GoogleApiClient client) {
        for (android.location.LocationListener l : client.locationListeners.values())
            device(client).removeUpdates(l);
        client.locationListeners.clear();
    }
}
