/*
 * Binds the fragment_conversation_custom_attr layout, a FrameLayout around a single LinearLayout
 * with the id attribute_container. With only one view to find, bind checks it directly with if and
 * else instead of a labeled block. Otherwise it follows the same path: inflate builds the tree
 * from the layout, and bind looks up the child, then builds the binding or throws an error naming
 * the missing id.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;

public final class FragmentConversationCustomAttrBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final LinearLayout attributeContainer;

    /**
     * Stores both views without checks; bind is the path that ensures attributeContainer exists.
     */
    public FragmentConversationCustomAttrBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout attributeContainer) {
        this.rootView = rootView;
        this.attributeContainer = attributeContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentConversationCustomAttrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout root itself, which bind needs; the attach
        // below happens only on request, and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_conversation_custom_attr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static FragmentConversationCustomAttrBinding bind(@NonNull View rootView) {
        int id = R.id.attribute_container;
        LinearLayout attributeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        // Null here means no view under rootView carries attribute_container.
        if (attributeContainer == null) {
            // getResourceName turns the numeric id into its resource name, so the message names
            // the view instead of a number.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            // Throws ClassCastException unless the layout's top view is a FrameLayout.
            return new FragmentConversationCustomAttrBinding((FrameLayout) rootView, attributeContainer);
        }
    }
}
