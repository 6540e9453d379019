/*
 * Static lists shared by the ad and billing code: ISO 8601 period codes, a list of device ID
 * strings, and activity names on which open ads are skipped.
 */
package app.ads;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class AppConstants {

    /**
     * These codes match the period field of SubsIap plans; DeferredUiAction looks for P1Y.
     */
    public static final List periodCodes = CollectionsKt.listOf(new String[]{"P1W", "P1M", "P1Y"});
    public static final ArrayList<String> testDeviceIds = CollectionsKt.arrayListOf(new String[]{"60A7310DFC443C1C2D3FE30EBBE38232", "", ""});
    // Activities on which no app open ad is shown
    public static final ArrayList exemptActivities = CollectionsKt.arrayListOf(new String[]{"PermissionActivity", "BufferActivity",
            "NotificationActivity", "OnboardingActivity"});
}
