/*
 * Models one passenger ride request stored under a company's "passengers" node in Firebase
 * Realtime Database, and writes partial updates to that record. Static helpers address a record by
 * its key, while instance methods use the Key field, which add and addForMe fill from a new push
 * key. Status values come from PassengerStates. For example, add writes Waiting, takeJob writes
 * Accepted with the driver id in "assigned", and Unasign returns the record to Waiting with
 * "assigned" cleared.
 */
package com.selvevel.vtomsdriverdispatch.models;

import android.text.TextUtils;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class Passenger {
    public String name;
    public double lat;
    public double lon;
    public String address;
    public String toaddress;
    public double tolat;
    public double tolon;
    public String phone;
    public int status;
    public boolean requireswc;
    public boolean requiresdog;
    public boolean requiresua;
    public long added;
    public String addedby;
    public String assigned;
    public long assignedsince;
    public boolean rejected;
    public String op;
    public String notes;
    public int seats;
    public String account;
    public double fare;
    public int discount;

    /**
     * Excluded from the stored record. load hands the key to its callback separately, so this
     * stays null unless add, addForMe or a caller sets it.
     */
    @Exclude
    public String Key;
    public static DatabaseReference Passengers() {
        // The path is rebuilt on every call, so it follows whatever DB.Company holds at that
        // moment.
        return FirebaseDatabase.getInstance().getReference().child("companies").child(DB.Company).child("passengers");
    }

    public static void load(String key, final DB.IResult<Passenger> result ){
        DB.GetValue(Passengers().child(key), Passenger.class, new DB.IResult<Passenger>() {
            @Override
            public void Result(Passenger passenger, String key) {
                result.Result(passenger, key);
            }
        });
    }

    public static void Unasign(String key){
        if (key==null)return;
        Map<String, Object> updates = new HashMap<>();
        updates.put("status", PassengerStates.Waiting);
        // With updateChildren, a null value deletes that child, so a reloaded passenger reports
        // isAssigned as false.
        updates.put("assigned", null);
        updates.put("rejected",true);
        Passengers().child(key).updateChildren(updates);
    }

    /**
     * Writes only the editable details, leaving coordinates, status and assignment unchanged.
     */
    public void UpdateAddedPsn(){

        if (Key==null) return;

        Map<String, Object> updates = new HashMap<>();
        updates.put("address", address);
        updates.put("notes", notes);
        updates.put("requireswc", requireswc);
        updates.put("requiresdog", requiresdog);
        updates.put("requiresua", requiresua);
        updates.put("seats", seats);

        Passengers().child(Key).updateChildren(updates);
    }

    public void remove(){
        if (Key==null) return;
        Passengers().child(Key).removeValue();
    }

    public Passenger(){

    }

    public void relocate(double lat, double lon){
        if (Key==null) return;
        // The local fields change before the asynchronous write, so this object shows the new
        // position whatever the write's outcome.
        this.lat=lat;
        this.lon = lon;

        HashMap<String, Object> updates = new HashMap<>();
        updates.put("lat",  lat);
        updates.put("lon", lon);
        Passengers().child(Key).updateChildren(updates);
    }

    public void add(){

        // push() creates a unique child key on the client. Only the fields listed below are
        // stored, so values such as phone or notes are not saved by add.
        Key = Passengers().push().getKey();

        HashMap<String, Object> updates = new HashMap<>();
        updates.put("address", address);
        updates.put("lat",  lat);
        updates.put("lon", lon);
        // The database replaces this placeholder with the server's time in milliseconds when it
        // stores the record.
        updates.put("added", ServerValue.TIMESTAMP);
        updates.put("addedby", addedby);
        updates.put("status", PassengerStates.Waiting);
        Passengers().child(Key).updateChildren(updates);
    }

    //requests a ride for me
    public void addForMe(String driver){

        // Unlike add, the record starts as Accepted and is already assigned to the given driver,
        // skipping Waiting.
        Key = Passengers().push().getKey();
        HashMap<String, Object> updates = new HashMap<>();
        updates.put("address", address);
        updates.put("lat",  lat);
        updates.put("lon", lon);
        updates.put("added", ServerValue.TIMESTAMP);
        updates.put("addedby", addedby);
        updates.put("status", PassengerStates.Accepted);
        updates.put("assigned", driver);
        Passengers().child(Key).updateChildren(updates);
    }


    //driver clicked take on the pasenger
    public void takeJob(String driver){
        if (Key==null) return;
        HashMap<String, Object> updates = new HashMap<>();
        updates.put("status", PassengerStates.Accepted);
        updates.put("assigned", driver);
        Passengers().child(Key).updateChildren(updates);
    }

    public boolean isAssigned(){
        // Both null and "" count as unassigned.
        return !TextUtils.isEmpty(assigned);
    }
    public boolean isWaiting(){ return status==PassengerStates.Waiting;}
    public boolean isAddedByMe(String user){
        if (TextUtils.isEmpty(addedby))
            return false;
        // When addedby is set, user must be non-null because equals is called on it.
        return user.equals(addedby);
    }

    public void SetStatusOnJob(){
        // Changes only the status child and leaves "assigned" as it is.
        Passengers().child(Key).child("status").setValue(PassengerStates.OnJob);
    }


}
