/*
 * Appends location entries for a job under companies/<DB.Company>/routes/<job id> in the realtime
 * database. Each write goes to a new pushed child, so entries for one job build up rather than
 * replace each other. saveRoute records position, speed and bearing, and endRoute adds an ended
 * time. WaitStart and WaitEnd tag a point with an event code. All four writers stamp datetime with
 * server time and skip an empty id, and the public fields match the stored keys for reading
 * entries back.
 */
package com.selvevel.vtomsdriverdispatch.models;

import android.text.TextUtils;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Stored keys with no matching field are ignored when an entry is read into this class.
 */
@IgnoreExtraProperties
public class Route {

    public double lat;
    public double lon;
    public double speed;
    public double bearing;
    public long datetime;
    public String id; //jobid
    public long ended;
    public String job;
    public int event;

    public static DatabaseReference Routes() {
        return FirebaseDatabase.getInstance().getReference().child("companies").child(DB.Company).child("routes");
    }

    public static void saveRoute(String id, double lat, double lon, double speed, double bearing){

        if (TextUtils.isEmpty(id)){
            return;
        }

        // push() creates a new child key that sorts by creation time, so samples stay in write
        // order under the job.
        DatabaseReference newitem = Routes().child(id).push();

        Map<String, Object> updates = new HashMap<>();
        updates.put("lat", lat);
        updates.put("lon", lon);
        // The server replaces this placeholder with its own time in milliseconds, so datetime does
        // not depend on the device clock.
        updates.put("datetime", ServerValue.TIMESTAMP);
        updates.put("speed", speed);
        updates.put("bearing", bearing);

        newitem.updateChildren(updates);

    }

    public static void endRoute(Job j, double lat, double lon){

        if (j==null||TextUtils.isEmpty(j.Key)){
            return;
        }

        DatabaseReference newitem = Routes().child(j.Key).push();

        Map<String, Object> updates = new HashMap<>();
        updates.put("lat", lat);
        updates.put("lon", lon);
        updates.put("datetime", ServerValue.TIMESTAMP);

        // A nonzero jobstart is written as ended; zero falls back to server time.
        if (j.jobstart!=0){
            updates.put("ended", j.jobstart);
        } else {
            updates.put("ended", ServerValue.TIMESTAMP);
        }

        newitem.updateChildren(updates);
    }

    public static void WaitStart(String id, double lat, double lon){
        if (TextUtils.isEmpty(id)){
            return;
        }
        DatabaseReference newitem = Routes().child(id).push();

        Map<String, Object> updates = new HashMap<>();
        updates.put("lat", lat);
        updates.put("lon", lon);
        updates.put("datetime", ServerValue.TIMESTAMP);
        updates.put("event", RouteEvents.WaitStart);
        newitem.updateChildren(updates);
    }

    public static void WaitEnd(String id, double lat, double lon){
        if (TextUtils.isEmpty(id)){
            return;
        }
        DatabaseReference newitem = Routes().child(id).push();

        Map<String, Object> updates = new HashMap<>();
        updates.put("lat", lat);
        updates.put("lon", lon);
        updates.put("datetime", ServerValue.TIMESTAMP);
        updates.put("event", RouteEvents.WaitEnd);
        newitem.updateChildren(updates);

    }

}
