/*
 * Maps one car record under companies/<DB.Company>/cars in the Firebase Realtime Database and
 * keeps the local fields and that node in step, while also working out the display strings and
 * fare for the current trip. Static Cars() builds the branch path that load and every write method
 * use, so Key must already name the car's node before any update call. Status, job and passenger
 * checks read only the local fields; the fare, waiting and distance helpers also read shared state
 * from App.state (Me, config, passenger). WaitStart opens a wait and WaitEnd closes it, adding its
 * length into waiting.
 */
package com.selvevel.vtomsdriverdispatch.models;

import android.text.TextUtils;

import base.sys;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.ServerValue;
import com.selvevel.vtomsdriverdispatch.App;

import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Firebase skips stored properties that have no matching field when it maps a snapshot into this
 * class.
 */
@IgnoreExtraProperties
public class Car implements Cloneable {
    //region # === CLASS METHODS

    //region  Cars
    public static DatabaseReference Cars() {
        // The path is rebuilt from DB.Company on each call, so a change to that value redirects
        // every later read and write.
        return FirebaseDatabase.getInstance()
                .getReference().child("companies")
                .child(DB.Company).child("cars");
    }
    //endregion

    public static void load(final String taxi, final DB.IResult<Car> result) {
        //metodo centralizado para leer desde la base de datos
        DB.GetValue(Cars().child(taxi), Car.class, new DB.IResult<Car>() {
            @Override
            public void Result(Car car, String Key) {
                // Passes the loaded car and its key through unchanged.
                result.Result(car, Key);
            }
        });
    }
    //endregion

    //region # === CAMPOS DB

    @Exclude
    public String Key;       //llave para consultas en la DB., no pertenece al registro.

    public String owner;     //owner
    public String login;     //nombre del conductor login
    public String driver;    //es el "USERNAME" del conductor

    public double lat;       //la ultima posicion conocida
    public double lon;
    public int status;       //read only metodos especificos para administrarla
    public double percent;   //owner percent

    public String job;       //REFERENCIA: jobkey bajo el branch <<jobs>>
    public String psn;       //REFERENCIA: id referencia al branch de pasajeros
    public String passenger; //REFERENCIA: referencia al nombre del pasajero si lo hubiese.

    /**
     * Written with every position, idle and wait update, so the server copy follows the local
     * flag.
     */
    public boolean nolocation; //se envia en cada actualizacion de posicion.

    public double distance;
    public double idle;
    public int waiting;      //total de minutos que ha esperado.

    /**
     * Device clock time in milliseconds; isWaiting treats any non-zero value as an open wait.
     */
    public long waitstart;   //el tiempo actual al iniciar cada espera, 0 si no esta en espera.

    public long endjobat;
    //endregion

    //region  === METHODS GLOBAL

    public void updateLogin(String login) {
        // Only the database node changes here; the local login field keeps its old value, unlike
        // updateDriver.
        Cars().child(Key).child("login").setValue(login);
    }

    public void updateDriver(String driver) {
        this.driver = driver;
        Cars().child(Key).child("driver").setValue(driver);
    }

    public void updatePosition() {

        // updateChildren touches only these keys, so the status, job and passenger children stay
        // as stored; lut gets the server's write time, not the device clock.
        Map<String, Object> updates = new HashMap<>();

        updates.put("lat", this.lat);
        updates.put("lon", this.lon);
        updates.put("idle", this.idle);
        updates.put("distance", this.distance);
        updates.put("waiting", this.waiting);
        updates.put("nolocation", this.nolocation);
        updates.put("lut", ServerValue.TIMESTAMP);

        Cars().child(Key).updateChildren(updates);
    }

    //permite actualizar idel de forma independiente, sin afectar otros valores
    public void updateIdleTime(double now) {
        this.idle = now;

        Map<String, Object> updates = new HashMap<>();
        updates.put("idle", this.idle);
        updates.put("nolocation", this.nolocation);
        updates.put("lut", ServerValue.TIMESTAMP);

        Cars().child(Key).updateChildren(updates);
    }

    public void update() {

        // Full state push of everything except distance, owner, login, driver and percent; a null
        // psn, job or passenger deletes that child.
        Map<String, Object> updates = new HashMap<>();
        updates.put("status", this.status);
        updates.put("lat", this.lat);
        updates.put("lon", this.lon);
        updates.put("psn", this.psn);
        updates.put("job", this.job);
        updates.put("idle", this.idle);
        updates.put("waitstart", this.waitstart);
        updates.put("waiting", this.waiting);
        updates.put("endjobat", this.endjobat);
        updates.put("passenger", this.passenger);
        updates.put("nolocation", this.nolocation);

        updates.put("lut", ServerValue.TIMESTAMP);

        Cars().child(Key).updateChildren(updates);
    }

