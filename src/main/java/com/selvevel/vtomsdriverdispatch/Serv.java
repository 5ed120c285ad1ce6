/*
 * Keeps the app running as a foreground service with an ongoing notification that reopens
 * MainActivity, and stops itself when an EndAppEvent is posted on the EventBus. onCreate chooses
 * the notification path by platform version. From Android O a channel is created first, and older
 * versions build the notification without one. Both paths call startForeground with the same id
 * and then register on the default EventBus, and onDestroy undoes that registration.
 */
package com.selvevel.vtomsdriverdispatch;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import base.sys;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Serv extends Service {

    @Override
    public void onCreate() {

        sys.Log("Service: onCreate");

        // Android O and later need a channel for every notification, so that case goes through
        // startMyOwnForeground.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startMyOwnForeground();
        else
        {
            Intent notificationIntent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of
            // stacking another. NEW_TASK is needed because the launch comes from a service, not an
            // activity.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.vtnoti)
                    .setContentTitle("selveVel")
                    .setOngoing(true)
                    .setContentText("Welcome to selveVel");


            PendingIntent pi = PendingIntent.getActivity(this,
                    1, notificationIntent, 0);
            builder.setContentIntent(pi);

            // Both paths use the same notification id, so only one foreground notification exists
            // whichever branch runs.
            startForeground(1969, builder.build());
            // Registration lets onEndApp receive EndAppEvent, and onDestroy unregisters it.
            EventBus.getDefault().register(this);

        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground() {

        String NOTIFICATION_CHANNEL_ID = "com.selvevel.vtomsdriverdispatch";
        String channelName = "selveVel";
        // Calling createNotificationChannel again with the same id on a later onCreate does not
        // add a second channel.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        PendingIntent pi = PendingIntent.getActivity(this,
                1, notificationIntent, 0);
        builder.setContentIntent(pi);
        Notification notification = builder.setOngoing(true)
                .setSmallIcon(R.drawable.vtnoti)
                .setContentTitle("selveVel")
                .setContentText("Welcome to selveVel")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();

        startForeground(1969, notification);
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sys.Log("Service: onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed. It may then
        // deliver a null intent, which is harmless here because the intent is never read.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Returning null refuses binding, so the service can only be started.
        return null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        sys.Log("Service: Destroy");
    }

    /**
     * Removes the notification (true) and stops the service, which leads the system to call
     * onDestroy.
     */
    @Subscribe
    public void onEndApp(EndAppEvent e)
    {
        sys.Log("Service: Shutdown");
        stopForeground(true);
        stopSelf();
    }
}
