package app.ads;

/**
 * Asks the open screen to show the consent dialog again. A null className addresses any activity,
 * otherwise only the activity with that local class name.
 */
public final class ActivityOpenEvent {
    public final String className;

    public ActivityOpenEvent(String className) {
        this.className = className;
    }
}
