/*
 * Application class that runs a driver's sign-in and start-up. onCreate installs the default
 * EventBus, enables Firebase disk persistence and registers itself, so a LoginEvent reaches
 * onLogin, which signs in with email and password and calls boot on success. boot takes the
 * company from the signed-in email, then chains three reads (the driver's licence, the car with
 * that licence, the config). Only when all three succeed does it fill the shared static state,
 * create the location, job and user components, and start a one-second SecondEvent timer, the
 * service and the main activity. Every failure along that chain goes through
 * SignOutAndShowInvalidLogin, and an EndAppEvent tears the components down and sets a normal car
 * offline.
 */
package com.selvevel.vtomsdriverdispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import base.sys;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selvevel.vtomsdriverdispatch.models.Car;
import com.selvevel.vtomsdriverdispatch.models.Config;
import com.selvevel.vtomsdriverdispatch.models.DB;
import com.selvevel.vtomsdriverdispatch.models.Driver;
import com.selvevel.vtomsdriverdispatch.models.States;

import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class App extends MultiDexApplication {
	/**
	 * Components created by boot and released by EndApp; null before boot completes and after
	 * EndApp.
	 */
	static Jobs jobs;
	static User user;
	static Locations locations;
	static Handler handler;
	/**
	 * Keeps the one-second loop started in boot re-posting itself; EndApp sets it false.
	 */
	static boolean TimerActive;

	/**
	 * Filled from string resources in onCreate; empty until then.
	 */
	public static String TrackingOff = "";
	public static String TrackingOn = "";
	public static String TrackingToggle = "";

	/**
	 * Shared state created once in onCreate, then read and written by boot, the event handlers and
	 * other classes.
	 */
	public static State state;

	/**
	 * Common failure path: signs out of Firebase, clears the user id, stores the message as the
	 * login error and clears the logging-in flag before Update, so callers only need to return
	 * afterwards.
	 */
	static void SignOutAndShowInvalidLogin(String message)
	{
		FirebaseAuth.getInstance().signOut();
		App.state.Id = null;
		App.state.LoginError = message;
		App.state.loggingIn = false;
		App.state.Update();
	}

	public static void boot()
	{
		// Registers the application again, because EndApp unregisters it when the end is not a
		// logout.
		if(!EventBus.getDefault().isRegistered(applicationContext))
			EventBus.getDefault().register(applicationContext);

		final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
		PassengerMarker.TapForMoreInfo = App.applicationContext.getString(R.string.TapForMoreInfo) ;

		if(currentUser == null)
		{
			SignOutAndShowInvalidLogin(App.applicationContext.getString(R.string.InvalidLogin));
			return;
		}

		state.loggingIn = false;

		String email = currentUser.getEmail();

		if(email == null) {
			SignOutAndShowInvalidLogin(App.applicationContext.getString(R.string.InvalidLogin));
			return;
		}

		email = email.toLowerCase().trim();
		String com = null;
		try {
			// Takes the part before '@', then the piece after the first '?', then the piece after
			// the first '.'; a lower-cased local part "x?y.z" gives "z". A missing piece throws
			// ArrayIndexOutOfBoundsException, which leaves com null so the check below signs out.
			com = email.split("@")[0].split("\\?")[1].split("\\.")[1];
		}catch(ArrayIndexOutOfBoundsException e)
		{ }

		if(TextUtils.isEmpty(com))
		{
			SignOutAndShowInvalidLogin(App.applicationContext.getString(R.string.InvalidLogin));
			return;
		}

		// The id and company are set only after the email passes, and DB.Company must be set
		// before the path below is built, because the path includes it.
		state.Id = currentUser.getUid();
		sys.Log("User id: " + state.Id);
		sys.Log("Reading Initial Data...");
		DB.Company = com;
		sys.Log("Company: " + DB.Company);

		//Read User info Where We can get the Car ID from
		DatabaseReference usr = FirebaseDatabase.getInstance().getReference().child("companies").child(DB.Company).child("drivers").child(state.Id).child("lic");
		// Reads companies/<company>/drivers/<uid>/lic once; keepSynced keeps that node cached
		// locally, on top of the persistence enabled in onCreate.
		usr.keepSynced(true);
		usr.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				if(dataSnapshot == null)
				{
					SignOutAndShowInvalidLogin(App.applicationContext.getString(R.string.InvalidLogin));
					return;
				}

				// A missing node gives a null value, which TextUtils.isEmpty treats as empty, so
				// an absent licence shows the licence error instead of the login error.
				String licence = (String) dataSnapshot.getValue();
				if(TextUtils.isEmpty(licence)) {
					SignOutAndShowInvalidLogin(App.applicationContext.getString(R.string.InvalidLicence));
					return;
				}
				state.Licence = licence;
				Car.Cars().child(licence).keepSynced(true);

				Car.load(licence, new DB.IResult<Car>() {
					@Override
					public void Result(Car car, String key) {
						if(car == null) {
							// Undoes the keepSynced set on this car above, since the car will not
							// be used.
							Car.Cars().child(state.Licence).keepSynced(false);
							SignOutAndShowInvalidLogin(App.applicationContext.getString(R.string.InvalidLogin));
							return;
						}
						// The key passed back is stored on the car; it later serves as the map
						// marker title and in log text.
						car.Key = key;

						Config.loadFromDB(new DB.IResult<Config>() {
							@Override
							public void Result(Config config, String key) {
								if (config == null)
								{
									sys.Log("Invalid Config");
									SignOutAndShowInvalidLogin(App.applicationContext.getString(R.string.InvalidLogin));
									return;
								}

								sys.Log("Fare Mode: " + config.faremode);

								//Load/Set Main Elements need by the APP
								//========================================
								App.state.company = DB.Company;
								App.state.config = config;
								App.state.Me = car;
								car.nolocation = false;

								sys.Log("Car Loaded: " + car.Key);
								car.updateDriver(state.Id);

								// A car left offline is set back to normal on sign-in; any other
								// status is kept.
								if(car.isOffline())
									car.SetStatus(States.Normal);

								//baseline idle time
								App.state.idleLastTime = System.currentTimeMillis();
								car.updateIdleTime(0);

								App.state.OfferCounter = 4; //running counter for loading offers. Initial number of offers to ignore incase of weird order when booting

								// The device text is manufacturer, model, release and SDK level
								// joined by spaces; any exception here is ignored so it cannot
								// stop start-up.
								try {
									String dev = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT;
									Driver.setDeviceAndAppInfo(car.driver, dev, App.state.version);
								}catch(Exception e)
								{ }


								//Load/Create Components
								locations = new Locations();
								jobs = new Jobs();

								user = new User();
								user.SetAndListenLogin();
								user.LoadState();

								//Start Listening to DB
								locations.Connect();
								jobs.Listen();

								//Start Second Counter
								TimerActive = true;
								handler = new Handler();
								// Emits SecondEvent every 1000 ms and re-posts itself while
								// TimerActive is set. Because the emit comes before the check, one
								// more tick still fires after EndApp clears the flag, and then the
								// loop stops.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										SecondEvent.emit();
										if(TimerActive)
											handler.postDelayed(this, 1000);
									}
								}, 1000);

								sys.Log("App: Creating Service.");

								Intent serv = new Intent(applicationContext, Serv.class);
								applicationContext.startService(serv);

								sys.Log("Starting Main...");

								sys.StartTopActivity(applicationContext, MainActivity.class);
							}
						});
					}
				});
			};
			@Override
			public void onCancelled(DatabaseError error) {
				sys.Log("Login:Error: getUser:onCancelled: " + error.toException().getMessage());
				SignOutAndShowInvalidLogin(App.applicationContext.getString(R.string.InvalidLogin));
			}
		});
	}

	/**
	 * Set to the application instance in onCreate and volatile so other threads see it; it is null
	 * before onCreate, which secondGPSCheck guards against.
	 */
	public static volatile Context applicationContext = null;
	@Override
	public void onCreate()
	{

		super.onCreate();

		//sets the static var to the application context
		applicationContext = this;

		//SETS GLOBAL LOGTAG
		sys.LogTag="selveVelDispatch";

		sys.Log("Application: onCreate");

		TrackingOn = getString(R.string.TrackingOn);
		TrackingOff = getString(R.string.TrackingOff);
		TrackingToggle = getString(R.string.TrackingToggle);

		// State must exist before any handler runs, since onLogin and SignOutAndShowInvalidLogin
		// write to it.
		state = new State();

		// Must run before the first EventBus.getDefault() call, including the register below,
		// because installDefaultEventBus fails once a default bus exists. With
		// throwSubscriberException(false), exceptions thrown in subscribers are not rethrown to
		// the poster.
		EventBus.builder().throwSubscriberException(false).installDefaultEventBus();

		// Firebase accepts this only before the database is used for anything else, so it comes
		// ahead of any boot.
		FirebaseDatabase.getInstance().setPersistenceEnabled(true);
		if(!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Subscribe
	public void onLogin(LoginEvent event)
	{
		sys.Log("App Event: Login");

		// Clears the previous session and error and marks the login as in progress before the
		// asynchronous sign-in starts.
		state.Id = null;
		state.loggingIn = true;
		state.LoginError = null;
		state.Update();
		FirebaseAuth.getInstance().signInWithEmailAndPassword(event.email, event.pwd)
				.addOnCompleteListener(new  OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(Task<AuthResult> task) {
						sys.Log("Login signInWithEmail:onComplete:" + task.isSuccessful());
						// Logging-in ends here whatever the result; boot clears it again.
						App.state.loggingIn = false;

						if(!task.isSuccessful())
						{
							SignOutAndShowInvalidLogin(App.applicationContext.getString(R.string.InvalidLogin));
							return;
						}

						// A successful task is still checked for a current user, because boot
						// reads it.
						if(FirebaseAuth.getInstance().getCurrentUser() == null)
						{
							SignOutAndShowInvalidLogin(App.applicationContext.getString(R.string.InvalidLogin));
							return;
						}

						App.boot();
					}
				});
	}

	@Subscribe
	public void EndApp(EndAppEvent event)
	{
		sys.Log("App Event: EndAppEvent");

		// Stops the one-second loop begun in boot.
		TimerActive = false;

		locations.End();
		jobs.End();
		user.End();
		locations = null;
		jobs = null;
		user  = null;
		App.state.Passengers = new ConcurrentHashMap<>();
		sys.Log("App: End App");

		// Only a car in the normal state is set offline and saved; any other status is left as it
		// is.
		Car car = App.state.meUpdate();
		if(car != null)
		{
			if(car.isNormal())
			{
				car.status = States.Offline;
				car.update();
			}
		}
		App.state.Me  = null;
		App.state.passenger = null;
		App.state.Id = null;
		App.state.Licence = null;

		// On logout the application stays registered, so a later LoginEvent still reaches onLogin;
		// otherwise it stops receiving events.
		if(!event.isLogOut)
			EventBus.getDefault().unregister(this);
	}

	//updates GPS status each second.
	@Subscribe
	public void secondGPSCheck(SecondEvent event)
	{
		if(applicationContext == null)
			return;

		boolean enabled;
		// From API 19 the location mode is read, where 0 means location is off, and a missing
		// setting counts as on. Older versions treat an empty list of allowed providers as off.
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				int gpsSignal = Settings.Secure.getInt(applicationContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
				enabled = gpsSignal != 0;
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				enabled = true;
			}
		} else {
			String gpsSignal = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			enabled = !TextUtils.isEmpty(gpsSignal);
		}

		//If GPS is Enabled and UI say isn't. update.
		if(enabled)
		{
			// The car and the UI are touched only when the flag flips, so the per-second check
			// writes nothing while the state is unchanged. The try skips the car write when no car
			// is loaded yet, for example before boot completes.
			if(App.state.GPSDisabled)
			{
				sys.Log("Location Enabled");

				try {
					App.state.Me.nolocation = false;
					App.state.Me.update();
				}catch(Exception e)
				{

				}

				App.state.GPSDisabled = false;
				App.state.Update();
			}
			App.state.GPSDisabled = false;
		}//if enable flag in memory is false then update it to ui and save this car to have no-location
		else
		{
			// Mirror of the branch above: when location is first found off, the car is saved with
			// nolocation set.
			if(!App.state.GPSDisabled) {

				sys.Log("Location Disabled");

				try {
					App.state.Me.nolocation = true;
					App.state.Me.update();
				}catch(Exception e)
				{

				}

				App.state.GPSDisabled = true;
				App.state.Update();
			}
			App.state.GPSDisabled = true;
		}
	}
}
