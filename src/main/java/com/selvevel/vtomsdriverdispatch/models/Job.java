/*
 * Maps one trip record under companies/<DB.Company>/jobs and writes its stages to the database.
 * createJob builds a trip in memory from the car's position and the current passenger and reserves
 * a push key without writing anything. JobStart then sends the pickup-side fields,
 * SaveDistanceAndWait can refresh progress, and endJob writes the destination, fare and totals.
 * Each write uses updateChildren on the node named by Key, so other children of the trip stay as
 * stored.
 */
package com.selvevel.vtomsdriverdispatch.models;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.ServerValue;

import java.util.Date;
import java.util.HashMap;

/**
 * Stored properties with no matching field are skipped when a snapshot is mapped into this class.
 */
@IgnoreExtraProperties
public class Job {

    //region  Jobs
    public static DatabaseReference Jobs() {

        // The path is rebuilt from DB.Company on each call.
        return FirebaseDatabase.getInstance()
                .getReference()
                .child("companies")
                .child(DB.Company)
                .child("jobs");
    }
    //endregion

    public static void load(final String job, final DB.IResult<Job> result) {
        //metodo centralizado para leer desde la base de datos
        DB.GetValue(Jobs().child(job), Job.class, new DB.IResult<Job>() {
            @Override
            public void Result(Job data, String Key) {
                // Forwards the result as received; GetValue below does the same lookup.
                result.Result(data, Key);
            }
        });

    }

    //region # Fields

    @Exclude
    public String Key;       //pushkey para consultas en la DB., no pertenece al container

    public String fromaddress;
    public double fromlat;
    public double fromlon;

    public String toaddress;
    public double tolat;
    public double tolon;

    public double acceptedlat;
    public double acceptedlon;
    public long accepted;

    /**
     * Once JobStart runs, this holds device epoch milliseconds in a double, while the stored
     * jobstart is the server's timestamp.
     */
    public double jobstart;
    public double jobend;

    public double distance;
    public double percent;
    public double fare;
    public boolean rwc;
    public boolean rpet;
    public boolean runder;
    public String psnphone;

    public String owner;
    public String taxi;

    public String account;
    public int seats;
    public String psn;

    /**
     * Copied from the passenger; Car.Fare treats the passenger's value as a percent.
     */
    public int discount;

    public int waitingminutes;

    public String psnname;
    public String notes;

    public String op;      //login del operador

    public String lic;     //llave del carro
    //endregion

    public static Job createJob(
                    String taxi, Car car,
                    Passenger current,
                    double acceptedlat, double acceptedlon,
                    long accepted) {

        Job job = new Job();

        // push().getKey() generates a new unique key locally; nothing is written until JobStart or
        // another update.
        job.Key = Jobs().push().getKey();

        job.taxi = taxi;
        // Pickup coordinates come from the car's last known position, while the address text comes
        // from the passenger.
        job.fromlat = car.lat;
        job.fromlon = car.lon;
        job.lic=car.Key;
        job.owner=car.owner;
        job.percent=car.percent;

        job.fromaddress = current.address;
        job.op = current.op;
        job.seats = current.seats;
        job.notes = current.notes;
        job.rwc = current.requireswc;
        job.rpet = current.requiresdog;
        job.runder = current.requiresua;
        job.psnname = current.name;
        job.psnphone = current.phone;

        // A fixed passenger fare and discount are copied as they are; in Car.Fare a zero fare
        // means no fixed fare.
        job.fare = current.fare;
        job.discount = current.discount;

        job.account=current.account;

        job.acceptedlat = acceptedlat;
        job.acceptedlon = acceptedlon;
        job.accepted = accepted;

        return job;
    }

    public void endJob() {


        HashMap<String, Object> updates = new HashMap<String, Object>();
        updates.put("toaddress", this.toaddress);
        updates.put("tolat", this.tolat);
        updates.put("tolon", this.tolon);
        updates.put("fare", this.fare);
        updates.put("distance", this.distance);
        updates.put("waitingminutes", this.waitingminutes);
        // Server-side timestamp; the local jobend field is not set here.
        updates.put("jobend", ServerValue.TIMESTAMP);

        Jobs().child(Key).updateChildren(updates);
    }

    public static void GetValue(String key, final DB.IResult<Job> result) {

        DB.GetValue(Jobs().child(key), Job.class, new DB.IResult<Job>() {
            @Override
            public void Result(Job job, String Key) {
                result.Result(job, Key);
            }
        });
    }

    public void SaveDistanceAndWait(double distance, int waiting) {

        // The local fields are set first so a later endJob sends the same values.
        this.distance = distance;
        this.waitingminutes = waiting;

        HashMap<String, Object> updates = new HashMap<String, Object>();
        updates.put("distance", distance);
        updates.put("waitingminutes", this.waitingminutes);

        Jobs().child(Key).updateChildren(updates);
    }

    public void JobStart() {

        HashMap<String, Object> updates = new HashMap<String, Object>();

        // Sends identifying and pickup fields plus any destination and fare already set; seats,
        // notes, passenger details and discount are not part of this write.
        updates.put("taxi", this.taxi);
        updates.put("fromaddress", this.fromaddress);
        updates.put("fromlat", this.fromlat);
        updates.put("fromlon", this.fromlon);

        updates.put("toaddress", this.toaddress);
        updates.put("tolat", this.tolat);
        updates.put("tolon", this.tolon);

        updates.put("fare", this.fare);
        updates.put("distance", this.distance);
        updates.put("percent", this.percent);
        updates.put("account", this.account);
        updates.put("jobstart", ServerValue.TIMESTAMP);
        updates.put("op", this.op);
        updates.put("lic", this.lic);


        // The local copy uses the device clock, so it can differ from the stored server time.
        jobstart = new Date().getTime();

        Jobs().child(Key).updateChildren(updates);
    }

    public void UpdateFromAddress(String fromaddress) {
        HashMap<String, Object> updates = new HashMap<String, Object>();
        // Only this one child is written; the rest of the trip node is left untouched.
        this.fromaddress = fromaddress;
        updates.put("fromaddress", this.fromaddress);
        Jobs().child(Key).updateChildren(updates);
    }

    public void UpdateToAddress(String toaddress) {
        HashMap<String, Object> updates = new HashMap<String, Object>();
        this.toaddress = toaddress;
        updates.put("toaddress", this.toaddress);
        Jobs().child(Key).updateChildren(updates);
    }
}
