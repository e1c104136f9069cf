/*
 * Binds the single-document layout, whose RelativeLayout root also serves as the container and
 * holds one ImageView. inflate creates the view tree and hands it to bind. bind finds the image by
 * id and throws with its resource name if it is absent.
 */
package com.dorbenor.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.camera.R;

public final class SingleDocumentFragmentBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ImageView expandedImage;

    public SingleDocumentFragmentBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout container, @NonNull ImageView expandedImage) {
        this.rootView = rootView;
        this.container = container;
        this.expandedImage = expandedImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleDocumentFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the parent supply layout params for the
        // root; attachment, if asked for, happens next through addView. When attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.single_document_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleDocumentFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the missing view, which is reported below.
        int id;
        missingId: {
            // The root itself is the container, so container and rootView always refer to the same
            // object. This cast runs before the lookup, so a root that is not a RelativeLayout
            // fails with ClassCastException instead of the missing-view message.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.expanded_image;
            ImageView expandedImage = ViewBindings.findChildViewById(rootView, id);
            if (expandedImage == null) {
                break missingId;
            }

            return new SingleDocumentFragmentBinding((RelativeLayout) rootView, container,
                    expandedImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
