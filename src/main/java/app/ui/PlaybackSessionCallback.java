/*
 * A media session callback that overrides nothing, so every session event keeps the base class's
 * default handling.
 */
package app.ui;

import android.media.session.MediaSession;

public final class PlaybackSessionCallback extends MediaSession.Callback {
}
