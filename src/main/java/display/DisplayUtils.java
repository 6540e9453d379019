/*
 * Stateless helpers that never create an instance. dpToPx scales by the system display density.
 * isNetworkConnected goes from the connectivity service to the active network's capabilities and
 * answers false at the first missing step.
 */
package display;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/** Screen-unit conversion and the network check. */
public final class DisplayUtils {
    private DisplayUtils() {}

    public static int dpToPx(int dp) {
        // Uses the system resources rather than a Context, so it needs no caller state. Example:
        // 10 dp at density 2.625 is 26.25, which rounds to 26 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** True when the active network offers internet access. */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        Network network = cm.getActiveNetwork();
        if (network == null) return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
