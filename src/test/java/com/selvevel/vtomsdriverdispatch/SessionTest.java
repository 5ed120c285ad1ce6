/*
 * Exercises a signed-in car's session: positions written to the car and the job's route, idle
 * time, location switched off, a phone signed out when another takes the car, logout and exit, the
 * foreground service, and a job and passenger restored or cleared at sign-in. Tests drive the app
 * with AppTest's helpers (set, db, move, seconds, yes), and with Start, which builds each screen
 * an activity starts and keeps its controller in Start.opened.
 */
package com.selvevel.vtomsdriverdispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SessionTest extends AppTest {

    @Test
    public void positionsMoveTheCarAndMakeTheRoute() throws Exception {
        set("config/faremode", 2);
        MainActivity main = JobTest.onJob();
        String job = (String) db("cars/TAXI-1/job");
        // The first position only places the car: it writes lat and lut but no distance yet.
        move(40.4168, -3.7038);
        assertEquals(40.4168, db("cars/TAXI-1/lat"));
        assertNotNull(db("cars/TAXI-1/lut"));
        move(40.4200, -3.7038);
        // From latitude 40.4168 to 40.4200 is 0.0032 degrees, about 0.0032 × 111,200 ≈ 356 m,
        // checked to within 1 m.
        assertEquals(356, ((Number) db("cars/TAXI-1/distance")).doubleValue(), 1);
        // Routes are keyed by the job's id; one stored point must carry the second position's
        // latitude.
        assertTrue(((Map<?, ?>) db("routes/" + job)).values().stream().anyMatch(p -> ((Map<?, ?>) p).get("lat").equals(40.42)));
        main.btnActionBottom.performClick();                // waiting: no distance
        idle();
        move(40.4300, -3.7038);
        assertEquals(40.43, db("cars/TAXI-1/lat"));
        // The move from 40.42 to 40.43 is about 1,112 m, yet the distance stays 356 because the
        // car is now waiting.
        assertEquals(356, ((Number) db("cars/TAXI-1/distance")).doubleValue(), 1);
    }

    @Test
    public void idleSecondsAreWrittenEachMinuteUntilTheCarMoves() throws Exception {
        signIn();
        move(40.4168, -3.7038);
        App.state.idleLastTime -= 60000;                    // the app's clock is the phone's, not the looper's
        seconds(49);
        // Shifting idleLastTime back 60,000 ms makes the next write report about 60 seconds idle.
        assertEquals(60, ((Number) db("cars/TAXI-1/idle")).doubleValue(), 1);
        move(40.4200, -3.7038);                             // 356 m
        seconds(49);
        // After the car has moved, the next write puts idle back to about 0.
        assertEquals(0, ((Number) db("cars/TAXI-1/idle")).doubleValue(), 1);
    }

    @Test
    public void locationOffShowsTheBannerAndMarksTheCar() throws Exception {
        MainActivity main = signIn();
        shadowOf(device()).setLocationEnabled(false);
        // One second of looper time is enough for the app to notice location off, and later on,
        // each time.
        seconds(1);
        assertEquals(true, db("cars/TAXI-1/nolocation"));
        assertEquals(View.VISIBLE, main.lyNoGPS.getVisibility());
        shadowOf(device()).setLocationEnabled(true);
        seconds(1);
        assertEquals(false, db("cars/TAXI-1/nolocation"));
        assertEquals(View.GONE, main.lyNoGPS.getVisibility());
    }

    @Test
    public void anotherPhoneSigningInLogsThisOneOut() throws Exception {
        MainActivity main = signIn();
        // Keeps the main screen's controller so it can be torn down once that screen has finished.
        ActivityController<?> screen = Start.opened;
        set("cars/TAXI-1/login", "another-phone");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
        assertTrue(Start.next(main) instanceof LoginActivity);
        assertEquals(0L, db("cars/TAXI-1/status"));

        // The second half starts signed in, so the login screen moves on without a click, as
        // SignInTest checks.
        screen.pause().stop().destroy();
        FirebaseAuth.getInstance().signInWithEmailAndPassword(ANA, PWD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        set("cars/TAXI-1/login", "third-phone");            // a third phone, as the main screen opens
        // The first next reaches MainActivity; the second reaches the login screen that
        // MainActivity opened on seeing the third phone's login.
        assertTrue(Start.next(Start.next(login)) instanceof LoginActivity);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void afterALogoutTheCarsNextLoginsLeaveThisPhoneAlone() throws Exception {
        MainActivity main = signIn();
        ActivityController<?> screen = Start.opened;
        shadowOf(main).clickMenuItem(R.id.menu_logout);
        yes();
        Start.next(main);
        // Logout is confirmed and the finished main screen destroyed before another phone uses the
        // car.
        screen.pause().stop().destroy();                    // as the phone does with a finished screen
        set("cars/TAXI-1/login", "bea-phone");              // Bea signs the car in on her phone
        set("cars/TAXI-1/status", 0);                       // and later logs out
        main = signIn();
        // Signing in again afterwards is not thrown out by Bea's earlier login, and the car comes
        // back with status 1.
        assertFalse(main.isFinishing());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(1L, db("cars/TAXI-1/status"));
    }

    @Test
    public void logoutAndExitEndTheSession() throws Exception {
        MainActivity main = JobTest.onJob();
        shadowOf(main).clickMenuItem(R.id.menu_logout);
        // Because the car is on a job, logout asks with this message before acting.
        assertEquals("You are in a job. Log out anyway?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        yes();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
        assertEquals(3L, db("cars/TAXI-1/status"));         // a car on a job stays on it
        // Logout also removes the GPS location requests.
        assertTrue(shadowOf(device()).getLegacyLocationRequests(android.location.LocationManager.GPS_PROVIDER).isEmpty());
        assertTrue(Start.next(main) instanceof LoginActivity);

        set("cars/TAXI-1/status", 1);
        main = (MainActivity) Start.signIn(ANA, PWD);
        shadowOf(main).clickMenuItem(R.id.menu_exit);
        assertEquals("Exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        yes();
        assertTrue(main.isFinishing());
        assertEquals(0L, db("cars/TAXI-1/status"));         // a free car goes offline
        JobTest.offer("TAXI-1");                            // nobody listens any more
        seconds(2);
        // After exit an offer to the car is left unhandled: after two seconds offering is null and
        // the timer is off.
        assertNull(App.state.offering);
        assertFalse(App.TimerActive);
    }

    @Test
    public void serviceRunsInTheForegroundUntilTheAppEnds() throws Exception {
        signIn();
        // The service is built from the intent that sign-in started, so it runs as the app started
        // it.
        Serv serv = Robolectric.buildService(Serv.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().get();
        Notification n = shadowOf(serv).getLastForegroundNotification();
        assertEquals("selveVel", shadowOf(n).getContentTitle());
        NotificationManager nm = (NotificationManager) serv.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification channel's id is the app's package name.
        assertNotNull(nm.getNotificationChannel("com.selvevel.vtomsdriverdispatch"));
        assertFalse(shadowOf(serv).isStoppedBySelf());
        // Posting EndAppEvent(true) on the default EventBus makes the service stop itself and
        // leave the foreground.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EndAppEvent(true));
        assertTrue(shadowOf(serv).isStoppedBySelf());
        assertTrue(shadowOf(serv).isForegroundStopped());
    }

    @Test
    public void signInRestoresTheCarsJobAndPassenger() throws Exception {
        set("jobs/J1/fromaddress", "Plaza Mayor 1");
        set("cars/TAXI-1/job", "J1");
        set("cars/TAXI-1/psn", "-P1");
        set("cars/TAXI-1/status", 3);
        MainActivity main = signIn();
        assertEquals("J1", App.state.job.Key);
        assertEquals("-P1", App.state.passenger.Key);
        assertEquals(View.VISIBLE, main.lyOnJob.getVisibility());
        assertEquals(3L, db("cars/TAXI-1/status"));
        // Removing the passenger also clears the car's psn field.
        App.state.Me.removePassenger();
        assertNull(db("cars/TAXI-1/psn"));
    }

    @Test
    public void aJobOrPassengerThatIsGoneIsCleared() throws Exception {
        set("cars/TAXI-1/job", "J9");
        signIn();
        assertNull(db("cars/TAXI-1/job"));
        assertNull(App.state.job);
        // Signing out lets the second signIn start afresh.
        FirebaseAuth.getInstance().signOut();

        set("cars/TAXI-1/psn", "-P9");
        set("cars/TAXI-1/status", 2);
        signIn();
        assertNull(db("cars/TAXI-1/psn"));
        // With the passenger -P9 missing, sign-in clears psn and puts status 2 back to 1.
        assertEquals(1L, db("cars/TAXI-1/status"));
    }
}
