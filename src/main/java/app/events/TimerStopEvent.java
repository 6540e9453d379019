package app.events;

/** Posted when the user cancels the running timer. */
public final class TimerStopEvent {
}
