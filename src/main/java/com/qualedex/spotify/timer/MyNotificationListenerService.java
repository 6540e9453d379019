/*
 * Notification listener service with no overridden callbacks, so all inherited defaults apply.
 */
package com.qualedex.spotify.timer;

import android.service.notification.NotificationListenerService;

public final class MyNotificationListenerService extends NotificationListenerService {
}
