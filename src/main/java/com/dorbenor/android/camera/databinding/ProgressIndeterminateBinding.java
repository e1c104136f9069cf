/*
 * Exposes a RelativeLayout root through the ViewBinding interface; nothing here assigns rootView,
 * so getRoot returns whatever a caller stored in the public field.
 */
package com.dorbenor.android.camera.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProgressIndeterminateBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
