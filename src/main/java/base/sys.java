/*
 * Static helpers shared by the app's screens: null-tolerant reading and writing of text fields in
 * the default locale, bulk visibility changes, two-decimal rounding, elapsed-time math on
 * millisecond timestamps, activity launching with clear-top flags, distance and geocoding lookups,
 * and modal dialogs. The class holds no state except the tag used by Log, which the geocoding
 * helpers also write through. The geocoding lookups and the HTTP call block while they wait, so
 * they belong on a worker thread. ShowProgressAction provides one: it runs a task off the UI
 * thread behind a progress dialog and hands completion back to the UI thread.
 */
package base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class sys {
	/**
	 * Tag for every message written by Log; it is public and mutable, so changing it relabels all
	 * later output.
	 */
	public static String LogTag = "App";

	/**
	 * Treats a null value as empty, and skips setText when the shown text already matches,
	 * including when both are empty.
	 */
	public static void SetText(TextView t, String value) {
		if (t == null)
			return;
		if (TextUtils.isEmpty(value))
			value = "";
		String a = t.getText().toString();
		if (a.equals(value))
			return;
		t.setText(value, TextView.BufferType.EDITABLE);
	}

	/**
	 * Unlike the TextView overload, an empty field is always rewritten, because the early return
	 * needs non-empty current text; a matching non-empty value is left alone so text-change
	 * listeners don't fire.
	 */
	public static void SetText(EditText t, String value) {
		if (t == null)
			return;
		if (TextUtils.isEmpty(value))
			value = "";
		String a = t.getText().toString();
		if (!TextUtils.isEmpty(a) && a.equals(value))
			return;
		t.setText(value, TextView.BufferType.EDITABLE);
	}

	/**
	 * Zero is shown as an empty field; otherwise the default-locale number format is used, so
	 * 1234.5 becomes "1,234.5" in an English locale and fractions are cut to that format's default
	 * three digits.
	 */
	public static void SetText(EditText t, double value) {
		if (t == null)
			return;
		String sval = NumberFormat.getNumberInstance().format(value);
		if (value == 0)
			sval = "";
		String a = t.getText().toString();
		if (!TextUtils.isEmpty(a) && a.equals(sval))
			return;
		t.setText(sval, TextView.BufferType.EDITABLE);
	}

	/**
	 * Parses with the default locale so it reads back what SetText(EditText, double) wrote,
	 * grouping separators included; null, empty or unparseable text yields 0.
	 */
	public static double GetDoubleValue(EditText t) {
		if (t == null || t.getText() == null)
			return 0;

		String val = t.getText().toString();
		if (TextUtils.isEmpty(val))
			return 0;

		NumberFormat ukCostFormat = NumberFormat.getInstance(Locale.getDefault());
		Number dbl;
		try {
			// parse reads the longest valid leading number, so "12.5kg" gives 12.5 and only text
			// with no leading number fails.
			dbl = ukCostFormat.parse(val);
		} catch (Exception x) {
			return 0;
		}

		return dbl.doubleValue();
	}

	/**
	 * Empty or missing text gives 0, while text such as "2.5" or "1,000" makes Integer.parseInt
	 * throw NumberFormatException to the caller.
	 */
	public static int GetIntValue(EditText t) {
		if (t == null)
			return 0;
		if (TextUtils.isEmpty(t.getText()))
			return 0;
		
		String val = t.getText().toString();
		
		if (TextUtils.isEmpty(val))
			return 0;
		
		return Integer.parseInt(val);
	}

	/**
	 * Returns null for a missing or empty field, where GetNonNullValue returns an empty string.
	 */
	public static String GetValue(EditText t) {
		if (t == null || t.getText() == null)
			return null;
		String val = t.getText().toString();
		if (TextUtils.isEmpty(val))
			return null;
		return val;
	}

	public static String GetNonNullValue(EditText t) {
		if (t == null || t.getText() == null)
			return "";
		String val = t.getText().toString();
		if (TextUtils.isEmpty(val))
			return "";
		return val;
	}

	public static void SetValue(EditText t, String value) {
		if (t == null)
			return;
		if (TextUtils.isEmpty(value))
			value = "";

		t.setText(value, TextView.BufferType.EDITABLE);
	}

	/**
	 * Unlike SetText(EditText, double), zero leaves the field's current text untouched instead of
	 * clearing it, and any other value is set even when unchanged.
	 */
	public static void SetValue(EditText t, double value) {
		if (t == null)
			return;

		if (value == 0)
			return;
		String sval = NumberFormat.getNumberInstance().format(value);
		t.setText(sval, TextView.BufferType.EDITABLE);
	}

	/**
	 * Any text counts, whitespace included, so a field holding a single space has content.
	 */
	public static boolean HasContent(EditText t) {
		if (t == null || t.getText() == null || t.getText().toString() == null
				|| t.getText().toString().length() <= 0)
			return false;
		return true;
	}

	/**
	 * Sets each view to GONE, touching only views not already gone; a null element throws.
	 */
	public static void Hide(View... t) {
		for (int i = 0; i <= t.length - 1; i++) {
			if (t[i].getVisibility() != View.GONE)
				t[i].setVisibility(View.GONE);
		}
	}

	public static void Show(View... t) {
		for (int i = 0; i <= t.length - 1; i++) {
			if (t[i].getVisibility() != View.VISIBLE)
				t[i].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rounds half up to two decimals using the value's decimal string, so 2.345 becomes 2.35
	 * because the rounding works on the digits as printed, not on the binary value.
	 */
	public static double Round(double a) {
		if (a == 0)
			return a;
		BigDecimal bd = new BigDecimal(Double.toString(a));
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * Treats m as a millisecond epoch timestamp and returns the whole seconds since then,
	 * truncated, so 10,900 ms ago gives 10; zero means unset, and a future time clamps to 0.
	 */
	public static long EllapsedSecondsTillNow(double m) {
		if (m == 0)
			return 0;
		Date now = new Date();

		long ts = new Date((long) m).getTime();
		if (ts == 0)
			return 0;

		long diff = (now.getTime() - ts) / 1000;
		if (diff < 0)
			diff = 0;
		return diff;
	}

	/**
	 * Both timestamps are floored to whole minutes before subtracting, so the result counts minute
	 * boundaries crossed: a=180000 and m=59999 give 3 - 0 = 3 though only about two minutes
	 * passed. Either value zero, or a earlier than m, gives 0.
	 */
	public static int EllapsedMinutes(long a, long m) {
		if (a == 0 || m == 0) {
			return 0;
		}

		long a1 = a / 60000;
		long m1 = m / 60000;

		int diff = (int) (a1 - m1);
		if (diff < 0)
			diff = 0;
		return diff;
	}

	public static int EllapsedMinutesTillNow(long m) {
		long a = new Date().getTime();
		return EllapsedMinutes(a, m);
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP brings an existing instance of cls to the front, finishing the
	 * activities above it, and hands it the intent instead of creating a new instance; NEW_TASK
	 * lets a non-activity context start it.
	 */
	public static void StartTopActivity(Context m, Class<?> cls) {
		Intent i = new Intent(m, cls);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		m.startActivity(i);
	}

	/**
	 * Starts through the application context, which is why NEW_TASK is set.
	 */
	public static void StartTopActivity(Activity m, Class<?> cls) {
		Intent i = new Intent(m, cls);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		m.getApplication().startActivity(i);
	}

	/**
	 * Same launch as above, with one boolean extra under extName for the started activity to read.
	 */
	public static void StartTopActivity(Activity m, Class<?> cls,
			String extName, boolean ext) {
		Intent i = new Intent(m, cls);
		i.putExtra(extName, ext);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		m.getApplication().startActivity(i);
	}

	/**
	 * Returns meters from Location.distanceTo; a (0,0) point on either side is treated as unset
	 * and yields 0.
	 */
	public static double GetDistance(double lat1, double lon1, double lat2,
			double lon2) {
		if (lat1==0 && lon1==0) return 0;
		if (lat2==0 && lon2==0) return 0;
		Location loc1 = new Location("lo1");
		loc1.setLatitude(lat1);
		loc1.setLongitude(lon1);

		Location loc2 = new Location("lo2");
		loc2.setLatitude(lat2);
		loc2.setLongitude(lon2);

		double distance = loc1.distanceTo(loc2);
		return distance;
	}

	/**
	 * Builds "manufacturer model release sdk", separated by single spaces.
	 */
	public static String deviceInfo() {
		StringBuilder b = new StringBuilder();
		b.append(android.os.Build.MANUFACTURER);
		b.append(" ");
		b.append(android.os.Build.MODEL);
		b.append(" ");
		b.append(android.os.Build.VERSION.RELEASE);
		b.append(" ");
		b.append(android.os.Build.VERSION.SDK_INT);
		return b.toString();
	}

	/**
	 * Returns the first address line of the platform Geocoder's best match, or null for (0,0), no
	 * match or any failure, which is logged; getFromLocation blocks during the lookup.
	 */
	public static String ReverseGeocode(Context ctx, double lat, double lon) {
		Log("Geocode From Address");
		if (lat == 0 && lon == 0)
			return null;

		String address = null;
		List<Address> p;
		try {

			Geocoder coder = new Geocoder(ctx, Locale.getDefault());

			p = coder.getFromLocation(lat, lon, 1);
			if (p != null && p.size() > 0) {
				address = p.get(0).getAddressLine(0);
				Log(address);
			}
		} catch (Exception ex) {
			Log("Error Geocode " + ex.getMessage());
		}
		return address;
	}

	/**
	 * Looks up coordinates through the Google Geocoding web service with the given key, using a
	 * blocking OkHttp call. It returns "route streetNo, locality", for example "Main St 12,
	 * Springfield", and locality is added only when present. Any failure, including a missing body
	 * or results array, is logged and gives null.
	 */
	public static String ReverseGeocodeX(double lat, double lon, String key) {
		if (lat == 0 && lon == 0)
			return null;

		String address = null;
		String route = "";
		String streetNo = "";
		String locality = "";

		try {
			StringBuilder sb = new StringBuilder();
			sb.append("https://maps.googleapis.com/maps/api/geocode/json?");
			sb.append("latlng=");
			sb.append(lat);
			sb.append(",");
			sb.append(lon);
			sb.append("&key=");
			sb.append(key);
			String url = sb.toString();

			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder().url(url).build();
			Response response = client.newCall(request).execute();

			String json = response.body().string();
			Gson gson = new Gson();
			RGResults res = gson.fromJson(json, RGResults.class);

			// Only the first result's components are read; when there are none, the address
			// becomes a single space.
			if (res.results.length > 0) {
				if (res.results[0].address_components.length > 0) {
					RGResultAddressComponent[] comps = res.results[0].address_components;
					for (int i = 0; i < comps.length; i++) {
						RGResultAddressComponent cc = comps[i];
						// Because of the else-if order, a component listing several of these types
						// fills only the first matching slot, and a later component of the same
						// type overwrites an earlier one.
						if (cc.types.contains("street_number")) {
							streetNo = cc.long_name;
						} else if (cc.types.contains("route")) {
							route = cc.long_name;
						} else if (cc.types.contains("locality")) {
							locality = cc.long_name;
						}
					}
				}
			}
			address = route + " " + streetNo;
			if (!TextUtils.isEmpty(locality))
				address += ", " + locality;
		} catch (Exception x) {
			Log("Error ReverseGeocoding: " + x.toString());
		}
		return address;
	}

	/**
	 * Returns the coordinates of the platform Geocoder's first match, or null for empty input, no
	 * match or a logged failure; the lookup blocks.
	 */
	public static LatLng GeoCode(Context ctx, String address) {
		Log("Geocode From Address");
		if (TextUtils.isEmpty(address))
			return null;

		LatLng latlng = null;
		List<Address> p;
		try {

			Geocoder coder = new Geocoder(ctx, Locale.getDefault());

			p = coder.getFromLocationName(address, 1);
			if (p != null && p.size() > 0) {
				Address location = p.get(0);
				latlng = new LatLng(location.getLatitude(),
						location.getLongitude());
			}
		} catch (Exception ex) {
			Log("Error Geocode " + ex.getMessage());
		}
		return latlng;
	}

	/**
	 * Runs task on a new worker thread behind a non-cancelable progress dialog, then on the UI
	 * thread dismisses the dialog, restores the orientation and runs onSuccess.
	 */
	public static void ShowProgressAction(final Activity activity,
			String _message, final Runnable task, final Runnable onSuccess) {

		// A finishing activity can't host the dialog, so the task still runs but onSuccess is
		// never called.
		if (activity.isFinishing()) {
			Thread t = new Thread(task);
			t.start();
			return;
		}
		// Orientation is pinned while the dialog is up so that rotating doesn't recreate the
		// activity beneath it; the saved value is restored on dismissal.
		final int originalOrientation = activity.getRequestedOrientation();
		activity.setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		final ProgressDialog dialog = ProgressDialog.show(activity, "",
				_message, true, false);
		final Runnable dismiss = new Runnable() {
			public void run() {
				// Dismiss can throw if the window is already gone; the exception is swallowed so
				// that orientation and onSuccess still run.
				try {
					dialog.dismiss();
				} catch (Exception ex) {

				}
				activity.setRequestedOrientation(originalOrientation);
				if (onSuccess != null) {
					onSuccess.run();
				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				task.run();
				// Posting to the UI thread lets onSuccess touch views directly.
				activity.runOnUiThread(dismiss);

			}
		}).start();
	}

	/**
	 * No only cancels, Yes runs onYes, and either button closes the dialog.
	 */
	public static void Ask(Activity activity, String message,
			final Runnable onYes) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						onYes.run();
					}
				});

		builder.setMessage(message);

		builder.create().show();
	}

	/**
	 * Like the overload above, but No runs onNo; closing the dialog with back runs neither.
	 */
	public static void Ask(Activity activity, String message,
			final Runnable onYes, final Runnable onNo) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						onNo.run();
					}
				});
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						onYes.run();
					}
				});

		builder.setMessage(message);

		builder.create().show();
	}

	/**
	 * Does nothing for a finishing activity, and any error while showing the dialog is swallowed.
	 */
	public static void Alert(Activity activity, String message) {
		try {
			if (activity.isFinishing()) {
				return;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setNegativeButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			builder.setMessage(message);
			builder.setCancelable(true);

			builder.create().show();
		} catch (Exception ex) {

		}

	}

	/**
	 * Ok closes the dialog and then runs onOk; closing it with back skips onOk.
	 */
	public static void Alert(Activity activity, String message,
			final Runnable onOk) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setNegativeButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							onOk.run();
						}
					});

			builder.setMessage(message);
			builder.setCancelable(true);

			builder.create().show();
		} catch (Exception ex) {

		}

	}

	/**
	 * Writes at debug level under LogTag.
	 */
	public static void Log(String x) {
		Log.d(LogTag, x);
	}

	/**
	 * Uses 1609.34 meters per mile, so 2 miles gives 3218.68.
	 */
	public static double MilesToMeters(double m) {
		double dbl = m * 1609.34;
		return dbl;
	}

}
