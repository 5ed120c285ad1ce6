// Stand-in for the Google Maps Android API, which draws through the Play services app that can't be had here: it draws
// nothing, but keeps what the app sets (markers, their positions, icons and titles, the camera). Written from this project's calls only.
package com.google.android.gms.maps.model;

public class Marker {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private boolean draggable;
    private boolean removed;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor descriptor) {
        icon = descriptor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void showInfoWindow() {
    }

    // off its map
    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
    }
}
