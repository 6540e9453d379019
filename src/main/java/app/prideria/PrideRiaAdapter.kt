package app.prideria

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.qualedex.spotify.timer.R

internal class PrideRiaAdapter     /*
     Create a new adapter instance.
     
     @param Context of the application.
    */(context: Context?) : BaseAdapter() {
    private val packageManager: PackageManager
    private val inflater: LayoutInflater
    var items: List<Any?>? = null

    override fun getCount(): Int {
        // No items set yet counts as an empty list.
        return if (items != null) items!!.size else 0
    }

    override fun getItem(position: Int): Any? {
        return items!![position]
    }

    override fun getItemId(position: Int): Long {
        // App entries use their label resource id; headers use the item's hash code, or 0 when the
        // item is null.
        return if (getItemViewType(position) == 0) (getItem(position) as ResolveInfo).labelRes
            .toLong() else getItem(position)?.hashCode()?.toLong() ?: 0L
    }

    internal class ViewHolder {
        lateinit var imageView: ImageView
        public lateinit var textView: TextView

    }

    /*
     Bind data to the view.

     @param View to bind to
     @param Position of the item to show.
    */
    private fun bindView(view: View, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val appInfo = getItem(position) as ResolveInfo
                val holder = view.tag as ViewHolder
                // A task starts on every bind; IconLoadTask either cancels itself or replaces the
                // task already tagged on this image view.
                IconLoadTask(appInfo, holder.imageView, packageManager).execute()
                holder.textView!!.text = appInfo.loadLabel(packageManager)
            }
            // Concatenation turns a null header item into the text "null".
            1 -> (view as TextView).text = "" + getItem(position)
            else -> {
            }
        }
    }

    /*
     Actually makes the view visible and sets its type

     @param Position to create/reuse view for
     @param (Reference, cannot be null?) to the inflater.
     @param Parent ViewGroup.
     @return Created view
    */
    private fun newView(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View? {
        val view: View?
        when (getItemViewType(position)) {
            0 -> {
                view = inflater.inflate(R.layout.item_layout, parent, false)
                val holder = ViewHolder()
                holder.imageView = view!!.findViewById<View>(R.id.iv_icon) as ImageView
                holder.textView = view.findViewById(R.id.text)
                view.setTag(holder)
                view.setTag(holder)
            }
            1 -> {
                view = inflater.inflate(R.layout.header_dialog, parent, false)
            }
            else -> throw IllegalStateException("Unknown")
        }
        return view
    }

    override fun getViewTypeCount(): Int {
        // BaseAdapter reports one type, so this gives two: 0 for ResolveInfo entries, 1 for
        // headers.
        return super.getViewTypeCount() + 1
    }

    // getViewTypeCount must stay above every value returned here, or a recycled view of the wrong
    // layout may be passed back in.
    override fun getItemViewType(position: Int): Int {
        // ResolveInfo = app entry, anything else = header
        return if (getItem(position) is ResolveInfo) 0 else 1
    }

    override fun isEnabled(position: Int): Boolean {
        // Headers cannot be clicked or selected.
        return getItemViewType(position) == 0;
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        if (view == null) {
            // convertView is reused only within one view type, so a reused view already has the
            // matching layout and holder.
            view = newView(position, inflater, parent)
                ?: throw IllegalStateException("View must not be null.")
        }
        bindView(view, position)
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        if (view == null) {
            view = newView(position, inflater, parent)
                ?: throw IllegalStateException("View must not be null.")
        }
        bindView(view, position)
        return view
    }

    init {
        // A null context throws NullPointerException here.
        packageManager = context!!.packageManager
        inflater = LayoutInflater.from(context)
    }
}
