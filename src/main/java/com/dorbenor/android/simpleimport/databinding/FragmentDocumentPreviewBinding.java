/*
 * Binds the views of the fragment_document_preview layout to typed fields so callers reach them
 * without repeated lookups. A caller either calls inflate, which builds the layout and then
 * delegates to bind, or calls bind directly on an already inflated root. bind looks up five
 * children by id in a fixed order, stops at the first one absent, and otherwise returns one holder
 * with final fields whose getRoot is the top FrameLayout.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;

public final class FragmentDocumentPreviewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout documentContainer;

    @NonNull
    public final ImageView expandedImage;

    @NonNull
    public final BrandedProgressBar progressbarDocDetail;

    /**
     * Same object as rootView: bind fills it by casting the root view, not by an id lookup.
     */
    @NonNull
    public final FrameLayout rootContent;

    @NonNull
    public final RecyclerView rvPreviewPager;

    @NonNull
    public final RelativeLayout zoomContainer;

    public FragmentDocumentPreviewBinding(@NonNull FrameLayout rootView,
                                          @NonNull FrameLayout documentContainer, @NonNull ImageView expandedImage,
                                          @NonNull BrandedProgressBar progressbarDocDetail,
                                          @NonNull FrameLayout rootContent,
                                          @NonNull RecyclerView rvPreviewPager,
                                          @NonNull RelativeLayout zoomContainer) {
        this.rootView = rootView;
        this.documentContainer = documentContainer;
        this.expandedImage = expandedImage;
        this.progressbarDocDetail = progressbarDocDetail;
        this.rootContent = rootContent;
        this.rvPreviewPager = rvPreviewPager;
        this.zoomContainer = zoomContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false so the parent only supplies layout params, then adds the
     * view itself when asked; attachToParent true needs a non-null parent, since addView is then
     * called on it.
     */
    @NonNull
    public static FragmentDocumentPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_document_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDocumentPreviewBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup; after a break it still names the view that was
        // missing, which is what the error message reports.
        int id;
        missingId: {
            id = R.id.document_container;
            FrameLayout documentContainer = ViewBindings.findChildViewById(rootView, id);
            if (documentContainer == null) {
                break missingId;
            }

            id = R.id.expanded_image;
            ImageView expandedImage = ViewBindings.findChildViewById(rootView, id);
            if (expandedImage == null) {
                break missingId;
            }

            id = R.id.progressbar_doc_detail;
            BrandedProgressBar progressbarDocDetail = ViewBindings.findChildViewById(rootView, id);
            if (progressbarDocDetail == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout, and does so before the
            // rv_preview_pager and zoom_container lookups run.
            FrameLayout rootContent = (FrameLayout) rootView;
            id = R.id.rv_preview_pager;
            RecyclerView rvPreviewPager = ViewBindings.findChildViewById(rootView, id);
            if (rvPreviewPager == null) {
                break missingId;
            }

            id = R.id.zoom_container;
            RelativeLayout zoomContainer = ViewBindings.findChildViewById(rootView, id);
            if (zoomContainer == null) {
                break missingId;
            }

            return new FragmentDocumentPreviewBinding((FrameLayout) rootView, documentContainer,
                    expandedImage, progressbarDocDetail, rootContent, rvPreviewPager, zoomContainer);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so a missing
        // zoom_container is reported by name rather than as a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
