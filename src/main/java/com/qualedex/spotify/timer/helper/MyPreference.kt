/*
 * A plain Preference whose rows are bound with a white title and a grey summary. The custom colors
 * are applied after the base binding, so they replace the theme's text colors.
 */
package com.qualedex.spotify.timer.helper

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.qualedex.spotify.timer.R

class MyPreference : Preference {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // The row layout must contain TextViews with the platform title and summary ids, or the
        // casts fail.
        val title = holder.findViewById(android.R.id.title) as TextView
        title.setTextColor(context.resources.getColor(R.color.white))

        val summary = holder.findViewById(android.R.id.summary) as TextView
        summary.setTextColor(context.resources.getColor(R.color.grey_500))
    }

    /**
     * The style resource is fixed at 0, so only the attribute style is applied.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr, 0)

    constructor(context: Context) : super(context, null)
}
