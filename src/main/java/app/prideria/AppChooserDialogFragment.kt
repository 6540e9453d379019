/*
 * Shows a dialog listing entries from a background loader and saves the app the user taps as the
 * default player. onCreateDialog inflates the list hidden, makes this fragment its click handler
 * and loader callback, and starts the loader. onLoadFinished fills the adapter and reveals the
 * list. A tap on an app row saves its label and package name through the TimerUtils setters, calls
 * the activity's BaseActivityCallbacks and closes the dialog. appAdapter and contentView are set
 * in onCreateDialog, before the loader callbacks that use them.
 */
package app.prideria

import android.app.Dialog
import android.content.Context
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.ui.DismissListener
import androidx.appcompat.app.AlertDialog.Builder
import com.qualedex.spotify.timer.R

/**
 * Lists apps in a dialog. Picking one stores its label and package as the default player.
 */
class AppChooserDialogFragment : DialogFragment(),
    AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<List<Any?>> {
    internal lateinit var appAdapter: PrideRiaAdapter
    lateinit var contentView: View
    lateinit var chooserDialog: androidx.appcompat.app.AlertDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_dialog, null)
        this.appAdapter = PrideRiaAdapter(requireActivity())
        contentView.findViewById<View?>(R.id.listView_app)
            .run {
                this as ListView
                // Hidden until onLoadFinished has handed data to the adapter, so a half-filled
                // list is never shown while loading.
                visibility = View.GONE
                adapter = this@AppChooserDialogFragment.appAdapter
                onItemClickListener = this@AppChooserDialogFragment
            }

        // Sets up loader 1 for this fragment and starts loading right away.
        LoaderManager.getInstance(this).initLoader(1, null, this)

        val builder = Builder(requireContext(), R.style.AppChooseTheme)
        builder.setTitle(R.string.choose_app_title)
        builder.setView(contentView)
        builder.setPositiveButton(R.string.cancel, DismissListener(1))
        chooserDialog = builder.create()
        chooserDialog.setOnShowListener(ChooserShowListener(this))
        return chooserDialog
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only rows of view type 0 hold a ResolveInfo; taps on any other row type do nothing and
        // leave the dialog open.
        if (appAdapter.getItemViewType(position) == 0) {
            val info: ResolveInfo? = (this.appAdapter.getItem(position) as ResolveInfo?)
            // The app's label is what the PLAYER summary shows.
            val appLabel: String = info!!.loadLabel(requireContext().packageManager).toString()
            getContext()?.setDefaultMusicPlayer(appLabel)
            val packageName: String = info.activityInfo.packageName
            getContext()?.setDefaultPackagePlayer(packageName)
            // Any exception from the callback is swallowed, including the one from a null listener
            // when the host is not BaseActivityCallbacks, so the dialog still closes.
            try {
                (listener!!).onAppChosen()
            } catch (_: Exception) {
            }
            chooserDialog.dismiss()
        }
    }

    var listener: BaseActivityCallbacks? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host activity does not implement BaseActivityCallbacks, listener stays null
            // and onItemClick tolerates that.
            listener = context as BaseActivityCallbacks
        } catch (_: ClassCastException) {
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<Any?>> = AppListLoader(requireActivity())

    override fun onLoadFinished(loader: Loader<List<Any?>>, data: List<Any?>) {
        appAdapter.items = data
        appAdapter.notifyDataSetChanged()
        contentView.findViewById<View>(R.id.listView_app).visibility = View.VISIBLE
    }

    override fun onLoaderReset(loader: Loader<List<Any?>>) {
        appAdapter.items = null
    }
}
