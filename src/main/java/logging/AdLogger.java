package logging;

import android.util.Log;

/**
 * The ads code's log: warnings and errors go to the device log.
 */
public final class AdLogger {
    private static final String TAG = "Ads";

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
