package com.selvevel.vtomsdriverdispatch;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

//a car or a passenger shown on the map
abstract class MapMarker {
    public Marker Marker;
    public LatLng Location;

    public abstract void Update(GoogleMap map);

    //takes the marker off the map and forgets it
    public void Remove()
    {
        if(Marker != null)
            Marker.remove();
        Marker = null;
    }

    abstract String Key();

    abstract boolean isCar();
}
