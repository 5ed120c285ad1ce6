/*
 * Wraps the Google Play services fused location provider and forwards each location fix to the
 * ILocationListener passed to Init. Init builds a high-accuracy LocationRequest and a
 * GoogleApiClient that reports back to this same object. Connect then opens the client and runs a
 * callback once it is connected, after which RequestLocationUpdates or RequestLastKnownLocation
 * query the provider. The connected and connecting flags are shared by Connect, the connection
 * callbacks, Disconnect and End. Ask works apart from all this: it uses its own short-lived client
 * to check the device location settings. End nulls the client, so Init must run again before any
 * reuse.
 */
package base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * 
      <uses-permission android:name="android.permission.ACCESS_FINE_LOCATION" />
      <uses-permission android:name="android.permission.ACCESS_COARSE_LOCATION" />
 *
 */
public class Locations implements 
GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{
	/**
	 * Set to true by either Request method when neither fine nor coarse location permission is
	 * granted. Nothing in this class ever resets it to false.
	 */
	public boolean PermissionError;
	private Context context;
	private ILocationListener listener;
	
    private boolean connected;
    private boolean connecting;
	Runnable onConnect;
	private boolean RequestingLocationUpdates;
	private LocationRequest mLocationRequest;
	private boolean RequestingLastKnownLocation;	
	private GoogleApiClient mGoogleApiClient;
	
	/**
	 * Must run before Connect or any Request call. The three numbers go to setInterval and
	 * setFastestInterval in milliseconds, and to setSmallestDisplacement in meters.
	 */
	public void Init(Context ctx, int updatespeedms, int updatespeedms_fast, int minimaldistance, ILocationListener l)
	{
		context = ctx;
		listener = l;
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(updatespeedms);
        mLocationRequest.setFastestInterval(updatespeedms_fast);
        mLocationRequest.setSmallestDisplacement(minimaldistance);

        mGoogleApiClient = new GoogleApiClient.Builder(ctx)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(LocationServices.API)
        .build();
	}
	
	public void Connect(Runnable onconnect)
	{
		sys.Log("Locations: Connect");
		onConnect = onconnect;		
		// While a connection is in progress, the new callback only replaces the stored one.
		// onConnected will run it, so an earlier callback passed during the same connection
		// attempt is dropped.
		if(connecting) { return; }
		// When already connected, the callback runs at once on the caller's thread.
		if(connected) { onConnect.run(); return; }
		
		sys.Log("Locations: Connecting");
		connecting = true;
		mGoogleApiClient.connect();
	}
	
    public void Ask(Activity act, Runnable done)
    {
        // Any exception while building the request still runs done, so the caller always gets to
        // continue.
        try {
            // A separate client used only for the settings check. It is disconnected as soon as
            // the result arrives.
            GoogleApiClient gac = new GoogleApiClient.Builder(act).addApi(LocationServices.API).build();
            gac.connect();
            LocationRequest lr = LocationRequest.create();
            lr.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            lr.setInterval(30 * 1000); // 30 seconds in milliseconds
            lr.setFastestInterval(5 * 1000); // 5 seconds in milliseconds

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(lr);
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(gac, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>()
            {
                @Override
                public void onResult(LocationSettingsResult result)
                {
                    final Status status = result.getStatus();
                    gac.disconnect();
                    switch (status.getStatusCode())
                    {
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            done.run();
                            break;
                        // When startResolutionForResult succeeds, done is not run here. The user's
                        // choice comes back to the activity's onActivityResult with request code
                        // 1000, so the caller must continue from there.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {
                            try {
                                // Show the dialog by calling startResolutionForResult()
                                status.startResolutionForResult(
                                    act, 1000);
                            } catch (IntentSender.SendIntentException e) {
                                done.run();
                            }
                            break;
                        }
                        case LocationSettingsStatusCodes.SUCCESS:
                        default:
                            done.run();
                            break;
                    }
                }
            });
        }
        catch (Exception e) { done.run(); }
    }

    public void Disconnect()
	{
		// Clears both flags so the next Connect reconnects. Location updates that were requested
		// are not removed here.
		mGoogleApiClient.disconnect();
		connected = false;
		connecting = false;
        sys.Log("Locations: Disconnect");
    }
	
	/**
	 * Each step is wrapped in a try because the client may never have connected. After this, any
	 * method that uses mGoogleApiClient throws NullPointerException until Init is called again.
	 */
	public void End()
    {
        sys.Log("Locations: End");
		try
        {
            mGoogleApiClient.unregisterConnectionCallbacks(this);
            mGoogleApiClient.unregisterConnectionFailedListener(this);
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        catch(Exception e2) { }
		try
        {
            mGoogleApiClient.disconnect();
        }
        catch(Exception e2) {}

        mLocationRequest = null;
        mGoogleApiClient = null;
        connected = false;
        connecting = false;
    }	


	public Location RequestLastKnownLocation(Context ctx)
	{
        // The check fails only when both permissions are denied; either one alone is enough.
        // getLastLocation may also return null when no fix is known yet.
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        	PermissionError = true;
        	return null;
        }
        return LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
	}    
	
	public void RequestLocationUpdates(Context ctx)
	{
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        	PermissionError = true;
        	return;
        }
        // Needs a connected client. Fixes arrive in onLocationChanged until End removes the
        // updates.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
	}
    
    @Override
    public void onConnected(Bundle connectionHint)
    {                            
    	sys.Log("Service: Location Connected");
        connecting = false;
        connected = true;
		sys.Log("Locations: Connected");
		// Runs after every successful connection, including reconnects started by
		// onConnectionSuspended.
		onConnect.run();
    }
    
    @Override
    public void onConnectionSuspended(int cause)
    {
        sys.Log("Locations: Connection suspended");
        // Reconnects at once. The connected flag stays true while this is pending.
        mGoogleApiClient.connect();
    }
    
    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
    	sys.Log("Locations: Location Failed "+result.getErrorCode());
    	// Clears both flags so a later Connect can try again. The stored onConnect callback is not
    	// run on failure.
    	connected = false;
    	connecting = false;
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
    }
    
    @Override
    public void onLocationChanged(Location location)
    {
    	sys.Log("Locations: Location Changed");
    	if(location != null){
    	LocationChanged(location);
    	}
    }
    
    private void LocationChanged(Location loc)
    {
    	if(loc == null) return;
    	listener.LocationChanged(loc);    	
    }
}