    public boolean hasPassenger() {
        // Null and the empty string both count as no passenger.
        return !TextUtils.isEmpty(this.psn);
    }

    public boolean hasPassenger(String key) {
        if (!hasPassenger() || TextUtils.isEmpty(key)) {
            return false;
        }

        // Reached only when both psn and key are non-empty, so equals never runs on null.
        return this.psn.equals(key);
    }

    public boolean hasJob() {
        return !TextUtils.isEmpty(this.job);
    }

    public boolean isOffline() {
        return status == States.Offline;
    }

    public boolean isPickingUp() {
        return status == States.PickingUp;
    }

    public boolean isOnJob() {
        // Return counts as being on a job, so a return trip still passes the on-job check in
        // Fare().
        return status == States.OnJob || status == States.Return;
    }

    public boolean inReturn() {
        return status == States.Return;
    }

    public boolean isNormal() {
        return status == States.Normal;
    }

    public boolean isWaiting() {
        return waitstart != 0;
    }

    //-----------------IDLE-------------------
    public double GetIdleSeconds() {

        // Milliseconds since App.state.idleLastTime, scaled to seconds: 90000 ms gives 90.0.
        double duration = System.currentTimeMillis() - App.state.idleLastTime; //milisegundos
        duration = duration * 0.001; //segundos
        return duration;
    }
    //---------------- END IDLE ---------------------


    //RUN ON DRIVER
    public void WaitStart() {

        // Overwrites any open wait start, so calling this twice restarts the wait instead of
        // adding to it.
        this.waitstart = new Date().getTime();
        Cars().child(Key).child("waitstart").setValue(waitstart);

    }

    //RUN ON DRIVER
    public void WaitEnd() {

        // With no open wait, nothing is added to waiting, but the stored waitstart is still
        // deleted so no leftover value remains.
        if (!this.isWaiting()) {
            //sale en silencio.
            waitstart = 0;
            Cars().child(Key).child("waitstart").removeValue();

            return;
        }

        // The elapsed count since waitstart is added to waiting, so the total builds up across
        // several waits on one trip.
        this.waiting += sys.EllapsedMinutesTillNow(this.waitstart);
        this.waitstart = 0;

        Map<String, Object> updates = new HashMap<>();
        updates.put("waiting", this.waiting);
        // A null value in updateChildren deletes the child, matching the local reset to 0.
        updates.put("waitstart", null);
        updates.put("nolocation", this.nolocation);
        updates.put("lut", ServerValue.TIMESTAMP);

        Cars().child(Key).updateChildren(updates);

    }


    public void SetStatus(int newStatus) {
        this.status = newStatus;
        Cars().child(Key).child("status").setValue(newStatus);
    }

    public void removePassenger() {
        psn = null;
        Cars().child(Key).child("psn").removeValue();
    }

    public void removeJob() {
        job = null;
        Cars().child(Key).child("job").removeValue();
    }

    //region # === REDUNDANT

    public String GetDistanceInUnits() {

        // The unit label follows config.usemiles, and the number uses the default locale's decimal
        // separator.
        String str = App.state.config.usemiles ? "%.2f Miles" : "%.2f Km";
        StringBuilder sb = new StringBuilder();
        Formatter fmt = new Formatter(sb, Locale.getDefault());
        fmt.format(str, DistanceInUnits());

        return sb.toString();
    }

    //region
    private double DistanceInUnits() {
        // distance is in meters: 5000 gives 5 km, or 5000 × 0.000621371192 ≈ 3.107 miles, before
        // sys.Round.
        return !App.state.config.usemiles ? sys.Round(this.distance * 0.001) : sys.Round(this.distance * 0.000621371192);
    }

    public String GetWaitingString() {
        Car car = App.state.Me;
        // Returns empty text when no current car is set.
        if (car == null) {
            return "";
        }

        int value = WaitingMinutes(car);

        return value + "";
    }

    int WaitingMinutes(Car car) {
        // Uses this object's stored total but the open wait of the car passed in; Fare() passes
        // App.state.Me.
        int waitv = this.waiting; //minutos acumulados en espera
        if (car.isWaiting()) {
            int c = sys.EllapsedMinutesTillNow(car.waitstart);
            waitv += c;
        }

        return waitv;
    }
    //endregion

