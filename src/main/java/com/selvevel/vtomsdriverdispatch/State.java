/*
 * Holds the app-wide driver session reached through App.state: login fields, the current job,
 * passengers, tracking and idle counters, and the driver as a Car. meUpdate swaps Me for a clone
 * before handing it out, so a reference taken earlier keeps its old snapshot. ViewState derives
 * the screen mode from the offered passenger, the driver's flags and the config. Update posts an
 * UpdateStateEvent so subscribers can refresh.
 */
package com.selvevel.vtomsdriverdispatch;

import com.selvevel.vtomsdriverdispatch.models.Car;
import com.selvevel.vtomsdriverdispatch.models.Config;
import com.selvevel.vtomsdriverdispatch.models.Job;
import com.selvevel.vtomsdriverdispatch.models.Passenger;

import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class State
{
    boolean GPSDisabled;

    String LoginError;

    boolean loggingIn = true;

    Job job;

    /**
     * ConcurrentHashMap allows access from several threads but rejects null keys and values.
     */
    public ConcurrentHashMap<String,Passenger> Passengers = new ConcurrentHashMap<>();

    // current login driver
    public Car Me = new Car();

    public String version;

    public Config config;

    double speed;
    double bearing;

    String company;

    boolean tracking = true;

    long accepted;
    double acceptedAtLat;
    double acceptedAtLon;

    double idleDistance = 0d;
    public long idleLastTime = 0l;
    int IdleCounter = 0;
    double idlePrevLat;
    double idlePrevLon;  // for mark down idle distance, compare previous coordinate to current coordinate
    int OfferCounter;

    public Passenger passenger;

    /**
     * Acts on App.state rather than this, and does nothing while Me is null.
     */
    void UpdateIdleTime(double seconds)
    {
        if(App.state.Me == null)
            return;

        App.state.meUpdate().updateIdleTime(seconds);
    }

    String Id;
    String LoginId;
    String PrevLoginId;

    String Licence;

    /**
     * Me must be non-null. The clone becomes the new Me and is returned for the caller to change.
     */
    public Car meUpdate()
    {
        this.Me = Me.clone();
        return this.Me;
    }

    public Passenger viewPassenger;

    void Update()
    {
        EventBus.getDefault().post(new UpdateStateEvent());
    }

    /**
     * Checks run in priority order. An offer beats everything, so a driver picking up with an
     * offer pending gets Offering. On a job with auto fare and no wait, the result is
     * OnJobWithFare, because hasReturn is consulted only when hasWait is true. config must be set
     * once the driver is in return, waiting or on a job.
     */
    ViewStates ViewState()
    {
        Car me = this.Me;
        Config config = this.config;

        if(this.offering != null) return ViewStates.Offering;

        if(me.isPickingUp())
            return ViewStates.PickingUp;

        if(me.inReturn())
        {
            if(config.isAutoFare())
                return ViewStates.OnReturnWithFare;

            return ViewStates.OnReturn;
        }

        if(me.isWaiting())
        {
            if(config.isAutoFare())
                return ViewStates.WaitingWithFare;

            return ViewStates.Waiting;
        }
        if(me.isOnJob())
        {
            if(config.isAutoFare())
            {
                if(config.hasWait()){
                    if(config.hasReturn())
                    {
                        return ViewStates.OnJobWithFareAndWaitAndReturn;
                    }

                    return ViewStates.OnJobWithFareAndWait;
                }

                return ViewStates.OnJobWithFare;
            }

            return ViewStates.OnJob;
        }

        return ViewStates.Normal;
    }

    Passenger offering;
}
