/*
 * Checks Car.Fare and its display strings against a fixed Config placed in App.state. Before each
 * test the car is on a job and has no passenger. Each test changes one input at a time (mode,
 * waiting, discount, rounding, fixed fare or units) and compares the fare with a worked value.
 */
package com.selvevel.vtomsdriverdispatch;

import static org.junit.Assert.assertEquals;

import com.selvevel.vtomsdriverdispatch.models.Car;
import com.selvevel.vtomsdriverdispatch.models.Config;
import com.selvevel.vtomsdriverdispatch.models.Passenger;

import org.junit.Before;
import org.junit.Test;

// Car.Fare's rules: 4 for the first 2 km, then 1.5 a km; waiting 0.5 a minute after 2 minutes.
public class FareTest extends AppTest {
    Config config = new Config();
    Car car = new Car();

    @Before
    public void onAJob() {
        config.faremode = 1;
        config.currency = "EUR";
        config.fareinitdistance = 2;
        config.fareinitdistancevalue = 4;
        config.farechargeevery = 1;
        config.farechargeeveryvalue = 1.5;
        config.waitvaluebyminute = 0.5;
        config.waitstartsafter = 2;
        // Status 3 puts the car on a job; with status 1 Fare gives 0, as the first test checks.
        car.status = 3;
        App.state.config = config;
        App.state.Me = car;
        App.state.passenger = null;
    }

    @Test
    public void initialDistanceThenChargedByDistance() {
        car.distance = 1500;
        assertEquals(4, car.Fare(), 1e-9);
        car.distance = 3000;
        // 3 km is 1 km past the first 2, so the fare is 4 + 1 × 1.5 = 5.5.
        assertEquals(5.5, car.Fare(), 1e-9);
        assertEquals("EUR 5.50", car.GetFareString());
        assertEquals("3.00 Km", car.GetDistanceInUnits());
        car.status = 1;                                     // no job, no fare
        assertEquals(0, car.Fare(), 0);
        car.status = 4;                                     // a return is still on the job
        assertEquals(5.5, car.Fare(), 1e-9);
        config.faremode = 0;                                // manual and disabled fares are not computed
        assertEquals(0, car.Fare(), 0);
        config.faremode = 3;
        assertEquals(0, car.Fare(), 0);
    }

    @Test
    public void waitingIsChargedAfterWaitStartsAfter() {
        config.faremode = 2;
        car.waiting = 2;
        // Distance is 0 here, so only the initial 4 counts, and 2 minutes of waiting are still
        // inside waitstartsafter.
        assertEquals(4, car.Fare(), 1e-9);
        car.waiting = 5;
        // 5 minutes less the 2 free ones gives 3 × 0.5 = 1.5 on top of 4.
        assertEquals(5.5, car.Fare(), 1e-9);
        car.waiting = 1;
        car.waitstart = System.currentTimeMillis() - 4 * 60000;   // waiting now, for 4 minutes
        // A running wait adds the 4 minutes since waitstart to the stored 1, making 5 minutes
        // charged as before.
        assertEquals(5.5, car.Fare(), 1e-9);
        assertEquals("5", car.GetWaitingString());
        config.faremode = 1;                                // distance only
        assertEquals(4, car.Fare(), 1e-9);
    }

    @Test
    public void discountRoundingFixedFareAndMiles() {
        Passenger p = App.state.passenger = new Passenger();
        car.distance = 3000;
        p.discount = 10;
        // 10% off 5.5 gives 4.95.
        assertEquals(4.95, car.Fare(), 1e-9);
        config.roundto = 2;                                 // down to halves, after the discount
        // Rounding 4.95 down to the nearest half gives 4.5.
        assertEquals(4.5, car.Fare(), 1e-9);
        p.fare = 20;                                        // a fixed fare, no discount
        assertEquals(20, car.Fare(), 0);

        p.fare = 0;
        p.discount = 0;
        config.roundto = 0;
        config.usemiles = true;
        car.distance = 3 * 1609.34;
        // With usemiles the same rules count miles, so 3 miles gives 4 + 1.5 = 5.5.
        assertEquals(5.5, car.Fare(), 1e-9);
        assertEquals("3.00 Miles", car.GetDistanceInUnits());
    }
}
