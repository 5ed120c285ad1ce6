/*
 * Drives the driver's main screen: a Google map with the driver's own car, the current or offered
 * passenger, waiting passengers and other online cars, plus the action buttons and the job, fare
 * and passenger panels. All state is read from the shared App.state, and user actions are posted
 * as events rather than changing that state here. UpdateState is the central redraw; it runs from
 * the lifecycle methods, after child activities return, and whenever an UpdateStateEvent arrives
 * on the EventBus. Marker drawing needs the map, which arrives asynchronously in onMapReady, so
 * every map step checks Map for null first. EventBus and the Firebase car listener are attached in
 * onStart and detached in onStop, and all markers are cleared there.
 */
package com.selvevel.vtomsdriverdispatch;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import base.sys;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.context.IconicsContextWrapper;
import com.selvevel.vtomsdriverdispatch.models.Car;
import com.selvevel.vtomsdriverdispatch.models.Config;
import com.selvevel.vtomsdriverdispatch.models.DB;
import com.selvevel.vtomsdriverdispatch.models.Job;
import com.selvevel.vtomsdriverdispatch.models.Passenger;
import com.selvevel.vtomsdriverdispatch.models.PassengerStates;

import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own map callback and marker click, info-window and drag listener, so every map
 * interaction is routed back into the methods below.
 */
public class MainActivity extends AppCompatActivity implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback, GoogleMap.OnMarkerDragListener {

    Handler handler = new Handler();
    @BindView(R.id.btnHereAndNow) FloatingActionButton btnHereAndNow;
    @BindView(R.id.btnActionTop) FloatingActionButton btnActionTop;
    @BindView(R.id.btnActionBottom) FloatingActionButton btnActionBottom;
    @BindView(R.id.btnActionReturn) FloatingActionButton btnActionReturn;

    @BindView(R.id.imgNoGPS)
    ImageView imgNoGPS;
    Drawable iconNOGPS;
    @BindView(R.id.iconDistance) ImageView iconDistance;
    @BindView(R.id.iconClock) ImageView iconClock;
    @BindView(R.id.lyNoGPS) LinearLayout lyNoGPS;     // Linear Layouts
    @BindView(R.id.lyOnJob) LinearLayout lyOnJob;
    @BindView(R.id.lyNormal) LinearLayout lyNormal;
    @BindView(R.id.lyFare) LinearLayout lyFare;
    @BindView(R.id.lblLicense) TextView lblLicence;
    @BindView(R.id.lblPhone) TextView lblPhone;
    @BindView(R.id.lblAddress) TextView lblAddress;
    @BindView(R.id.lblDestination) TextView lblDestination;
    @BindView(R.id.lblNotes) TextView lblNotes;
    @BindView(R.id.lblFareDisplay) TextView lblFareDisplay;
    @BindView(R.id.lblFareDistance) TextView lblFareDistance;
    @BindView(R.id.lblFareWaiting) TextView lblFareWaiting;
    @BindView(R.id.lblTitlePhone) TextView lblTitlePhone;
    /**
     * Markers for waiting passengers, keyed by passenger Key; filled by onPassengerChanged and
     * emptied by ClearPassengersMarkers.
     */
    ConcurrentHashMap<String,PassengerMarker> PassengersMarkers = new ConcurrentHashMap<>();
    /**
     * Markers for other drivers' cars, keyed by the database child key; own car is never stored
     * here and uses MeMarker instead.
     */
    ConcurrentHashMap<String,CarMarker> CarsMarkers = new ConcurrentHashMap<>();

    Drawable IconRoad;
    Drawable IconClock;
    Drawable IconPlay;
    Drawable IconFlag;
    Drawable IconStartWait;
    Drawable IconEndWait;
    Drawable IconReturn;
    Drawable IconAccept;
    Drawable IconCancel;

    private GoogleMap Map;
    CarMarker MeMarker;         // marker of our own car
    /**
     * Marker for the passenger being picked up or offered; it is kept apart from PassengersMarkers
     * so that clearing the others leaves it on the map.
     */
    PassengerMarker MyPassenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        sys.Log("MainActivity: onCreate.");

