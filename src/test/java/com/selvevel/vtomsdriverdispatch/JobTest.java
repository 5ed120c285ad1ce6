/*
 * Drives the job flow of the main screen against the sample company's database. It writes an offer
 * as the dispatcher would, then accepts or rejects it, starts a job, waits, makes a free return,
 * ends the job or cancels it. The helpers build on each other: offer assigns passenger -P1 to a
 * car, pickingUp signs in and accepts, and onJob also starts the job and confirms it. Each test
 * then reads back what the app wrote under companies/demo through db or await, and checks the
 * screen's views.
 */
package com.selvevel.vtomsdriverdispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class JobTest extends AppTest {

    // the dispatcher offers the waiting passenger -P1 to car
    static void offer(String car) {
        // Only status and assigned change through updateChildren, so the rest of -P1's sample data
        // stays for the screen to show.
        Map<String, Object> m = new HashMap<>();
        m.put("status", 2);
        m.put("assigned", car);
        ref("passengers/-P1").updateChildren(m);
        idle();
    }

    static MainActivity pickingUp() throws Exception {
        MainActivity main = signIn();
        offer("TAXI-1");
        // The top button accepts the offer; in onJob the same button then starts the job.
        main.btnActionTop.performClick();
        idle();
        return main;
    }

    static MainActivity onJob() throws Exception {
        MainActivity main = pickingUp();
        main.btnActionTop.performClick();
        // Starting a job asks for confirmation, which yes answers.
        yes();
        return main;
    }

    @Test
    public void offerShowsAndAcceptPicksThePassengerUp() throws Exception {
        set("config/drivercanpickup", false);
        MainActivity main = signIn();
        offer("TAXI-1");
        // The bottom button is the reject choice and shows only while the offer is open.
        assertEquals(View.VISIBLE, main.btnActionBottom.getVisibility());
        assertEquals("Plaza Mayor 1", main.lblAddress.getText().toString());
        assertEquals("Two bags", main.lblNotes.getText().toString());
        // The newest sound made is the offer alert, and four seconds on the job-offer player is
        // still playing.
        assertTrue(sounds.get(sounds.size() - 1).isReallyPlaying());
        seconds(4);
        assertTrue(shadowOf(Jobs.mediaPlayerJobOffer).isReallyPlaying());

        main.btnActionTop.performClick();
        idle();
        // Accepting moves the passenger to status 3 and the car to 2, and links the car to -P1
        // through psn.
        assertEquals(3L, db("passengers/-P1/status"));
        assertEquals(2L, db("cars/TAXI-1/status"));
        assertEquals("-P1", db("cars/TAXI-1/psn"));
        assertEquals(View.GONE, main.btnActionBottom.getVisibility());
    }

    @Test
    public void startJobWritesTheJob() throws Exception {
        MainActivity main = onJob();
        // The job key is read back from the car, because the app creates it.
        String job = (String) db("cars/TAXI-1/job");
        assertEquals(3L, db("cars/TAXI-1/status"));
        assertEquals(4L, db("passengers/-P1/status"));
        assertEquals("TAXI-1", db("jobs/" + job + "/lic"));
        // lic holds the car key and taxi the signed-in user's uid; fromlat is the car's position
        // before any move.
        assertEquals("uid-ana", db("jobs/" + job + "/taxi"));
        assertEquals(40.4168, db("jobs/" + job + "/fromlat"));
        assertNotNull(db("jobs/" + job + "/jobstart"));
    }

    @Test
    public void rejectOrDispatcherChangesClearTheOffer() throws Exception {
        MainActivity main = signIn();
        offer("TAXI-1");
        main.btnActionBottom.performClick();                // reject
        idle();
        // A rejection returns -P1 to waiting, drops the assignment and marks it rejected, while
        // the car stays free.
        assertEquals(1L, db("passengers/-P1/status"));
        assertNull(db("passengers/-P1/assigned"));
        assertEquals(true, db("passengers/-P1/rejected"));
        assertNull(App.state.offering);
        assertEquals(1L, db("cars/TAXI-1/status"));

        offer("TAXI-1");
        set("passengers/-P1/assigned", null);               // the dispatcher takes an offer back
        // Taking the offer back clears it in the app.
        assertNull(App.state.offering);
        offer("TAXI-1");
        set("passengers/-P1/assigned", "TAXI-2");           // or gives it to another car
        assertNull(App.state.offering);
        // When the offer goes to another car, the app clears its own offer and leaves the new
        // assignment as written.
        assertEquals("TAXI-2", db("passengers/-P1/assigned"));

        offer("TAXI-1");
        main.btnActionTop.performClick();                   // accepted, then given to another car
        idle();
        set("passengers/-P1/assigned", "TAXI-2");
        // After acceptance, a reassignment frees the car and removes its psn.
        assertNull(App.state.passenger);
        assertEquals(1L, db("cars/TAXI-1/status"));
        assertNull(db("cars/TAXI-1/psn"));

        offer("TAXI-1");                                    // accepted, then deleted by the dispatcher
        main.btnActionTop.performClick();
        idle();
        set("passengers/-P1", null);
        assertEquals(1L, db("cars/TAXI-1/status"));
        // When -P1 is deleted after acceptance, the car is freed and the app does not write the
        // passenger back.
        assertNull(db("passengers/-P1"));
        offer("TAXI-1");                                    // or deleted while it is offered
        set("passengers/-P1", null);
        assertNull(App.state.offering);
        // Deleted while offered, the offer is dropped and the passenger is not recreated.
        assertNull(db("passengers/-P1"));
    }

    @Test
    public void waitingIsTimedAndRouted() throws Exception {
        set("config/faremode", 2);
        MainActivity main = onJob();
        String job = (String) db("cars/TAXI-1/job");
        // The bottom button starts waiting, records waitstart and hides itself.
        main.btnActionBottom.performClick();                // start waiting
        idle();
        assertNotNull(db("cars/TAXI-1/waitstart"));
        assertEquals(View.GONE, main.btnActionBottom.getVisibility());
        // Moving waitstart back three minutes in memory stands for the time passed, so ending the
        // wait counts 3 minutes.
        App.state.Me.waitstart -= 3 * 60000;                // three minutes later
        main.btnActionTop.performClick();                   // end waiting
        idle();
        assertNull(db("cars/TAXI-1/waitstart"));
        assertEquals(3L, db("cars/TAXI-1/waiting"));
        // The 3 minutes go to both the car's waiting and the job's waitingminutes, and the route
        // holds exactly two points, with events 1 and 2.
        assertEquals(3L, db("jobs/" + job + "/waitingminutes"));
        Map<String, Map<String, Object>> route = (Map<String, Map<String, Object>>) db("routes/" + job);
        assertEquals("[1, 2]", route.values().stream().map(p -> p.get("event")).collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void freeReturnStopsTheDistance() throws Exception {
        set("config/faremode", 4);
        MainActivity main = onJob();
        move(40.4168, -3.7038);
        // From 40.4168 to 40.4200 is about 0.0032 degrees of latitude, roughly 355 m, which is
        // above the 300 checked.
        move(40.4200, -3.7038);
        double distance = App.state.Me.distance;
        assertTrue(distance > 300);
        main.btnActionReturn.performClick();
        yes();
        // A confirmed free return sets status 4, and the move after it must leave the distance
        // unchanged.
        assertEquals(4L, db("cars/TAXI-1/status"));
        move(40.4300, -3.7038);
        assertEquals(distance, App.state.Me.distance, 0);
    }

    @Test
    public void fareShowsLiveOnAJob() throws Exception {
        MainActivity main = onJob();
        App.state.Me.distance = 3000;
        // A second is let pass so the screen shows the distance that was set directly.
        seconds(1);
        // 3 km shows as EUR 5.50 with the sample fare.
        assertEquals("EUR 5.50", main.lblFareDisplay.getText().toString());
        assertEquals("3.00 Km", main.lblFareDistance.getText().toString());
        assertEquals("0", main.lblFareWaiting.getText().toString());
        assertEquals(View.VISIBLE, main.lyFare.getVisibility());
    }

    @Test
    public void endJobWritesTheFareAndFreesTheCar() throws Exception {
        MainActivity main = onJob();
        String job = (String) db("cars/TAXI-1/job");
        move(40.4400, -3.7038);
        move(40.4066, -3.6892);                             // 4 km
        main.btnActionTop.performClick();
        // Start.next returns the EndJobActivity the top button opened; with a computed fare the
        // input field is hidden and the computed fare is shown.
        EndJobActivity end = Start.next(main);
        assertEquals(View.GONE, end.txtfare.getVisibility());
        assertEquals(App.state.Me.GetFareString(), end.lblEndJobFareDisplay.getText().toString());
        end.btnEndJob.performClick();
        assertTrue(end.isFinishing());
        // The end of the job is written in the background, so await polls until toaddress appears;
        // Atocha is the geocoder table's place for the last position.
        assertEquals("Atocha", await("jobs/" + job + "/toaddress"));
        assertNotNull(await("jobs/" + job + "/jobend"));
        assertTrue(((Number) db("jobs/" + job + "/fare")).doubleValue() > 6);
        assertTrue(((Number) db("jobs/" + job + "/distance")).doubleValue() > 3900);
        assertEquals(40.4066, db("jobs/" + job + "/tolat"));
        // Ending removes the passenger, clears the car's job and psn and frees it, and the route
        // gets a point marked ended.
        assertNull(db("passengers/-P1"));
        assertEquals(1L, db("cars/TAXI-1/status"));
        assertNull(db("cars/TAXI-1/job"));
        assertNull(db("cars/TAXI-1/psn"));
        Map<String, Map<String, Object>> route = (Map<String, Map<String, Object>>) db("routes/" + job);
        assertTrue(route.values().stream().anyMatch(p -> p.containsKey("ended")));
    }

    @Test
    public void endJobFareModes() throws Exception {
        set("config/faremode", 3);                          // no fare
        MainActivity main = onJob();
        main.btnActionTop.performClick();
        EndJobActivity end = Start.next(main);
        // Fare mode 3 hides the whole fare area.
        assertEquals(View.GONE, end.lyEndJobFare.getVisibility());

        // Switching to manual in memory and pressing the top button again opens a fresh end
        // screen, because the first one never ended the job.
        App.state.config.faremode = 0;                      // manual fare
        idle();
        main.btnActionTop.performClick();
        end = Start.next(main);
        assertEquals(View.VISIBLE, end.txtfare.getVisibility());
        assertEquals(View.GONE, end.lyEndJobFareDisplay.getVisibility());
        end.btnEndJob.performClick();
        idle();
        // An empty fare and 1-2 are both refused and the screen stays open, while 12.5 is accepted
        // and written as the job's fare.
        assertEquals("Invalid value", end.txtfare.getError().toString());
        end.txtfare.setText("1-2");
        end.btnEndJob.performClick();
        idle();
        assertFalse(end.isFinishing());
        String job = (String) db("cars/TAXI-1/job");
        end.txtfare.setText("12.5");
        end.btnEndJob.performClick();
        assertTrue(end.isFinishing());
        assertEquals(12.5, await("jobs/" + job + "/fare"));
    }

    @Test
    public void hereAndNowStartsAJobAtTheCar() throws Exception {
        MainActivity main = signIn();
        main.btnHereAndNow.performClick();
        yes();
        String job = (String) db("cars/TAXI-1/job");
        assertEquals(3L, db("cars/TAXI-1/status"));
        assertEquals(40.4168, db("jobs/" + job + "/fromlat"));
        // The start address is reverse-geocoded in the background, and Gran Via 10 is the table
        // place nearest the car's start.
        assertEquals("Gran Via 10", await("jobs/" + job + "/fromaddress"));

        App.state.config.appcantpickup = true;
        update();
        // appcantpickup hides the button once update redraws the screen.
        assertEquals(View.GONE, main.btnHereAndNow.getVisibility());
    }

    @Test
    public void cancelJobWhilePickingUp() throws Exception {
        MainActivity main = pickingUp();
        // Cancelling is offered while picking up.
        assertTrue(menu(main).findItem(R.id.menu_canceljob).isVisible());
        int made = sounds.size();
        shadowOf(main).clickMenuItem(R.id.menu_canceljob);
        yes();
        assertEquals(1L, db("passengers/-P1/status"));
        assertNull(db("passengers/-P1/assigned"));
        assertEquals(1L, db("cars/TAXI-1/status"));
        // Cancelling returns -P1 to waiting and frees the car, and makes exactly one new sound,
        // which is playing.
        assertEquals(made + 1, sounds.size());
        assertTrue(sounds.get(made).isReallyPlaying());
    }

    @Test
    public void waitingPassengersSoundForAFreeCar() throws Exception {
        signIn();
        seconds(4);
        // A free car, with the sample passenger -P1 waiting, hears the job-offer sound within four
        // seconds of signing in.
        assertTrue(shadowOf(Jobs.mediaPlayerJobOffer).isReallyPlaying());
    }
}
