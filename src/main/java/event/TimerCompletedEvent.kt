package event

/** The timer ended or was cancelled: an open main screen goes back to its start state. */
class TimerCompletedEvent
