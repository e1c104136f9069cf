/*
 * Binds the fragment_external_image_preview layout: a FrameLayout root over a
 * SubsamplingScaleImageView, a plain ProgressBar and a DorbenorTextView. inflate creates the
 * layout and passes it to bind, which resolves the three children by id in order and throws a
 * NullPointerException naming the first one absent.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class FragmentExternalImagePreviewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final DorbenorTextView noConnectionTxt;

    /**
     * An image view from the subsampling-scale-image-view library, which decodes large images in
     * tiles; bind finds it by preview_img.
     */
    @NonNull
    public final SubsamplingScaleImageView previewImg;

    @NonNull
    public final ProgressBar progressBar;

    public FragmentExternalImagePreviewBinding(@NonNull FrameLayout rootView,
                                               @NonNull DorbenorTextView noConnectionTxt, @NonNull SubsamplingScaleImageView previewImg,
                                               @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.noConnectionTxt = noConnectionTxt;
        this.previewImg = previewImg;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, since the root is
     * added to it by hand after inflating unattached.
     */
    @NonNull
    public static FragmentExternalImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_external_image_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentExternalImagePreviewBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets every failed lookup share one throw; id keeps the value of
        // whichever lookup failed.
        missingId: {
            id = R.id.no_connection_txt;
            DorbenorTextView noConnectionTxt = ViewBindings.findChildViewById(rootView, id);
            if (noConnectionTxt == null) {
                break missingId;
            }

            id = R.id.preview_img;
            SubsamplingScaleImageView previewImg = ViewBindings.findChildViewById(rootView, id);
            if (previewImg == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            // Typed as android.widget.ProgressBar; a view of an incompatible class under this id
            // throws ClassCastException here instead of reaching the missing-id path.
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new FragmentExternalImagePreviewBinding((FrameLayout) rootView, noConnectionTxt,
                    previewImg, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
