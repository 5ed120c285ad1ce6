/*
 * Checks the passenger details screen that opens when the info window of a passenger's map marker
 * is tapped: its labels, and its two actions, taking the passenger's job and deleting the
 * passenger. Each test signs in, opens the screen through details(), clicks a button, then reads
 * the database back by path to see what the click wrote.
 */
package com.selvevel.vtomsdriverdispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PassengerDetailsTest extends AppTest {

    // taps the info window of a passenger's marker on the map
    static PassengerDetails details(MainActivity main, String key) throws Exception {
        main.onInfoWindowClick(main.PassengersMarkers.get(key).Marker);
        return Start.next(main);
    }

    @Test
    public void takeAPassengersJobFromTheMap() throws Exception {
        MainActivity main = signIn();
        PassengerDetails details = details(main, "-P1");
        assertEquals("Plaza Mayor 1", details.lblAddress.getText().toString());
        assertEquals("Atocha", details.lblDestination.getText().toString());
        assertEquals("600000001", details.lblPhone.getText().toString());
        // In the second test, where addedby names this car, the same button is VISIBLE.
        assertEquals(View.GONE, details.btnDeletePsn.getVisibility());
        details.btnTakeJob.performClick();
        // Runs the main looper so the click's database writes and the screen's finish land before
        // the asserts.
        idle();
        assertTrue(details.isFinishing());
        assertEquals(3L, db("passengers/-P1/status"));
        assertEquals("TAXI-1", db("passengers/-P1/assigned"));
        assertEquals(2L, db("cars/TAXI-1/status"));
        assertEquals("-P1", db("cars/TAXI-1/psn"));
    }

    @Test
    public void deleteAPassengerThisCarAdded() throws Exception {
        MainActivity main = signIn();
        Map<String, Object> p = new HashMap<>();
        p.put("address", "Gran Via 10");
        p.put("lat", 40.42);
        p.put("lon", -3.7025);
        p.put("status", 1);
        p.put("addedby", "TAXI-1");
        p.put("requireswc", true);
        p.put("requiresdog", true);
        set("passengers/-P2", p);
        PassengerDetails details = details(main, "-P2");
        // With requireswc and requiresdog both true, the label lists both needs in this order.
        assertEquals("Wheelchair, Dog", details.lblNeeds.getText().toString());
        assertEquals(View.VISIBLE, details.btnDeletePsn.getVisibility());
        details.btnDeletePsn.performClick();
        // Confirms the dialog that the delete button raises.
        yes();
        assertTrue(details.isFinishing());
        assertNull(db("passengers/-P2"));
        // The deletion also removes the passenger's marker from the map's table.
        assertFalse(main.PassengersMarkers.containsKey("-P2"));
    }
}
