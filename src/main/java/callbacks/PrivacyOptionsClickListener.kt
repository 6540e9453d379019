package callbacks

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import app.ui.AdStatusHandler
import app.ads.ConsentManager

/**
 * Index 8 (ADS_PREFERENCES): opens the privacy options form, as the consent dialog's
 * change-consent button does.
 */
class PrivacyOptionsClickListener(val index: Int, val activity: AppCompatActivity) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        ConsentManager.getInstance(activity)
        ConsentManager.requestConsent(activity, AdStatusHandler(activity, 0))
        return true
    }
}
