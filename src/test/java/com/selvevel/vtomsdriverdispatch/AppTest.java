package com.selvevel.vtomsdriverdispatch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

// Runs the app as the manifest does, with the sample company of stubs/company.json and the driver ana signed out.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.TableGeocoder.class)
public abstract class AppTest {
    /**
     * The sample driver's credentials, used by signIn().
     */
    static final String ANA = "ana?x.demo@selvevel.com";
    static final String PWD = "taxi1234";

    // The phone's geocoder, answering from a small table of places.
    @Implements(Geocoder.class)
    public static class TableGeocoder {
        /**
         * NAMES[i] and PLACES[i] are the same place, so both arrays must keep the same order and
         * length.
         */
        static final String[] NAMES = {"Plaza Mayor 1", "Atocha", "Gran Via 10"};
        static final double[][] PLACES = {{40.4155, -3.7074}, {40.4066, -3.6892}, {40.4200, -3.7025}};

        static List<Address> address(int i) {
            Address a = new Address(Locale.getDefault());
            a.setAddressLine(0, NAMES[i]);
            a.setLatitude(PLACES[i][0]);
            a.setLongitude(PLACES[i][1]);
            List<Address> found = new ArrayList<>();
            found.add(a);
            return found;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            for (int i = 0; i < NAMES.length; i++)
                if (NAMES[i].equals(name))
                    return address(i);
            return new ArrayList<>();
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            int nearest = 0;
            // Starts at 1 because place 0 is the first guess. On a tie the lower index wins.
            for (int i = 1; i < NAMES.length; i++)
                if (Math.hypot(PLACES[i][0] - lat, PLACES[i][1] - lon) < Math.hypot(PLACES[nearest][0] - lat, PLACES[nearest][1] - lon))
                    nearest = i;
            return address(nearest);
        }
    }

    // the sounds the app made, newest last; each one plays for a minute
    static final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        sounds.clear();
        // Every sound lasts 60000 ms, so a sound started in a test is still playing after the
        // seconds(4) waits.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Each new player is recorded, so tests can check the newest sound and count the sounds
        // made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        Start.load();
    }

    @After
    public void tearDown() throws Exception {
        // EventBus keeps its default bus in this static field. Clearing it gives the next test a
        // fresh bus, with no subscribers left over from this test's activities.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        FirebaseDatabase.reset();
        FirebaseAuth.getInstance().signOut();
        // A static player would otherwise carry into the next test's checks on
        // Jobs.mediaPlayerJobOffer.
        Jobs.mediaPlayerJobOffer = null;
    }

    static void idle() {
        Start.idle();
    }

    // lets n seconds pass on the main thread
    static void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    static MainActivity signIn() throws Exception {
        return (MainActivity) Start.signIn(ANA, PWD);
    }

    static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference().child("companies/demo/" + path);
    }

    // the value at companies/demo/path
    static Object db(String path) {
        // A one-element array lets the listener hand the value out. A missing path or a cancelled
        // read both leave it null.
        final Object[] value = new Object[1];
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Delivers the listener before the value is read.
        idle();
        return value[0];
    }

    // waits for a background task to make done true
    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times 10 ms, about 5 s, then returns without failing. The caller's
        // assert then reports the timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    // the value at companies/demo/path once a background task has written it
    static Object await(String path) throws InterruptedException {
        until(() -> db(path) != null);
        return db(path);
    }

    // what the dispatcher (or another phone) writes
    static void set(String path, Object value) {
        ref(path).setValue(value);
        idle();
    }

    static LocationManager device() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    // the phone is at lat, lon, 11 s after its last position (the app asks for one every 10 s)
    static void move(double lat, double lon) {
        seconds(11);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Time and elapsed realtime are stamped after the clock has moved on, so each fix is newer
        // than the last.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(device()).simulateLocation(l);
        idle();
    }

    // the main screen's menu as it is prepared now
    static RoboMenu menu(MainActivity main) {
        RoboMenu menu = new RoboMenu(main);
        // Created, then prepared, in Android's order, so visibility set in onPrepareOptionsMenu is
        // what the test sees.
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        return menu;
    }

    // shows a change made to the state
    static void update() {
        App.state.Update();
        idle();
    }

    // answers the confirm dialog
    static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
