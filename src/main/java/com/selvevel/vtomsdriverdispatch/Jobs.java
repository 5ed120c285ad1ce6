/*
 * Keeps this car's record and the shared App.state in step with passenger records in the database
 * and with driver actions that arrive as EventBus events. Listen registers for events and attaches
 * a child listener on passengers; each change refreshes the App.state.Passengers cache, runs
 * PassengerChanged, which turns assignments into offers or cancellations, and then emits a
 * PassengerEvent. Accept or take handlers write to the passenger record and, on success, move the
 * car to PickingUp; StartJob or the here-and-now handler creates a Job and sets OnJob; EndJob
 * clears the car and finishes the job. onSecond repeats the offer sound and drives fare updates.
 */
package com.selvevel.vtomsdriverdispatch;

import android.media.MediaPlayer;
import android.os.AsyncTask;

import base.sys;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.selvevel.vtomsdriverdispatch.models.Car;
import com.selvevel.vtomsdriverdispatch.models.Config;
import com.selvevel.vtomsdriverdispatch.models.DB;
import com.selvevel.vtomsdriverdispatch.models.Job;
import com.selvevel.vtomsdriverdispatch.models.Passenger;
import com.selvevel.vtomsdriverdispatch.models.PassengerStates;
import com.selvevel.vtomsdriverdispatch.models.Route;
import com.selvevel.vtomsdriverdispatch.models.States;

