package app.prideria

/** An activity hosting the player chooser may implement this to hear about the pick. */
interface BaseActivityCallbacks {
    fun onAppChosen()
}
