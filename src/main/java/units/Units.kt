package units

import display.DisplayUtils

// The name the purchase sheet calls for the dp -> px conversion.
fun dpToPx(dp: Int): Int = DisplayUtils.dpToPx(dp)
