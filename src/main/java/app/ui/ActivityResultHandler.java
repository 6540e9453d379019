package app.ui;

import androidx.activity.result.ActivityResult;

import com.qualedex.spotify.timer.MainActivity;

/**
 * Kind 0 forwards the permission result. Other kinds forward true only when the result code y
 * equals -1, the value of Activity.RESULT_OK.
 */
public final class ActivityResultHandler implements f.a_2 {
    public final int kind;
    public final MainActivity activity;

    public ActivityResultHandler(MainActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override public final void f(Object result) {
        switch (kind) {
            // If no callback is set, the result is dropped.
            case 0: { Boolean success = (Boolean) result; BooleanCallback callback = activity.permissionResultCallback; if (callback != null) callback.f(Boolean.valueOf(success)); return; }
            default: { ActivityResult activityResult = (ActivityResult) result; ga.l_2 callback = activity.activityResultCallback; if (callback != null) callback.f(activityResult.y == -1); return; }
        }
    }
}
