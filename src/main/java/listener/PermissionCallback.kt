package listener

/** Receives the answer to the settings screen's runtime permission request. */
fun interface PermissionCallback {
    fun onResult(granted: Boolean)
}
