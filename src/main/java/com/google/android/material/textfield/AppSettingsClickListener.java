package com.google.android.material.textfield;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The app's own click listener. Kind 4: the "Allow" action
 * of the settings screen's Bluetooth snackbar opens this app's page in the system settings.
 */
public final class AppSettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public AppSettingsClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = (Fragment) this.target;
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                .setData(Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
        fragment.startActivity(intent);
    }
}
