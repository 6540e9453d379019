/*
 * Top-level shortcuts that pass network checks and dp conversion to DisplayUtils.
 */
package common

import android.content.Context
import display.DisplayUtils

fun isNetworkConnected(context: Context): Boolean = DisplayUtils.isNetworkConnected(context)

fun Int.dpToPx(): Int = DisplayUtils.dpToPx(this)
