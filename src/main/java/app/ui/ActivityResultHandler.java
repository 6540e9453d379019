/*
 * Routes an activity result back to the MainActivity that registered for it, choosing the handler
 * by kind. Kind 0 casts the result to Boolean and passes it to the activity's pendingCallback.
 * Every other kind reads an ActivityResult and passes whether its code equals RESULT_OK to the
 * pending alarm callback. When the matching callback is null, nothing happens.
 */
package app.ui;

import android.app.Activity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.qualedex.spotify.timer.MainActivity;

import kotlin.jvm.functions.Function1;

/**
 * Kind 0 forwards the permission result. Other kinds forward true only when the result code
 * equals -1, the value of Activity.RESULT_OK.
 */
public final class ActivityResultHandler<O> implements ActivityResultCallback<O> {
    public final int kind;
    public final MainActivity activity;

    public ActivityResultHandler(MainActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override public final void onActivityResult(O result) {
        switch (kind) {
            case 0: { Boolean success = (Boolean) result; PermissionResultHandler callback = activity.pendingCallback; if (callback != null) callback.invoke(Boolean.valueOf(success)); return; }
            default: { ActivityResult activityResult = (ActivityResult) result; Function1<Boolean, kotlin.Unit> callback = activity.getPendingAlarmCallback(); if (callback != null) callback.invoke(activityResult.getResultCode() == Activity.RESULT_OK); return; }
        }
    }
}
