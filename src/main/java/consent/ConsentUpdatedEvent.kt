package consent

/** Event type SettingsActivity subscribes to; nothing in the app posts it. */
class ConsentUpdatedEvent
