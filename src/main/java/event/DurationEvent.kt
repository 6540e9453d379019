package event

/** Whole minutes left on the running timer (the screen shows minutes + 1). */
class DurationEvent(val minutes: Long)