import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Jobs {

    /**
     * Shared across instances and created on first use by PlayOfferSound; it is kept for reuse
     * rather than released after playing, unlike the one-shot players in PassengerChanged and
     * CancelJob.
     */
    static MediaPlayer mediaPlayerJobOffer;

    /**
     * Undoes Listen: detaches the passenger listener that Listen stored, then stops receiving
     * events.
     */
    public void End(){
        StopListen();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Kept so StopListen can remove the same listener instance that Listen attached.
     */
    private ChildEventListener PassengerListener;
    public void Listen(){
        EventBus.getDefault().register(this);

        // The callback fills in the record's key, updates the cache, and runs the offer logic
        // before emitting the event, so subscribers see App.state already changed.
        PassengerListener = DB.BuildChildListener(Passenger.class, new DB.IChildListenerEvent<Passenger>() {
            @Override
            public void Result(Passenger psn, String key, boolean added,boolean changed, boolean removed) {
                // Both the record and its key are needed to index the cache, so callbacks lacking
                // either are skipped.
                if (null == psn||key == null)
                    return;
                psn.Key = key;

                sys.Log("Jobs: Passenger Changed");
                if (App.state.Passengers!=null) {
                    // Only the removal of a cached key deletes it; any other callback, including
                    // the removal of an uncached key, stores the record under its key.
                    if (removed && App.state.Passengers.containsKey(key)) {
                        App.state.Passengers.remove(key);
                    } else {
                        App.state.Passengers.put(key, psn);
                    }
                }
                PassengerEvent e = new PassengerEvent(psn,added,changed,removed);
                PassengerChanged(e);
                e.emit();
            }
        });
        Passenger.Passengers().addChildEventListener(PassengerListener);
    }

    public void StopListen(){
        Passenger.Passengers().removeEventListener(PassengerListener);
    }

    /**
     * Checks the change in a fixed order: a pending offer, being on a job, a removal, a passenger
     * this car already holds, and finally a new assignment to this car.
     */
    private void PassengerChanged(PassengerEvent e) {
        Car me = App.state.Me;
        if (me == null)
            return;
        Passenger psn = e.passenger;
        Passenger offeringPsn = App.state.offering;

        // While an offer is pending, only that passenger matters. If it was removed or reassigned
        // to another car, the job is cancelled with a null key. If its assignment was cleared, it
        // is cancelled with its own key. If it is still assigned here, nothing changes. Changes to
        // other passengers only refresh state.
        if (offeringPsn!=null) {
            if (offeringPsn.Key.equals(psn.Key)) {
                if (psn.assigned!=null || e.removed){
                    if (e.removed || !me.Key.equals(psn.assigned)) {
                        CancelJob(null);
                    }
                }
                else {
                    CancelJob(psn.Key);
                }
            }
            App.state.Update();
            return;
        }

        // Once the car is on a job, passenger changes no longer affect it.
        if (me.isOnJob())
            return;

        // A removed passenger only matters when the car is not Normal and holds it; the job is
        // then cleared with a null key.
        if (e.removed){
            // trip cancelled!
            if (me.isNormal())
                return;
            if (me.hasPassenger(psn.Key)){
                CancelJob(null);
                return;
            }
            return;
        }

        // Reallocation of a held passenger: a cleared assignment cancels with its key, assignment
        // to another car cancels with a null key, and assignment still to this car leaves
        // everything as is.
        if (me.hasPassenger(psn.Key)){
            // here we handle the reallocation
            if (psn.assigned == null){
                CancelJob(psn.Key);
                App.state.Update();
                return;
            }
            // If it has been reallocated to another car.
            if (!me.Key.equals(psn.assigned)){
                CancelJob(null);
                App.state.Update();
            }
            return;
        }

        // no job, not on a job and someone is summoning us

        if ((psn.assigned!=null && psn.assigned.equals(me.Key))) { // we are supposed to service this one!
            App.state.offering = psn;
            MediaPlayer offerMp = MediaPlayer.create(App.applicationContext, R.raw.jobadded); //constructor prepares the player
            offerMp.setOnCompletionListener(MediaPlayer::release);
            offerMp.start();
            App.state.Update();
        }
    }

    /**
     * Accepts the pending offer, so App.state.offering must be non-null. The offer is cleared in
     * the callback whether the status write succeeds or not. On failure the job is cancelled. On
     * success the car's position and time at acceptance are stored for building the Job later, and
     * the car moves to PickingUp on this passenger.
     */
    @Subscribe
    public void onAcceptJob(AcceptJobEvent e){
        sys.Log("Jobs Event: AcceptJob");

        final Passenger psn = App.state.offering;
        sys.Log("Job Assingment: " + psn.Key);

        Passenger.Passengers().child(psn.Key).child("status").setValue(PassengerStates.Accepted, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference reference) {
                App.state.offering = null;
                if (databaseError != null){
                    // some error
                    CancelJob(psn.Key);
                    sys.Log("Service: Database Error trying to change Psn Status: " + databaseError.getMessage());
                }
                else {
                    App.state.passenger = psn;

                    Car me = App.state.meUpdate();
                    App.state.acceptedAtLat = me.lat;
                    App.state.acceptedAtLon = me.lon;
                    App.state.accepted = new Date().getTime();

                    me.status = States.PickingUp;
                    me.psn = psn.Key;
                    me.update();
                    App.state.Update();
                }
                }
        });
    }

    /**
     * Creates a driver-entered passenger as Waiting. With forMe it is assigned to this car, which
     * goes straight to PickingUp and records its acceptance position and time as onAcceptJob does;
     * otherwise it is added for dispatch. UpdateAddedPsn runs in both cases.
     */
    @Subscribe
    public void onAddAppPassenger(AddAppPassengerEvent e){
        sys.Log("Jobs Event: Add App Passenger Event");
        Car me = App.state.meUpdate();
        Passenger psn = e.psn;
        psn.status = PassengerStates.Waiting;
        psn.addedby = me.Key;
        if (e.forMe){
            psn.addForMe(me.Key);
            psn.assigned = me.Key;
            App.state.passenger = psn;
            App.state.acceptedAtLat = me.lat;
            App.state.acceptedAtLon = me.lon;
            App.state.accepted = new Date().getTime();
            me.status = States.PickingUp;
            me.psn = psn.Key;
            me.update();
        }
        else psn.add();
        psn.UpdateAddedPsn();

        App.state.Update();
    }


    /**
     * Needs a pending offer, since its key is read first; CancelJob already clears offering
     * through onClearJob before it is nulled here again.
     */
    @Subscribe
    public void onRejectJob(RejectJobEvent e){
        sys.Log("Jobs Event: RejectJob");
        CancelJob(App.state.offering.Key);
        App.state.offering=null;
        App.state.Update();
    }

    /**
     * Cancels the held passenger's job, or clears the car with a null key when no passenger is
     * held.
     */
    @Subscribe
    public void onCancelJob(CancelJobEvent e){
        sys.Log("Jobs Event: CancelJob");
        App.state.meUpdate();
        Passenger psn =  App.state.passenger;

        CancelJob((null!=psn)?psn.Key:null);
    }
    /**
     * Common cancel path: unassigns the given passenger, resets the car and App.state to Normal
     * through onClearJob, then plays a cancel sound whose player releases itself when done.
     */
    public void CancelJob(String psnId){
        Passenger.Unasign(psnId);
        onClearJob(null);

        MediaPlayer cancelMp = MediaPlayer.create(App.applicationContext, R.raw.cancel); //constructor prepares the player
        cancelMp.setOnCompletionListener(MediaPlayer::release);
        cancelMp.start();
    }

    /**
     * Zeroes the car's job, wait and distance fields, sets Normal and saves it, then drops the
     * held and offered passengers. Does nothing when no car is known.
     */
    @Subscribe
    public void onClearJob(ClearJobEvent e){
        sys.Log("Jobs Event: ClearJob");
        Car me = App.state.meUpdate();
        if (me==null)
            return;
        me.psn = null;
        me.job = null;
        me.waitstart = 0L;
        me.waiting = 0;
        me.distance = 0D;
        me.passenger=null;
        me.status = States.Normal;
        me.update();

        App.state.passenger=null;
        App.state.offering=null;
        App.state.Update();
    }


    /**
     * Needs App.state.passenger set. The Job is built from the acceptance position and time stored
     * when the job was taken, and the car's distance and wait counters are reset before it goes
     * OnJob.
     */
    @Subscribe
    public void StartJob(StartJobEvent e){
        sys.Log("Jobs Event: StartJob");
        Passenger psn =  App.state.passenger;
        Car me = App.state.meUpdate();

        Job job = Job.createJob(App.state.Id,me,psn,App.state.acceptedAtLat,App.state.acceptedAtLon,App.state.accepted);
        job.JobStart();
        App.state.job = job;

        psn.SetStatusOnJob();

        me.distance=0D;
        me.waiting=0;
        me.waitstart=0L;
        me.job = job.Key;
        me.status = States.OnJob;
        me.update();
        App.state.Update();
    }

    /**
     * Values are captured up front because EndJob(Job, ...) calls onClearJob first, which zeroes
     * the car's distance and waiting. The in-memory job is used if present. Otherwise the job is
     * loaded by the car's key, and a bare Job holding only that key is used when nothing is
     * returned. With no key at all the car is just cleared.
     */
    @Subscribe
    public void EndJob(final EndJobEvent e){
        sys.Log("Jobs Event: EndJob");

        Car me = App.state.Me;

        final Job job = App.state.job;
        final String jobKey = me.job;

        final double fare = e.fare;
        final Passenger passenger = App.state.passenger;
        final double lat = me.lat;
        final double lon =me.lon;
        final double distance = me.distance;
        final int waiting = me.waiting;

        if (job != null){
            EndJob(job,fare,distance,passenger,lat,lon,waiting);
            return;
        }
        if (jobKey==null){
            onClearJob(null);
            return;
        }
        Job.GetValue(jobKey, new DB.IResult<Job>() {
            @Override
            public void Result(Job job, String s) {
                if (job == null){
                    job = new Job();
                    job.Key = jobKey;
                }
                EndJob(job,fare,distance,passenger,lat,lon,waiting);
            }
        });
    }

    /**
     * Clears the car before stamping the end time, then fills in destination, fare, distance and
     * waiting and removes the passenger record. Geocoding, route closing and endJob run in that
     * order on a background thread, so toaddress is set before endJob.
     */
    void EndJob(final Job job, final double fare, final double distance, final Passenger passenger, final double lat, final double lon, final int waitingminutes){

        onClearJob(null);

        Car me = App.state.meUpdate();
        me.endjobat=new Date().getTime();
        me.update();

        job.tolat=lat;
        job.tolon=lon;

        job.fare = fare;
        job.distance = distance;
        job.waitingminutes = waitingminutes;
        if (null != passenger)
            passenger.remove();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                String address = sys.ReverseGeocode(App.applicationContext,lat,lon);
                sys.Log("Address: " + address);
                job.toaddress = address;

                Route.endRoute(job,lat,lon);

                job.endJob();
            }
        });
        App.state.Update();
    }

    /**
     * Starts a trip with no booked passenger: a new passenger at the car's position is created
     * already OnJob, and the job begins here with the current time. The pickup address is filled
     * in later on a background thread, so JobStart and the car update run before it is known.
     */
    @Subscribe
    public void onStartJobHereAndNow(final HereAndNowJobEvent e){
        sys.Log("Jobs Event: HereAndNowJob");

        final Car me = App.state.meUpdate();

        final Passenger psn = App.state.passenger = new Passenger();
        psn.lat = me.lat;
        psn.lon = me.lon;
        psn.status = PassengerStates.OnJob;

        final Job job = Job.createJob(App.state.Id, me, psn, me.lat, me.lon, new Date().getTime());
        App.state.job = job;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                String address = sys.ReverseGeocode(App.applicationContext,me.lat,me.lon);
                sys.Log("Address: " + address);
                psn.address = address;
                job.UpdateFromAddress(address);
                App.state.Update();
            }
        });

        job.JobStart();

        me.distance = 0D;
        me.waiting = 0;
        me.waitstart = 0L;
        me.job = job.Key;
        me.status = States.OnJob;
        me.update();
        App.state.Update();
    }

    /**
     * Writes a new, unassigned Waiting passenger under a freshly pushed key, stamped with server
     * time; the child listener is what brings it into App.state.
     */
    @Subscribe
    public void onAddPassengerEvent(AddPassengerEvent e){
        sys.Log("Jobs Event: Add Passenger");
        String key = Passenger.Passengers().push().getKey();

        HashMap<String, Object> data = new HashMap<>();
        data.put("address", e.address);
        data.put("lat", e.lat);
        data.put("lon", e.lon);
        data.put("status", PassengerStates.Waiting);
        data.put("added", ServerValue.TIMESTAMP);

        Passenger.Passengers().child(key).updateChildren(data);

        App.state.Update();
    }

    /**
     * Claims a passenger directly by writing Accepted and this car as assigned in one update; the
     * callback then mirrors onAcceptJob.
     */
    @Subscribe
    public void onTakeJobEvent(TakeJobEvent e){
        sys.Log("Jobs Event: Take Job");
        final Car me = App.state.meUpdate();
        final Passenger psn = e.psn;

        HashMap<String, Object> data = new HashMap<>();
        data.put("status", PassengerStates.Accepted);
        data.put("assigned", me.Key);
        Passenger.Passengers().child(psn.Key).updateChildren(data,new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                App.state.offering = null;
                if (databaseError != null){
                    // some error
                    CancelJob(psn.Key);
                    sys.Log("Service: Databaase Error trying to change Psn Status: " + databaseError.getMessage());
                }
                else
                {
                    App.state.passenger = psn;

                    Car me = App.state.meUpdate();
                    App.state.acceptedAtLat = me.lat;
                    App.state.acceptedAtLon = me.lon;
                    App.state.accepted = new Date().getTime();
                    me.status = States.PickingUp;
                    me.psn = psn.Key;
                    me.update();
                    App.state.Update();
                }
            }
        });
    }

    @Subscribe
    public void onDeletePassengerEvent(DeletePassengerEvent e){
        sys.Log("Jobs Event: Delete Passenger");
        e.psn.remove();
    }

    /**
     * Records the wait start on the car and, when a job exists, on its route at the current
     * position.
     */
    @Subscribe
    public void onWaitStart(WaitStartEvent e){
        sys.Log("Jobs Event: WaitStart");
        Car me = App.state.meUpdate();
        Job job = App.state.job;
        if (me==null)
            return;
       // During a job he/she announces that we are waiting
        me.WaitStart();
        if (job!=null)
            Route.WaitStart(job.Key, me.lat, me.lon);
        App.state.Update();
    }

    /**
     * The car's distance and accumulated waiting are saved to the job before the route records the
     * end point.
     */
    @Subscribe
    public void onWaitEnd(WaitEndEvent e){
        sys.Log("Jobs Event: WaitEnd");
        Car me = App.state.meUpdate();
        Job job = App.state.job;
        if (me==null)
            return;
        // During a job he/she has announced that we are no longer waiting
        me.WaitEnd();
        if (job !=null) {
            job.SaveDistanceAndWait(me.distance,me.waiting);
            Route.WaitEnd(job.Key, me.lat, me.lon);
        }
        App.state.Update();
    }

    @Subscribe
    public void onReturnStart(ReturnStartsEvent e){
        sys.Log("Jobs Event: ReturnStarts");
        Car me = App.state.meUpdate();
        if (me==null)
            return;
        me.SetStatus(States.Return);
        App.state.Update();
    }


    /**
     * OfferCounter counts down once per tick, so sounds repeat every fourth tick: from 4 it goes
     * 3, 2, 1, 0, then resets to 4 and plays. A pending offer takes priority. Otherwise a Normal
     * car allowed to pick up plays once for each waiting, unassigned cached passenger. On a job
     * with auto fare, a fare update is emitted every tick.
     */
    @Subscribe
    public void onSecond(SecondEvent e){
        Car me = App.state.Me;
        Config config = App.state.config;
        if (me == null)
            return;
        App.state.OfferCounter--;
        if (App.state.OfferCounter<=0){
            App.state.OfferCounter=4;
            if (App.state.offering != null) {
                PlayOfferSound();
            }
            else if (App.state.config.drivercanpickup &&  me.isNormal() && App.state.Passengers!=null && App.state.Passengers.size()>0){

                for (Passenger psn:App.state.Passengers.values()) {
                    if (psn.isWaiting() && !psn.isAssigned()) {
                        PlayOfferSound();
                    }
                }
            }
        }
        if (!me.isOnJob())
            return;
        if (!config.isAutoFare())
            return;
        FareUpdatedEvent.emit(me);
    }

    /**
     * Restarts the shared player, creating it on the first call.
     */
    void PlayOfferSound(){
        if (null == mediaPlayerJobOffer)
            mediaPlayerJobOffer = MediaPlayer.create(App.applicationContext, R.raw.jobadded);
        mediaPlayerJobOffer.start();
    }

}
