/*
 * Keeps the signed-in driver's car record in step with this device. It watches for other logins on
 * the same car, restores a saved job and passenger, and turns location fixes and one-second ticks
 * into mileage, route points and idle time. Every method reads and writes the shared App.state,
 * and App.state.Me must be set before any of them runs. The constructor subscribes to the default
 * EventBus, so posted LocationEvent and SecondEvent reach onLocationChanged and onSecond, and End
 * removes both that subscription and the login listener.
 */
package com.selvevel.vtomsdriverdispatch;

import static base.sys.GetDistance;
import static base.sys.Log;

import android.text.TextUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.selvevel.vtomsdriverdispatch.models.Car;
import com.selvevel.vtomsdriverdispatch.models.DB;
import com.selvevel.vtomsdriverdispatch.models.Job;
import com.selvevel.vtomsdriverdispatch.models.Passenger;
import com.selvevel.vtomsdriverdispatch.models.Route;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class User
{
    /**
     * Last fix at which mileage was counted, where 0,0 means there is none yet.
     */
    double prevLat;
    double prevLon;
    private ValueEventListener LoginListener;

    User()
    {
        EventBus.getDefault().register(this);
    }

    void End()
    {
        EventBus.getDefault().unregister(this);
        Car.Cars().child(App.state.Me.Key).child("login").removeEventListener(LoginListener);
    }

    /**
     * Writes a fresh login id for this device and watches the car's login field, so a login from
     * another device signs this one out.
     */
    void SetAndListenLogin()
    {
        final Car me = App.state.Me;
        // The listener ignores both the old id and the new one, so only a third value triggers a
        // logout.
        App.state.PrevLoginId = me.login;

        App.state.LoginId = UUID.randomUUID().toString();
        Log("Login Id: " + App.state.LoginId + ", Prev Login: " + App.state.PrevLoginId);

        me.updateLogin(App.state.LoginId);

        LoginListener = Car.Cars().child(me.Key).child("login").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot ss) {
                if(ss == null) return;

                String v = ss.getValue(String.class);
                if( TextUtils.isEmpty(v) || TextUtils.isEmpty(App.state.LoginId)) return;

                Log("Driver Changed in Car: " + v);
                if(v.equals(App.state.PrevLoginId)) return;
                if(v.equals(App.state.LoginId)) return;

                Log("Another Driver Login! Login Out");

                FirebaseAuth.getInstance().signOut();
                // The event is sticky, so a subscriber that registers after the post still
                // receives it.
                EventBus.getDefault().postSticky(new ForceLogoutEvent());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log("Failed to Read Driver");
            }
        });
    }

    /**
     * The job is restored before the passenger. If the job no longer exists, it is removed from
     * the car and the passenger is not loaded.
     */
    void LoadState( )
    {
        final Car me = App.state.Me;

        if(me.hasJob())
        {
            Job.load(me.job, new DB.IResult<Job>() {
                @Override
                public void Result(Job data, String key) {
                    Log("Has Job: " + key);

                    if(data == null)
                    {
                        Log("Job Gone...");
                        me.removeJob();
                        return;
                    }

                    LoadPassengerState();

                    data.Key = key;
                    App.state.job = data;
                    App.state.Update();
                }
            });
        }
        else
            LoadPassengerState();

    }

    /**
     * Does nothing when the car has no passenger. Otherwise the state is updated whether or not
     * the passenger still exists, and a missing passenger clears the job.
     */
    void LoadPassengerState()
    {
        final Car me = App.state.Me;

        if(me.hasPassenger())
            Passenger.load(me.psn, new DB.IResult<Passenger>() {
                @Override
                public void Result(Passenger data, String key) {
                    Log("Has Passenger: " + key);

                    if(data == null)
                    {
                        Log("MyPassenger Gone...");
                        ClearJobEvent.emit();
                    }
                    else
                    {
                        data.Key = key;
                        App.state.passenger = data;
                    }

                    App.state.Update();
                }
            });
    }

    @Subscribe
    public void onLocationChanged(LocationEvent e)
    {
        Log("Updating Location");
        Car me = App.state.meUpdate(); // update clone

        me.lat = e.lat;
        me.lon = e.lon;
        App.state.bearing = e.bearing;

        // Idle time is only tracked in the normal state, and any other state resets it to zero.
        if(!me.isNormal())
            me.idle = 0d;
        else
            me.idle = me.GetIdleSeconds();

        // Because 0,0 means no anchor yet, the first fix becomes the anchor.
        if(App.state.idlePrevLat == 0d && App.state.idlePrevLon == 0d) // first location
        {
            App.state.idlePrevLat = me.lat;
            App.state.idlePrevLon = me.lon;
        }
        else // compare 2 position, check idle distance
        {
            double d = GetDistance(e.lat, e.lon, App.state.idlePrevLat, App.state.idlePrevLon);
            Log("Idle Distance: " + d);
            // only moves of about 10 m or more count towards the idle distance
            if( d > 9.99)
            {
                App.state.idleDistance += d;
                App.state.idlePrevLat = me.lat;
                App.state.idlePrevLon = me.lon;
            }
        }

        Log("Lat: " + me.lat + " Lon: " + me.lon);

        if (prevLat == 0d && prevLon == 0d)
        {
            // first time, just save
            prevLat = me.lat;
            prevLon = me.lon;
            me.updatePosition();
        }
        else
        {
            // Truncation turns a 9.8 m step into 9, which is skipped, while 10.6 m adds 10. A
            // skipped step does not move prevLat or prevLon.
            double d = (int) GetDistance(e.lat, e.lon, prevLat, prevLon);   // whole metres
            if(d > 9d) // car moved far away, update current driver mileage
            {
                prevLat = me.lat;
                prevLon = me.lon;

                // no distance is added while waiting or on return
                if(App.state.config.hasWait())
                {
                    if( me.waitstart == 0l  &&  ! me.inReturn())   // not waiting
                        me.distance += d;
                }
                else  // no wait
                {
                    if( ! me.inReturn())
                        me.distance += d;
                }

                // Route points are saved under the car's job only while it is on one.
                if(me.isOnJob())
                    Route.saveRoute(me.job, me.lat, me.lon, e.speed, e.bearing);

                // The position is only pushed after a counted move, after the first fix, or when a
                // fix lies at exactly 0,0.
                me.updatePosition();
            }
            else // car has not moved far
                if(me.lat == 0d && me.lon == 0d)
                    me.updatePosition();
        }

        App.state.Update();
    }

    @Subscribe
    public void onSecond(SecondEvent e)
    {
        // Each SecondEvent adds one, and on the 60th the counter resets and the idle check runs.
        App.state.IdleCounter++;
        if(App.state.IdleCounter > 59)  // check every minute
        {
            App.state.IdleCounter = 0;

            Log("Idle: " + App.state.Me.GetIdleSeconds() + ", Distance: " + App.state.idleDistance);
            Log("Send Message");
            // idleDistance is reset only here, so it builds up over several checks. At 40 m a
            // minute, it passes 100 m on the third check, and the idle time is then reset to zero.
            if(App.state.idleDistance > 100d) // moved more than 100 m, reset idle
            {
                Log("Reset Idle Distance");
                App.state.idleLastTime = System.currentTimeMillis();
                App.state.idleDistance = 0d;
                App.state.UpdateIdleTime(0);
            }
            else  // car has barely moved, update the idle time
            {
            	App.state.UpdateIdleTime(App.state.Me.GetIdleSeconds());
            }

			App.state.Update();
        }
    }
}
