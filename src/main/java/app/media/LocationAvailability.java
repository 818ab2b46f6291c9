/*
 * Declares a contract for location permission and channel-event handling, plus a static check that
 * treats location as available when either the GPS or the network provider is enabled.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import callback.ResultCallback;
import app.channel.ChannelHandler;
import channel.ChannelSpec;

public interface LocationAvailability {
    // Static methods
    static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when at least one of the two providers is on, so a disabled GPS with network
        // enabled still counts.
        return isGPSEnabled || isNetworkEnabled;
    }

    // Abstract methods
    boolean checkPermission(int offset, int count); 
    void onChangeListened(ChannelSpec initialSpec, ChannelSpec newSpec);
    void onEventReceived(ChannelHandler event);
    void requestPermissions(Activity activity, PermissionRequest permissionRequest, ResultCallback resultCallback);
    void dismiss();
}
