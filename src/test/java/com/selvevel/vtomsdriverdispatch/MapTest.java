/*
 * Checks what the main screen's map and menu show as the database changes. This covers the car's
 * own marker and the camera, other cars' and waiting passengers' markers by status, and the offer
 * panel. It also covers adding a passenger through AddPassenger with the table geocoder, dragging
 * that passenger's marker, and switching camera tracking from the info window. icon compares
 * markers by drawable resource id, and map hands back the activity's GoogleMap once its async
 * callback has run.
 */
package com.selvevel.vtomsdriverdispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

public class MapTest extends AppTest {

    static GoogleMap map(MainActivity main) {
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) main.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    /**
     * Builds the lat, lon and status children that a car or passenger is written with.
     */
    static Map<String, Object> place(double lat, double lon, int status) {
        Map<String, Object> m = new HashMap<>();
        m.put("lat", lat);
        m.put("lon", lon);
        m.put("status", status);
        return m;
    }

    static int icon(MapMarker m) {
        return m.Marker.getIcon().resourceId;
    }

    // the map decodes each marker's icon as a bitmap: each one shows, in a colour of its own
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void markerIconsShowEachStatusInItsOwnColour() {
        Set<Integer> colours = new HashSet<>();
        for (int id : new int[]{R.drawable.car, R.drawable.carbusy, R.drawable.carpsn, R.drawable.carglow, R.drawable.asktaxi}) {
            Bitmap icon = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
            // One pixel, halfway across and a third of the way down, stands for each icon's
            // colour, and alpha 255 makes sure that pixel is fully opaque.
            int colour = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 3);
            assertEquals(255, Color.alpha(colour));
            colours.add(colour);
        }
        // Five distinct colours mean no two icons share a colour at that point.
        assertEquals(5, colours.size());
    }

    @Test
    public void mapShowsTheCarOtherCarsAndWaitingPassengers() throws Exception {
        MainActivity main = signIn();
        move(40.4300, -3.7000);
        // After a move the car's own marker glows, and with tracking on the camera follows it to
        // 40.43.
        assertEquals(R.drawable.carglow, icon(main.MeMarker));
        assertEquals(40.43, map(main).getCameraPosition().target.latitude, 0);

        set("cars/TAXI-2", place(40.41, -3.70, 1));
        // A free car shows the plain car icon, and a car at status 3 shows carpsn.
        assertEquals(R.drawable.car, icon(main.CarsMarkers.get("TAXI-2")));
        set("cars/TAXI-2/status", 3);
        assertEquals(R.drawable.carpsn, icon(main.CarsMarkers.get("TAXI-2")));
        // The marker is kept before the car goes offline, so its removal from the map can be
        // checked after the entry is dropped.
        Marker taxi2 = main.CarsMarkers.get("TAXI-2").Marker;
        set("cars/TAXI-2/status", 0);                       // offline
        assertFalse(main.CarsMarkers.containsKey("TAXI-2"));
        assertTrue(taxi2.isRemoved());

        assertEquals(R.drawable.asktaxi, icon(main.PassengersMarkers.get("-P1")));
        set("passengers/-P1/assigned", "TAXI-2");
        set("passengers/-P1/status", 2);
        // A passenger assigned and offered to another car leaves the map.
        assertFalse(main.PassengersMarkers.containsKey("-P1"));

        set("passengers/-P2", place(40.42, -3.70, 1));
        set("cars/TAXI-2/status", 1);
        JobTest.offer("TAXI-1");                            // with an offer only the passenger offered shows
        assertTrue(main.PassengersMarkers.isEmpty());
        // While TAXI-1 has an open offer, no other car or passenger marker is kept, not even the
        // waiting -P2 or a car that moves.
        assertTrue(main.CarsMarkers.isEmpty());
        set("cars/TAXI-2/lat", 40.415);
        assertTrue(main.CarsMarkers.isEmpty());
        assertEquals("Plaza Mayor 1", main.lblAddress.getText().toString());
        assertEquals("Atocha", main.lblDestination.getText().toString());
        // The offer panel shows -P1's address, destination and phone; with appshowphone false the
        // phone is hidden once update redraws.
        assertEquals("600000001", main.lblPhone.getText().toString());
        App.state.config.appshowphone = false;
        update();
        assertEquals(View.GONE, main.lblPhone.getVisibility());
    }

    @Test
    public void menuFollowsTheConfigAndTheJob() throws Exception {
        MainActivity main = signIn();
        assertTrue(menu(main).findItem(R.id.menu_addpsn).isVisible());
        assertFalse(menu(main).findItem(R.id.menu_canceljob).isVisible());
        App.state.config.driverallowaddpsn = false;
        // menu rebuilds and prepares the menu on each call, so the config change shows without
        // update.
        assertFalse(menu(main).findItem(R.id.menu_addpsn).isVisible());
    }

    // types a passenger into the AddPassenger screen and adds it
    static AddPassenger add(MainActivity main, String address, boolean forMe) throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_addpsn);
        AddPassenger add = Start.next(main);
        add.txtAddress.setText(address);
        add.txtNotes.setText("Blue door");
        add.txtSeats.setText("3");
        add.chkRequiresDog.setChecked(true);
        add.chkForMe.setChecked(forMe);
        add.btnAddPsn.performClick();
        // The Locating dialog shows while the address is geocoded in the background, and until
        // waits for the screen to finish or for another dialog to replace it.
        AlertDialog locating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Locating", shadowOf(locating).getMessage().toString());
        until(() -> add.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != locating);
        return add;
    }

    static String newPassenger() {
        // Returns the first passenger key other than -P1, or null if there is none; each test adds
        // at most one passenger here.
        Map<String, Object> all = (Map<String, Object>) db("passengers");
        for (String k : all.keySet())
            if (!k.equals("-P1"))
                return k;
        return null;
    }

    @Test
    public void addPassengerGeocodesTheAddress() throws Exception {
        MainActivity main = signIn();
        AddPassenger add = add(main, "Atocha", false);
        assertTrue(add.isFinishing());
        String key = newPassenger();
        assertEquals(40.4066, db("passengers/" + key + "/lat"));
        // addedby holds the car key, the new passenger waits with status 1, and the typed fields
        // are stored as entered.
        assertEquals("TAXI-1", db("passengers/" + key + "/addedby"));
        assertEquals(1L, db("passengers/" + key + "/status"));
        assertEquals("Blue door", db("passengers/" + key + "/notes"));
        assertEquals(3L, db("passengers/" + key + "/seats"));
        assertEquals(true, db("passengers/" + key + "/requiresdog"));
        // The new marker is draggable, and onMarkerDragEnd writes its new position to lat and lon.
        assertTrue(main.PassengersMarkers.get(key).Marker.isDraggable());

        main.PassengersMarkers.get(key).Marker.setPosition(new LatLng(40.41, -3.69));      // dragged
        main.onMarkerDragEnd(main.PassengersMarkers.get(key).Marker);
        idle();
        assertEquals(40.41, db("passengers/" + key + "/lat"));
        assertEquals(-3.69, db("passengers/" + key + "/lon"));
    }

    @Test
    public void addPassengerForMeOrNotFound() throws Exception {
        MainActivity main = signIn();
        AddPassenger add = add(main, "Nowhere 99", false);
        assertFalse(add.isFinishing());
        assertEquals("Can't Locate Address", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // An address that is not in the table leaves the screen open with an error and adds
        // nothing, so -P1 stays the only passenger.
        assertEquals(1, ((Map<?, ?>) db("passengers")).size());

        // Clears the error dialog left by the first attempt before the next add.
        ShadowAlertDialog.reset();
        add(main, "Gran Via 10", true);
        String key = newPassenger();
        assertEquals(3L, db("passengers/" + key + "/status"));
        assertEquals("TAXI-1", db("passengers/" + key + "/assigned"));
        assertEquals(2L, db("cars/TAXI-1/status"));
        // Added for this car, the passenger is assigned straight to TAXI-1 at status 3 and the car
        // picks it up, as after accepting an offer.
        assertEquals(key, db("cars/TAXI-1/psn"));
        assertEquals("Gran Via 10", main.lblAddress.getText().toString());
    }

    @Test
    public void infoWindowTogglesTrackingAndGoToMe() throws Exception {
        MainActivity main = signIn();
        main.onInfoWindowClick(main.MeMarker.Marker);
        // The own marker's info window toggles tracking, and the marker's title shows the current
        // state.
        assertFalse(App.state.tracking);
        assertEquals("Tracking Off", main.MeMarker.Marker.getTitle());
        move(40.4300, -3.7000);
        // With tracking off the camera stays at the start point despite the move, and Go to me
        // recentres it once.
        assertEquals(40.4168, map(main).getCameraPosition().target.latitude, 0);
        shadowOf(main).clickMenuItem(R.id.menu_gotome);
        assertEquals(40.43, map(main).getCameraPosition().target.latitude, 0);
        main.onInfoWindowClick(main.MeMarker.Marker);
        assertTrue(App.state.tracking);
        assertEquals("Tracking On", main.MeMarker.Marker.getTitle());
    }
}
