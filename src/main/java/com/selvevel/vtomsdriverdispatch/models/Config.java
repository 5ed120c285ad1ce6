/*
 * Describes one company's fare and app-behaviour settings, stored at the config node under
 * companies/<DB.Company>. Configs() rebuilds the path from DB.Company on each call, so DB.Company
 * must be set before any read. load reads the node once through DB.GetValue, and loadFromDB gets
 * it through a transaction that changes nothing, via DB.GetValueFromDB. The faremode checks
 * compare the stored integer with the FareModes constants.
 */
package com.selvevel.vtomsdriverdispatch.models;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Config {

    //region  Configs (metodo centralizado)
    public static DatabaseReference Configs() {

        return FirebaseDatabase.getInstance().getReference()
                .child("companies").child(DB.Company).child("config");
    }
    //endregion

    //region mcg
    public static void load(final DB.IResult<Config> result) {
        //metodo centralizado para leer desde la base de datos

        DB.GetValue(Configs(), Config.class, new DB.IResult<Config>() {
            @Override
            public void Result(Config config, String Key) {
                result.Result(config, Key);
            }
        });
    }
    //endregion

    //region CAMPOS
    public String company;

    //-----------------------------------
    public String companyname;
    public String currency;

    public boolean appcantpickup;			//el driver app bloquea el modo recogida.

    /**
     * When faremode is missing from the stored data, it keeps the value 0, which is
     * FareModes.Manual, so the fare counts as manual.
     */
    public int faremode = 0;    //ver FareModes
    public int waitstartsafter;//minutos

    public double fareinitdistance;
    public double fareinitdistancevalue;
    public double farechargeevery;
    public double farechargeeveryvalue;
    public double waitvaluebyminute;
    public double roundto;

    public boolean usemiles; 				    //false = km
    public boolean appshowdrivers;
    public boolean appshowphone; 			    //ver telefono
    public boolean appshowpsn;
    public boolean drivercanpickup;
    public boolean driverallowaddpsn;
    //endregion

    public boolean isNoFare() {
        return faremode == FareModes.Disabled;
    }

    public boolean isManualFare() {
        return faremode == FareModes.Manual;
    }

    public boolean isAutoDistance() {
        return faremode == FareModes.AutomaticDistance;
    }

    public boolean hasWait() {
        // True for modes 2 and 4, the only automatic modes that charge for waiting.
        return faremode == FareModes.AutomaticDistanceWait || faremode == FareModes.AutomaticDistanceWaitFreeReturn;
    }

    public boolean hasReturn() {
        return faremode == FareModes.AutomaticDistanceWaitFreeReturn;
    }

    public boolean isAutoFare() {
        // Covers modes 1, 2 and 4. Manual (0), Disabled (3) and any unknown integer all return
        // false here.
        return faremode == FareModes.AutomaticDistance ||
                faremode == FareModes.AutomaticDistanceWait ||
                faremode == FareModes.AutomaticDistanceWaitFreeReturn;
    }

    public static void loadFromDB(final DB.IResult<Config> result) {
        //lee el valor directamente del servidor mediante una transaccion

        DB.GetValueFromDB(Configs(), Config.class, new DB.IResult<Config>() {
            @Override
            public void Result(Config config, String Key) {
                result.Result(config, Key);
            }
        });
    }
}