    public String GetFareString() {

        String str = "%,.2f";
        StringBuilder sb = new StringBuilder();
        Formatter fmt = new Formatter(sb, Locale.getDefault());
        fmt.format(str, Fare());

        // The config currency is prefixed with one space; a fare of 1234.5 in an English locale
        // formats as 1,234.50.
        return App.state.config.currency + " " + sb.toString();
    }
    //endregion

    //region # === FARE REVISAR

    private double roundTo(double value, double roundto) {

        if (value == 0) return 0;

        // Truncates and never rounds up: with roundto 10, 4.59 becomes floor(45.9)/10 = 4.5.
        return Math.floor(value * roundto) / roundto;
    }

    private double finishFare(double fare, double discount, double roundto) {

        if (fare == 0) return fare;

        //dejar el descuento antes de round
        if (discount > 0) {
            // discount is a percent, so 10 turns 5.1 into 4.59; any discount over 100 is clamped
            // to 0.
            fare = fare - (discount / 100 * fare);
            if (fare < 0) fare = 0;
        }

        //si hay redondeo dejar el redondeo.
        if (roundto > 0 && fare > 0) {
            fare = roundTo(fare, roundto);
        }

        return fare;
    }

    public double Fare() {

        // Reads the shared current car, config and passenger rather than this object's own fields.
        Car car = App.state.Me;
        Config config = App.state.config;
        Passenger passenger = App.state.passenger;

        double discount = 0;

        if (passenger != null) {
            // A passenger's fixed fare wins before any other check, even with no car or a disabled
            // fare mode, and gets no discount or rounding.
            if (passenger.fare != 0) return passenger.fare; //tarifa fija, sin descuento.
            discount = passenger.discount;
        }

        if (car == null) return 0;
        // No fare, manual fare, a car not on a job, or zero charge settings all give 0.
        if (config.isNoFare() || config.isManualFare()) return 0;

        if (!car.isOnJob()) return 0;
        if (config.farechargeevery == 0 || config.farechargeeveryvalue == 0) return 0;

        double mi; //minimum intial fare distance
        double otherdistance;
        double roundto = config.roundto;

        // Both distances become meters so they can be compared with distance.
        if (config.usemiles) {
            mi = sys.MilesToMeters(config.fareinitdistance);
            otherdistance = sys.MilesToMeters(config.farechargeevery);
        } else {
            mi = (config.fareinitdistance * 1000);
            otherdistance = (config.farechargeevery * 1000);
        }

        // In km, farechargeevery 1 and a value of 0.5 give 0.5/1000 = 0.0005 per meter.
        double valuePerMeter = (config.farechargeeveryvalue / otherdistance); //valor por metro
        double fin = config.fareinitdistancevalue; //valor por defecto de primer bloque;

        double diff = distance - mi;

        // Distances below the initial block, or less than a meter past it, add nothing; 5000 m
        // with a 2 km block leaves 3000 m, which is 1.5 at the rate above.
        if (diff < 1) diff = 0;
        diff = diff * valuePerMeter;

        fin += diff;

        // Distance-only mode stops here and does not charge for waiting time.
        if (config.isAutoDistance()) return finishFare(fin, discount, roundto);

        //por tiempo de espera depende de waitvaluebyminute
        if (config.waitvaluebyminute == 0) return finishFare(fin, discount, roundto);

        int waitv = WaitingMinutes(car);

        if (waitv == 0) return finishFare(fin, discount, roundto);

        // The first waitstartsafter minutes are free: 8 minutes waited with 5 free leaves 3 to
        // charge.
        waitv = waitv - config.waitstartsafter;
        if (waitv <= 0) return finishFare(fin, discount, roundto);

        // 3 chargeable minutes at 0.2 add 0.6, so an initial value of 3 plus 1.5 becomes 5.1.
        fin += (waitv * config.waitvaluebyminute);

        //aplicar discount
        return finishFare(fin, discount, roundto);
    }

    //endregion

    //region Clone

    @Override
    public Car clone() {
        Car car = new Car();

        try {
            // Object.clone makes a shallow field copy, so the string fields point to the same
            // objects.
            car = (Car) super.clone();
        } catch (CloneNotSupportedException e) {
            return car;
        }

        return car;
    }

    //endregion

}
