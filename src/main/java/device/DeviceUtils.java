package device;

import android.content.Context;

public final class DeviceUtils {

    /**
     * True unless the device is a tablet (smallest width of 600 dp or more).
     */
    public static boolean isPhone(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }
}
