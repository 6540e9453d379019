package utils

/** Called when a screen closes, to show a held interstitial ad. */
interface TransitionHandler {
    fun finishWithTransition()
}
