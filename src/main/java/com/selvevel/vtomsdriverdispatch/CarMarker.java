/*
 * Map marker for one car that picks its icon from the car's status and keeps a Google Maps marker
 * in step with the car's position. Update creates the marker lazily once a map is supplied, then
 * refreshes the icon, position and title on each call.
 */
package com.selvevel.vtomsdriverdispatch;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selvevel.vtomsdriverdispatch.models.Car;

class CarMarker extends MapMarker {
    public Car car;
    boolean isMe;

    public CarMarker(Car car, boolean isMe)
    {
        this.car = car;
        this.isMe = isMe;
    }

    //gets the icon for the car's status
    public BitmapDescriptor GetIcon()
    {
        // The driver's own car always gets the glow icon; otherwise picking-up is checked before
        // on-job, and any other status gets the plain icon.
        if(isMe)
            return BitmapDescriptorFactory.fromResource(R.drawable.carglow);

        if(car.isPickingUp())
            return BitmapDescriptorFactory.fromResource(R.drawable.carbusy);
        if(car.isOnJob())
            return BitmapDescriptorFactory.fromResource(R.drawable.carpsn);
        return BitmapDescriptorFactory.fromResource(R.drawable.car);
    }

    @Override
    public void Update(GoogleMap map)
    {
        // A null car removes the marker instead of drawing it.
        if(car == null)
        {
            Remove();
            return;
        }

        Location = new LatLng(car.lat, car.lon);

        if(Marker == null && map != null)
        {
            MarkerOptions options = new MarkerOptions();
            options.position(Location).icon(GetIcon());
            // Centres the icon on the position.
            options.anchor(0.5f, 0.5f);

            Marker = map.addMarker(options);
        }

        //map not loaded yet
        if(Marker == null)
            return;

        Marker.setIcon(GetIcon());
        Marker.setPosition(Location);
        Marker.setTitle(car.Key);
    }

    @Override
    String Key()
    {
        return car != null ? car.Key : null;
    }

    @Override
    boolean isCar() { return true; }

}