        // Icons are built once here and reused; UpdateState swaps them onto the top and bottom
        // buttons as the job state changes.
        IconRoad = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_road).color(Color.GRAY).sizeDp(16);
        IconClock = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_clock_o).color(Color.GRAY).sizeDp(16);
        IconPlay = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_play_circle).color(Color.WHITE).sizeDp(48);
        IconFlag = new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_flag_checkered).color(Color.WHITE).sizeDp(32);
        IconStartWait = new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_alarm).color(Color.WHITE).sizeDp(32);
        IconEndWait = new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_alarm_off).color(Color.WHITE).sizeDp(32);
        IconReturn = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_undo).color(Color.WHITE).sizeDp(32);
        IconAccept = new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_check).color(Color.WHITE).sizeDp(32);
        IconCancel = new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_close).color(Color.WHITE).sizeDp(32);

        iconDistance.setImageDrawable(IconRoad);
        iconClock.setImageDrawable(IconClock);

        iconNOGPS = new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_map_marker_off).color(Color.RED).sizeDp(64);

        btnActionReturn.setImageDrawable(IconReturn);
        btnHereAndNow.setImageDrawable(new IconicsDrawable(this).iconText(getString(R.string.HereAndNow)).color(Color.WHITE).sizeDp(32));

        // The map is delivered later to onMapReady; until then Map stays null and UpdateState only
        // updates panels and buttons.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        imgNoGPS.setImageDrawable(iconNOGPS);
        // Runs before the map exists, so only the GPS panel, buttons and passenger labels are set
        // at this point.
        UpdateState();
    }

    @Override
    public void onStart() {
        super.onStart();
        sys.Log("MainActivity: onStart");
        // Listens only to cars whose status is at least 1; onStop removes the listener under the
        // same config flag, so both sides must keep the same test.
        if (App.state.config.appshowdrivers)
            Car.Cars().orderByChild("status").startAt(1f).addChildEventListener(CarEventListener);      // start listening for changes to other cars
        // On a restart the map is already ready and onStop removed every passenger marker, so they
        // are redrawn here; on the first start Map is still null and onMapReady does this instead.
        if ((Map != null) && (App.state.Passengers != null) && (App.state.config.appshowpsn)) {
            sys.Log("Show Passengers...");
            for (Passenger p : App.state.Passengers.values()) // show known psns
                onPassengerChanged(new PassengerEvent(p, true, false, false));
        }
        UpdateState();
        // Registered last; because onForceLogout is a sticky subscriber, any ForceLogoutEvent
        // posted while the screen was stopped is delivered right here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistered before markers are cleared, so no event handler can redraw a marker during
        // cleanup.
        EventBus.getDefault().unregister(this);

        sys.Log("MainActivity: onStop");
        if (App.state.config.appshowdrivers)
            Car.Cars().orderByChild("status").startAt(1f).removeEventListener(CarEventListener);
        ClearCarMarkers();
        ClearPassengersMarkers();
        // MeMarker and MyPassenger keep their objects after removal; the next UpdateState calls
        // Update on them again.
        if (MeMarker != null)
            MeMarker.Remove();
        if (MyPassenger != null)
            MyPassenger.Remove();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sys.Log("MainActivity: onResume");
        UpdateState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sys.Log("MainActivity: onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sys.Log("MainActivity: onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UpdateState();      // refresh the view after returning from a child activity
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(IconicsContextWrapper.wrap(newBase));
    }

    // Top button has a dual state depending if we have an offer
    @OnClick(R.id.btnActionTop) void onActionTop() {
        final Car me = App.state.Me;
        if (me == null)
            return;
        if (App.state.offering != null) {        // if offering is set then we are now busy with new job
            AcceptJobEvent.emit();
            return;
        }
        if (me.isWaiting()) {
            WaitEndEvent.emit();                // end the wait
            return;
        }
        if (me.isPickingUp()) {             // start job if not started
            Sys.Ask(this, getString(R.string.AskStartJob), new Runnable() {
                @Override
                public void run() {
                    StartJobEvent.emit();
                }
            });
            return;
        }
        Intent intent = new Intent(this, EndJobActivity.class);         // got here so show end job details
        // Request code 1; onActivityResult redraws whatever state the end-job screen left behind.
        startActivityForResult(intent, 1);
    }

    // Bottom button has a dual state depending if we have an offer
    @OnClick(R.id.btnActionBottom) void onActionBottom() {
        final Car me = App.state.Me;
        final Config config = App.state.config;
        final Passenger offering = App.state.offering;
        if (me == null)
            return;
        if (offering != null) {
            RejectJobEvent.emit();              // reject offer
            return;
        }
        if (config.hasWait())
            WaitStartEvent.emit();              // start job wait if not
    }

    @OnClick(R.id.btnActionReturn) void onReturnClick() {
        // The return trip starts from the Runnable given to Sys.Ask, not directly from the click.
        Sys.Ask(this, getString(R.string.AskReturn), new Runnable() {
            @Override
            public void run() {
                ReturnStartsEvent.emit();
            }
        });
    }

    // Start a job here and now after confirmation
    @OnClick(R.id.btnHereAndNow) void OnHereAndNowClick() {
        Sys.Ask(this, getString(R.string.AskHereAndNow), new Runnable() {
            @Override
            public void run() {
                HereAndNowJobEvent.emit();
            }
        });
    }

    /**
     * ThreadMode.MAIN makes EventBus call this on the UI thread whatever thread posted the event,
     * so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateState(UpdateStateEvent e) { UpdateState(); }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFareUpdated(FareUpdatedEvent e) {
        // All three labels are formatted by the car carried in the event, not by App.state.Me.
        final String fare = e.me.GetFareString();
        final String dist = e.me.GetDistanceInUnits();
        final String wait= e.me.GetWaitingString();
        lblFareDisplay.setText(fare);
        lblFareDistance.setText(dist);
        lblFareWaiting.setText(wait);
    }

    /**
     * Redraws the whole screen from App.state in a fixed order: GPS panel, pickup button, own
     * marker and camera, passenger labels and marker, licence label, then the layout and buttons
     * chosen by ViewState. Nothing happens until App.state.Me is set.
     */
    void UpdateState() {
        final Car me = App.state.Me;
        final Passenger passenger = App.state.passenger;
        final Passenger offering = App.state.offering;
        final Job job = App.state.job;
        final Config config = App.state.config;
        if (me == null)
            return;
        if (App.state.GPSDisabled)
            sys.Show(lyNoGPS);
        else
            sys.Hide(lyNoGPS);
        if (config.appcantpickup)
            sys.Hide(btnHereAndNow);
        else
            sys.Show(btnHereAndNow);

        // A passenger being picked up wins over an offer; for example, with passenger null and an
        // offer pending, the offer's address and notes are shown.
        final Passenger psn = passenger != null ? passenger : offering;

        // If the map is not yet displaying then dont show the car
        if (this.Map != null) {
            // Update location of me
            if (MeMarker == null)
                MeMarker = new CarMarker(me, true);     // If first time me marker will be null
            MeMarker.car = me;
            MeMarker.Update(this.Map);
            // Tracking recentres on the car but keeps the current zoom and tilt, and resets the
            // bearing to 0 so north stays up.
            if (App.state.tracking) {
                CameraPosition camPos = this.Map.getCameraPosition();
                CameraPosition cameraPosition = new CameraPosition(MeMarker.Marker.getPosition(), camPos.zoom, camPos.tilt, 0);
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                this.Map.animateCamera(cameraUpdate);
            }

            // While a passenger or offer exists, all other markers are removed; onPassengerChanged
            // and CarEventListener refuse to add new ones in the same states.
            if (psn != null) {
                ClearPassengersMarkers();           // If we have a passenger clear the screen of all markers except our own
                ClearCarMarkers();
            }
        }
        UpdatePassengerData(psn);
        UpdatePassengerMarker(psn, me);
        // The licence label shows the car's Key.
        sys.SetText(lblLicence, me.Key);

        // Each case sets which layout and action buttons show, and the colour and icon of the
        // buttons it shows; Normal only swaps the layouts and leaves button tints and icons as
        // they were.
        switch (App.state.ViewState()) {
            case Normal:
                sys.Hide(lyOnJob);
                sys.Show(lyNormal);
                break;
            case Offering:
                SetTopButtonState(R.color.vtGreen, IconAccept);
                SetBottomButtonState(R.color.vtRed, IconCancel);
                // Fare panel and return button are hidden while an offer is pending; only Accept
                // on top and Reject below are offered.
                sys.Hide(lyNormal, lyFare, btnActionReturn);
                sys.Show(lyOnJob, btnActionTop, btnActionBottom);
                break;
            case PickingUp:
                SetTopButtonState(R.color.vtBlue, IconPlay);
                sys.Hide(lyNormal, lyFare, btnActionReturn, btnActionBottom);
                sys.Show(lyOnJob, btnActionTop);
                break;
            case OnJob:                                                                         // Car is 'onjob'
                SetTopButtonState(R.color.vtBlue, IconFlag);
                sys.Hide(lyNormal, lyFare, btnActionReturn, btnActionBottom);
                sys.Show(lyOnJob, btnActionTop);
                break;
            case Waiting:                                                                       // Car is 'waiting'
                SetTopButtonState(R.color.vtGreen, IconEndWait);
                sys.Hide(lyNormal, lyFare, btnActionReturn, btnActionBottom);
                sys.Show(lyOnJob, btnActionTop);
                break;
            // The WithFare states differ from their plain forms only in showing lyFare.
            case WaitingWithFare:
                SetTopButtonState(R.color.vtGreen, IconEndWait);
                sys.Hide(lyNormal, btnActionReturn, btnActionBottom);
                sys.Show(lyOnJob, btnActionTop, lyFare);
                break;
            case OnReturn:
                SetTopButtonState(R.color.vtBlue, IconFlag);
                sys.Hide(lyNormal, lyFare, btnActionReturn, btnActionBottom);
                sys.Show(lyOnJob, btnActionTop);
                break;
            case OnReturnWithFare:
                SetTopButtonState(R.color.vtBlue, IconFlag);
                sys.Hide(lyNormal, btnActionReturn, btnActionBottom);
                sys.Show(lyOnJob, btnActionTop, lyFare);
                break;
            case OnJobWithFare:
                SetTopButtonState(R.color.vtBlue, IconFlag);
                sys.Hide(lyNormal, btnActionReturn, btnActionBottom);
                sys.Show(lyOnJob, btnActionTop, lyFare);
                break;
            case OnJobWithFareAndWait:
                SetTopButtonState(R.color.vtBlue, IconFlag);
                SetBottomButtonState(R.color.vtGreen, IconStartWait);
                sys.Hide(lyNormal, btnActionReturn);
                sys.Show(lyOnJob, btnActionTop, lyFare, btnActionBottom);
                break;
            // The only state that shows all three action buttons, including the return button.
            case OnJobWithFareAndWaitAndReturn:
                SetTopButtonState(R.color.vtBlue, IconFlag);
                SetBottomButtonState(R.color.vtGreen, IconStartWait);
                sys.Hide(lyNormal);
                sys.Show(lyOnJob, btnActionTop, lyFare, btnActionBottom, btnActionReturn);
                break;
        }
    }

    /**
     * The tint comes from a colour resource id, so callers pass R.color values rather than colour
     * ints.
     */
    void SetTopButtonState(int colorid, Drawable icon) {
        btnActionTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(colorid)));
        btnActionTop.setImageDrawable(icon);
    }

    /**
     * Same as SetTopButtonState but for the bottom button; the two are kept separate so each
     * button keeps its own last tint and icon.
     */
    void SetBottomButtonState(int colorid, Drawable icon) {
        btnActionBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(colorid)));
        btnActionBottom.setImageDrawable(icon);
    }

    /**
     * While me.isOnJob() the passenger marker is dropped even if a passenger is set. If a
     * passenger exists but the map is not ready, nothing is drawn yet; the call from onMapReady
     * catches up.
     */
    void UpdatePassengerMarker(Passenger passenger, Car me) {
        if (me.isOnJob())
            passenger = null;
        if (passenger == null) {
            if (MyPassenger != null) {
                MyPassenger.Remove();
                MyPassenger = null;
            }
        } else {
            if (this.Map != null) {
                if (MyPassenger == null)
                    MyPassenger = new PassengerMarker(passenger);
                MyPassenger.passenger = passenger;
                MyPassenger.Update(this.Map);
            }
        }
    }

    /**
     * A null passenger blanks all four labels and hides the phone row; otherwise the phone is
     * shown only when config.appshowphone is set.
     */
    void UpdatePassengerData(Passenger passenger) {
        if (passenger == null) {
            lblAddress.setText("");
            lblNotes.setText("");
            lblDestination.setText("");
            lblPhone.setText("");
            sys.Hide(lblTitlePhone);
            sys.Hide(lblPhone);
            return;
        }
        lblAddress.setText(passenger.address);
        lblNotes.setText(passenger.notes);
        lblDestination.setText(passenger.toaddress);
        if (App.state.config.appshowphone) {
            lblPhone.setText(passenger.phone);
            sys.Show(lblTitlePhone);
            sys.Show(lblPhone);
        } else {
            sys.Hide(lblTitlePhone);
            sys.Hide(lblPhone);
        }
    }


    @Override
    public void onMapReady(GoogleMap map) {
        Car me = App.state.Me;
        this.Map = map;

        Map.setOnMarkerClickListener(this);
        Map.setOnInfoWindowClickListener(this);
        Map.setOnMarkerDragListener(this);
        Map.setTrafficEnabled(true);

        Map.getUiSettings().setZoomControlsEnabled(true);

        LatLng here = new LatLng(0, 0);
        if (me != null) {
            here = new LatLng(me.lat, me.lon);         // best location we have
        }
        Map.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 12));
        // This is the first UpdateState call with a map, so the own-car and passenger markers are
        // created here.
        UpdateState();

        if ((App.state.Passengers != null) && (App.state.config.appshowpsn)) {
            sys.Log("Show Passengers...");
            for (Passenger p : App.state.Passengers.values()) // show known psns
                onPassengerChanged(new PassengerEvent(p, true, false, false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPassengerChanged(PassengerEvent event) {
        sys.Log("MainActivity Event: PassengerEvent");
        if (this.Map == null)
            return;

        if (!App.state.config.appshowpsn)                                       // If drivers may not see other psns then bail
            return;
        if (event.passenger.status == PassengerStates.Offline)
            event.removed = true;
        if (event.passenger.status != PassengerStates.Waiting)
            event.removed = true;

        if (event.removed) {
            if (PassengersMarkers.containsKey(event.passenger.Key)) {
                PassengersMarkers.get(event.passenger.Key).Remove();
                PassengersMarkers.remove(event.passenger.Key);
            }
            return;
        } else {
            // New or updated markers are skipped while an offer or pickup is in progress, matching
            // the clearing in UpdateState.
            if (App.state.offering != null)                                                 // if offering job, dont to any of this
                return;
            if (App.state.passenger != null)                                                 // test if picking up psn then dont add to list
                return;
            PassengerMarker marker;
            // An existing marker keeps its object and draggable flag and only gets the new
            // passenger data.
            if (PassengersMarkers.containsKey(event.passenger.Key)) {
                marker = PassengersMarkers.get(event.passenger.Key);
                marker.passenger = event.passenger;
            } else {
                marker = new PassengerMarker(event.passenger);
                // A new marker becomes draggable only if the config allows drivers to add
                // passengers, this car added the passenger, and the passenger is waiting;
                // onMarkerDragEnd relies on this.
                if (App.state.config.driverallowaddpsn) {                                       // Allow drivers to update psn location
                    if (App.state.Me != null && event.passenger.isAddedByMe(App.state.Me.Key))
                        if (event.passenger.isWaiting())
                            marker.draggable = true;
                }

                PassengersMarkers.put(event.passenger.Key, marker);
            }
            marker.Update(Map);
        }
    }

    /**
     * Firebase child listener for the car query set up in onStart; DB.BuildChildListener turns
     * each child event into a Car with new, changed or removed flags.
     */
    ChildEventListener CarEventListener = DB.BuildChildListener(Car.class, new DB.IChildListenerEvent<Car>() {
        @Override
        public void Result(Car car, String key, boolean isNew, boolean isChanged, boolean isRemoved) {
            if (Map == null) return;        // no map assigned
            if (key == null) return;
            if (App.state.Me == null) return;
            // Own car is skipped here and drawn by MeMarker from App.state.Me in UpdateState.
            if (key.equals(App.state.Me.Key)) return; // my car handled elsewhere via update db calls
            if (App.state.offering != null) return;
            // Other cars are shown only while this car is in its normal state; UpdateState clears
            // them once a job or offer appears.
            if (!App.state.Me.isNormal()) return;           // If on job then only show loc of connected driver for car icons
            if (car == null) return;
            // An offline car is treated like a removed child, so its marker goes away instead of
            // being redrawn.
            if (car.isOffline())
                isRemoved = true;
            // The key is copied into the car so the marker and the map entry share it.
            car.Key = key;
            if (isRemoved) {
                if (CarsMarkers.containsKey(key)) {
                    CarsMarkers.get(key).Remove();
                    CarsMarkers.remove(key);
                }
                return;
            }
            CarMarker marker;
            if (CarsMarkers.containsKey(key)) {
                marker = CarsMarkers.get(key);
                marker.car = car;
            } else {
                marker = new CarMarker(car, false);
                CarsMarkers.put(key, marker);
            }
            marker.Update(Map);
        }
    });

    /**
     * A tap on the own car's info window toggles camera tracking and re-shows the window so its
     * new title appears at once. A tap on a passenger's window opens PassengerDetails, but only
     * when drivers may pick up and the passenger is not assigned.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (Map == null)
            return;
        if (MeMarker == null)
            return;
        if (MeMarker.Marker == null)
            return;

        sys.Log("Marker Info Window Click");
        if (marker.equals(MeMarker.Marker)) {
            if (App.state.tracking) {
                App.state.tracking = false;
                MeMarker.Marker.setTitle(App.TrackingOff);
                MeMarker.Marker.showInfoWindow();
            } else {
                App.state.tracking = true;
                MeMarker.Marker.setTitle(App.TrackingOn);
                MeMarker.Marker.showInfoWindow();
            }
            return;
        }
        if (App.state.config.drivercanpickup) {
            for (PassengerMarker pm : PassengersMarkers.values()) {                                 // If a passenger marker find it and open psn details form
                if (pm.Marker.equals(marker))
                    if (!pm.passenger.isAssigned()) {                                                 // can't see details for assigned psn
                        // PassengerDetails is handed the passenger through
                        // App.state.viewPassenger, not through the Intent; request code 0, after
                        // which onActivityResult redraws.
                        App.state.viewPassenger = pm.passenger;
                        startActivityForResult(new Intent(getApplicationContext(), PassengerDetails.class), 0);
                        return;
                    }
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The info window is shown explicitly so onInfoWindowClick can be reached with a single
        // tap on a marker.
        marker.showInfoWindow();
        sys.Log("Marker Click");
        return false;       // return false keeps the default marker behaviour
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    /**
     * After a drag, the matching unassigned passenger is relocated to the marker's new latitude
     * and longitude; only markers made draggable in onPassengerChanged can reach this.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        if (App.state.config.driverallowaddpsn == false)
            return;
        for (PassengerMarker pm : PassengersMarkers.values()) {                                 // find the dragged passenger marker
            if (pm.Marker.equals(marker))
                if (!pm.passenger.isAssigned()) {                                                 // assigned psn can't be moved
                    pm.passenger.relocate(marker.getPosition().latitude, marker.getPosition().longitude);
                    return;
                }
        }
    }

    /**
     * Each marker is removed from the map before the map of markers is emptied, so none stay drawn
     * without an entry.
     */
    void ClearPassengersMarkers() {
        if (PassengersMarkers.isEmpty())
            return;
        for (PassengerMarker pm : PassengersMarkers.values()) {
            pm.Remove();
        }
        PassengersMarkers.clear();
    }

    /**
     * Same clearing for other drivers' car markers; own car and MyPassenger are not touched.
     */
    void ClearCarMarkers() {
        if (CarsMarkers.isEmpty())
            return;
        for (CarMarker cm : CarsMarkers.values()) {
            cm.Remove();
        }
        CarsMarkers.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }
    /**
     * Called before the menu is shown, so item visibility follows the current state: adding
     * passengers per config, cancelling a job only while picking up.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Car car = App.state.Me;
        MenuItem m = menu.findItem(R.id.menu_addpsn);
        if (App.state.config.driverallowaddpsn)
            m.setVisible(true);
        else
            m.setVisible(false);

        m = menu.findItem(R.id.menu_canceljob);
        if (car != null && car.isPickingUp())
            m.setVisible(true);
        else
            m.setVisible(false);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final Car car = App.state.Me;
        switch (item.getItemId()) {
            // Pans to the own marker without changing zoom; each missing piece quietly ends the
            // action.
            case R.id.menu_gotome:
                if (Map == null)
                    return true;
                if (MeMarker == null)
                    return true;
                if (MeMarker.Marker == null)
                    return true;
                Map.animateCamera(CameraUpdateFactory.newLatLng(MeMarker.Marker.getPosition()));
                return true;
            case R.id.menu_exit:
                // The question warns differently when the car is in a job, but both paths post the
                // same event and finish.
                String question = car.isNormal() ? getString(R.string.AskExit) : getString(R.string.AskExitInAJob);
                Sys.Ask(this, question, new Runnable() {
                    @Override
                    public void run() {
                        // EndAppEvent(false) marks a plain exit; Logout posts EndAppEvent(true).
                        EventBus.getDefault().post(new EndAppEvent(false));
                        finish();
                    }
                });
            return true;
            case R.id.menu_logout:
                question = car.isNormal() ? getString(R.string.AskLogout) : getString(R.string.AskLogoutInAJob);
                Sys.Ask(this, question, new Runnable() {
                    @Override
                    public void run() {
                        Logout();
                    }
                });
                return true;
            case R.id.menu_canceljob:
                Sys.Ask(this, getString(R.string.AskCancelJob), new Runnable() {
                    @Override
                    public void run() {
                        CancelJobEvent.emit();
                    }
                });
                return true;
            case R.id.menu_addpsn:
                AddPassenger();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void AddPassenger() {
        Intent intent = new Intent(getApplicationContext(), AddPassenger.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Sticky, so a ForceLogoutEvent posted before registration is still delivered. It is removed
     * first so that later registrations do not log out again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onForceLogout(ForceLogoutEvent event) {
        sys.Log("MainActivity Event: ForceLogout");
        EventBus.getDefault().removeStickyEvent(event);
        Logout();
    }

    /**
     * Posts EndAppEvent(true) for other subscribers, signs out of Firebase, opens LoginActivity as
     * the top activity and closes this screen.
     */
    private void Logout() {
        EventBus.getDefault().post(new EndAppEvent(true));
        FirebaseAuth.getInstance().signOut();
        sys.StartTopActivity(this, LoginActivity.class);
        finish();
    }
}
