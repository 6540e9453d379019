/*
 * Device admin receiver with no overridden callbacks, so all inherited defaults apply.
 */
package com.qualedex.spotify.timer.receiver;

import android.app.admin.DeviceAdminReceiver;

public final class AdminReceiver extends DeviceAdminReceiver {
}
