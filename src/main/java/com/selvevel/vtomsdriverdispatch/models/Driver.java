/*
 * Driver profile records stored at companies/<DB.Company>/drivers/<key>. load reads one driver
 * once through DB.GetValue. setDeviceAndAppInfo writes only the devinfo and version children and
 * leaves the other fields alone.
 */
package com.selvevel.vtomsdriverdispatch.models;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class Driver {

    //region  Drivers
    public static DatabaseReference Drivers() {

        return FirebaseDatabase.getInstance()
                .getReference()
                .child("companies")
                .child(DB.Company)
                .child("drivers");
    }

    public String email;
    public String name;
    public String lic;
    public String phone;

    public String username;
    public String version;
    public String devinfo;

    //endregion

    //region METHODS

    public static void load(String key, final DB.IResult<Driver> result) {
        //metodo centralizado para leer desde la base de datos
        DB.GetValue(Drivers().child(key), Driver.class, new DB.IResult<Driver>() {
            @Override
            public void Result(Driver driver, String Key) {
                result.Result(driver, Key);
            }
        });
    }

    public static void setDeviceAndAppInfo(String driverkey, String devinfo, String version) {

        // A null key returns without writing anything.
        if (driverkey == null) {
            return;
        }

        try {
            Map<String, Object> updates = new HashMap<>();
            updates.put("devinfo", devinfo);
            updates.put("version", version);
            // updateChildren changes only these two keys. Any exception thrown while building the
            // path or starting the update is caught and dropped.
            Driver.Drivers().child(driverkey).updateChildren(updates);
        } catch (Exception e) {
        }

    }

    //endregion
}
