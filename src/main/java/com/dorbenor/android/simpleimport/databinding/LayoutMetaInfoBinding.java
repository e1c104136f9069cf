/*
 * Presents a ScrollView as a ViewBinding; getRoot returns the public rootView field as last
 * assigned, or null before any assignment.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutMetaInfoBinding implements ViewBinding {
    @NonNull
    public ScrollView rootView;

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
