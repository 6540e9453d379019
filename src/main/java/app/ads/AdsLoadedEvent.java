package app.ads;

/**
 * EventBus event posted when a banner has loaded, so the screens lay out around it again.
 */
public final class AdsLoadedEvent {
}
