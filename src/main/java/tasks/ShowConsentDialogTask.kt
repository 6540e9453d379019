package tasks

import com.qualedex.spotify.timer.SettingsActivity

/** Index 12: shows the settings screen's ask-consent dialog. */
class ShowConsentDialogTask(val index: Int, val activity: SettingsActivity) : Runnable {
    override fun run() {
        activity.consentDialogManager.showConsentDialog()
    }
}
