package units

import display.DisplayUtils

// The dp -> px conversion the purchase sheet uses.
fun dpToPx(dp: Int): Int = DisplayUtils.dpToPx(dp)
