/*
 * Tests the location and notification helpers of base/ directly, outside the app's own flow. The
 * location test walks one Locations object through connecting, a denied and then a granted
 * fine-location permission, Ask with location on and off, and finally End, feeding positions in
 * through AppTest.move. The notification test posts four notifications through PNotifications and
 * checks their texts, ids and sound flags. It then cancels one and ends the rest.
 */
package com.selvevel.vtomsdriverdispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;

import base.Locations;
import base.PNotifications;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

// The helper library base/, called as its callers would.
public class BaseTest extends AppTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void locationsHandsThePhonesPositionsToItsListener() {
        List<Location> got = new ArrayList<>();
        Locations locations = new Locations();
        // Every position that reaches the listener is added to got, so its size counts the
        // deliveries.
        locations.Init(app, 1000, 500, 0, got::add);
        boolean[] connected = {false};
        locations.Connect(() -> connected[0] = true);
        // idle runs the main looper, so the Connect callback has fired before the check.
        idle();
        assertTrue(connected[0]);

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission denied, no last position is returned and the request only sets
        // PermissionError, so the move that follows must reach nobody.
        assertNull(locations.RequestLastKnownLocation(app));
        locations.RequestLocationUpdates(app);
        assertTrue(locations.PermissionError);
        move(40.41, -3.70);
        assertTrue(got.isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Updates are requested again after the grant, because the denied request set nothing up.
        locations.RequestLocationUpdates(app);
        move(40.42, -3.70);
        assertEquals(40.42, got.get(0).getLatitude(), 0);
        assertEquals(40.42, locations.RequestLastKnownLocation(app).getLatitude(), 0);

        boolean[] done = {false, false};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        locations.Ask(activity, () -> done[0] = true);
        // The second Ask is made with location switched off, and both callbacks must still run.
        shadowOf(device()).setLocationEnabled(false);
        locations.Ask(activity, () -> done[1] = true);
        idle();
        assertTrue(done[0] && done[1]);

        locations.End();
        move(40.43, -3.70);
        // After End the 40.43 position is not delivered, so only the 40.42 fix from before
        // remains.
        assertEquals(1, got.size());
    }

    @Test
    public void notificationsArePostedAndCancelled() {
        PNotifications notifications = new PNotifications();
        Notification n = notifications.GetForForegroundNotification(app, MainActivity.class, "selveVel", "Online", R.drawable.vtnoti);
        assertEquals("Online", shadowOf(n).getContentText());
        assertEquals(R.drawable.vtnoti, n.getSmallIcon().getResId());

        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        notifications.Notify(app, R.drawable.vtnoti, "A job");
        notifications.Notify(app, R.drawable.vtnoti, "A job", "Plaza Mayor 1 to Atocha");
        notifications.Notify(app, R.drawable.vtnoti, "Waiting", 7);
        notifications.NotifySilent(app, "Quiet", 8, R.drawable.vtnoti);
        // Two calls without an id and two with ids 7 and 8 give four posted notifications.
        assertEquals(4, nm.size());
        assertEquals("selveVel", shadowOf(nm.getNotification(1438)).getContentTitle());
        // The second call without an id, the one with a body, lands on 1439 after the first on
        // 1438, and keeps its body as big text.
        assertEquals("Plaza Mayor 1 to Atocha", nm.getNotification(1439).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Waiting", shadowOf(nm.getNotification(7)).getContentText());
        // Notify with an id sets the default sound, while NotifySilent does not.
        assertTrue((nm.getNotification(7).defaults & Notification.DEFAULT_SOUND) != 0);
        assertFalse((nm.getNotification(8).defaults & Notification.DEFAULT_SOUND) != 0);

        notifications.Cancel(app, 7);
        assertNull(nm.getNotification(7));
        notifications.End(app);
        // End cancels the three notifications left after 7 was cancelled.
        assertEquals(0, nm.size());
    }
}
