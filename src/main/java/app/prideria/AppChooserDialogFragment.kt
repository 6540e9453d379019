package app.prideria

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.fragment.app.m_2
import androidx.lifecycle.ViewModelProvider
import app.ui.DismissListener
import com.android.billingclient.api.q_2
import com.google.android.gms.internal.measurement.e4_2
import com.qualedex.spotify.timer.R
import java.lang.reflect.Modifier

/**
 * Lists apps in a dialog. Picking one stores its activity class and package as the default player.
 */
class AppChooserDialogFragment : m_2(),
    AdapterView.OnItemClickListener {
    lateinit var adapterr: PrideRiaAdapter
    lateinit var view1: View
    lateinit var chooserDialog: androidx.appcompat.app.i

    override fun U(): Dialog {
        view1 = LayoutInflater.from(d()).inflate(R.layout.listview_dialog, null)
        this.adapterr = PrideRiaAdapter(L())
        view1.findViewById<View?>(R.id.listView_app)
            .run {
                this as ListView
                visibility = View.GONE
                adapter = this@AppChooserDialogFragment.adapterr
                onItemClickListener = this@AppChooserDialogFragment
            }

        // Sets up loader 1 for this fragment and starts loading right away.
        val loaderViewModel: l1.c_2 = ViewModelProvider(f(), l1.c_2.d).get(l1.c_2::class.java)
        val loaders = loaderViewModel.b
        // Mirrors the loader manager guards: no loader creation while another is being created,
        // and main thread only.
        if (loaderViewModel.c) {
            throw IllegalStateException("Called while creating a loader")
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalStateException("initLoader must be called on the main thread")
        }
        // A loader already registered under id 1 is reused instead of being created again.
        val existingInfo: l1.a_2? = loaders.b(1) as l1.a_2?
        val loaderInfo: l1.a_2 = if (existingInfo == null) {
            try {
                // The flag makes reentrant calls hit the guard above. finally clears it even when
                // creation throws.
                loaderViewModel.c = true
                val created = AppListLoader(d())
                if (AppListLoader::class.java.isMemberClass && !Modifier.isStatic(AppListLoader::class.java.modifiers)) {
                    throw IllegalArgumentException(
                        "Object returned from onCreateLoader must not be a non-static inner member class: " + created
                    )
                }
                val info = l1.a_2(created)
                loaders.c(1, info)
                info
            } finally {
                loaderViewModel.c = false
            }
        } else {
            existingInfo
        }
        val loader: AppListLoader = loaderInfo.m
        val observer = e4_2(loader, 9, this)
        loaderInfo.d(this, observer)
        // The earlier observer is removed so only the new one receives results.
        val previousObserver: e4_2? = loaderInfo.o
        if (previousObserver != null) {
            loaderInfo.h(previousObserver)
        }
        loaderInfo.n = this
        loaderInfo.o = observer
        loader.a()
        loader.i = m1.a_2(loader)
        loader.b()

        val builder = q_2(M(), R.style.AppChooseTheme)
        val params = builder.z as androidx.appcompat.app.e_2
        params.d = params.a.getText(R.string.choose_app_title)
        params.o = view1
        params.g = params.a.getText(R.string.cancel)
        params.h = DismissListener(1)
        chooserDialog = builder.g()
        chooserDialog.setOnShowListener(ChooserShowListener(this))
        return chooserDialog
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only view type 0 rows are apps. Clicks on other rows do nothing.
        if (adapterr.getItemViewType(position) == 0) {
            val info: ResolveInfo? = (this.adapterr.getItem(position) as ResolveInfo?)
            val className: String = info!!.activityInfo.name
            i()?.setDefaultMusicPlayer(className)
            val packageName: String = info.activityInfo.packageName
            i()?.setDefaultPackagePlayer(packageName)
            // A missing or failing listener must not stop the dialog from dismissing.
            try {
                (listener!!).onAppChosen()
            } catch (_: Exception) {
            }
            chooserDialog.dismiss()
        }
    }

    var listener: BaseActivityCallbacks? = null

    override fun u(activity: Activity) {
        a0 = true
    }

    override fun v(context: Context) {
        super.v(context)
        try {
            // listener stays null when the host does not implement BaseActivityCallbacks.
            listener = context as BaseActivityCallbacks
        } catch (_: ClassCastException) {
        }
    }

}
