/*
 * Callback contract for receiving each new Location as it is reported.
 */
package base;

import android.location.Location;

public interface ILocationListener {
    void LocationChanged(Location location);
}
