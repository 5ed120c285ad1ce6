/*
 * Places one map marker for a passenger and keeps it matched to the passenger's position, address
 * and icon. Update creates the marker on the first call that has a map, then refreshes it on every
 * later call, and a null passenger removes it. The draggable field only takes effect when the
 * marker is created, while MakeDraggable changes a marker that already exists.
 */
package com.selvevel.vtomsdriverdispatch;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selvevel.vtomsdriverdispatch.models.Passenger;

class PassengerMarker extends MapMarker
{
    public static String TapForMoreInfo = "Tap For More Info";
    public Passenger passenger;
    public boolean draggable;

    @Override
    String Key() {
        // The passenger's key identifies this marker, or null when there is no passenger.
        return passenger != null ? passenger.Key : null;
    }

    public PassengerMarker(Passenger p)
    {
        this.passenger = p;
    }

    public BitmapDescriptor GetIcon()
    {
        return BitmapDescriptorFactory.fromResource(R.drawable.asktaxi);
    }

    @Override
    public void Update(GoogleMap map)
    {
        if(passenger == null)
        {
            Remove();
            return;
        }

        Location = new LatLng(passenger.lat, passenger.lon);

        if(Marker == null && map != null)
        {
            MarkerOptions m = new MarkerOptions();
            m.position(Location).icon(GetIcon());
            // Anchoring at the bottom centre puts the tip of the icon on the passenger's position.
            m.anchor(0.5f, 1);
            m.snippet(TapForMoreInfo);

            Marker = map.addMarker(m);

            Marker.setDraggable(this.draggable);
        }
        if(Marker == null)
            return;

        Marker.setIcon(GetIcon());
        Marker.setPosition(Location);
        Marker.setTitle(passenger.address);
    }

    @Override
    boolean isCar() {
        return false;
    }

    void MakeDraggable()
    {
        if(Marker != null)
            Marker.setDraggable(true);
    }
}
