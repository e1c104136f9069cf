/*
 * Wraps a LinearLayout root as a ViewBinding; the root sits in a public mutable field that callers
 * assign, and getRoot returns it as set.
 */
package com.dorbenor.android.camera.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutSupportInfoBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
