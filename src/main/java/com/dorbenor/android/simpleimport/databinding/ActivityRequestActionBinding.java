/*
 * Gives typed access to the request-action screen: a back button, call icon, chat drawer with its
 * header and titles, document container, preview list, zoom area and progress bar. inflate builds
 * the tree and bind resolves each of its eighteen id lookups in order. A lookup that comes back
 * empty jumps to a NullPointerException naming that id. The toolbar include becomes a nested
 * binding, and the sliding-panel root is held twice, as rootView and slideUpPanel.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

@SuppressWarnings("unused")
public final class ActivityRequestActionBinding implements ViewBinding {
    /**
     * This is the same object as slideUpPanel, since bind casts the root to SlidingUpPanelLayout
     * for both.
     */
    @NonNull
    public final SlidingUpPanelLayout rootView;

    @NonNull
    public final FrameLayout backButtonContainer;

    @NonNull
    public final ImageView backImg;

    @NonNull
    public final AppCompatImageView callImg;

    @NonNull
    public final RelativeLayout chatDrawer;

    @NonNull
    public final FrameLayout chatHelpContainer;

    /**
     * A nested binding built from the include's root view. Its children are resolved by that
     * binding's own bind call.
     */
    @NonNull
    public final LayoutRequestActionToolbarContentBinding customToolbar;

    @NonNull
    public final FrameLayout documentContainer;

    @NonNull
    public final ConstraintLayout drawerHeader;

    /**
     * Found by id somewhere below the sliding-panel root, so this DrawerLayout is not the root of
     * this tree.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ImageView expandedImage;

    @NonNull
    public final BrandedProgressBar progressbarDocDetail;

    @NonNull
    public final RelativeLayout rootContainer;

    /**
     * Unlike bindings whose rootContent is the root, here it is a FrameLayout child found by the
     * root_content id.
     */
    @NonNull
    public final FrameLayout rootContent;

    @NonNull
    public final RecyclerView rvPreviewPager;

    /**
     * Typed as plain View, so any view class carrying this id is accepted without a cast failure.
     */
    @NonNull
    public final View shadowView;

    @NonNull
    public final SlidingUpPanelLayout slideUpPanel;

    @NonNull
    public final DorbenorTextView txtDrawerSubTitle;

    @NonNull
    public final DorbenorTextView txtDrawerTitle;

    @NonNull
    public final RelativeLayout zoomContainer;

    /**
     * Takes the twenty references in field order and stores them without checks. Callers that skip
     * bind must supply views from one consistent tree.
     */
    public ActivityRequestActionBinding(@NonNull SlidingUpPanelLayout rootView,
                                         @NonNull FrameLayout backButtonContainer, @NonNull ImageView backImg, @NonNull AppCompatImageView callImg,
                                         @NonNull RelativeLayout chatDrawer, @NonNull FrameLayout chatHelpContainer,
                                         @NonNull LayoutRequestActionToolbarContentBinding customToolbar, @NonNull FrameLayout documentContainer,
                                         @NonNull ConstraintLayout drawerHeader, @NonNull DrawerLayout drawerLayout,
                                         @NonNull ImageView expandedImage, @NonNull BrandedProgressBar progressbarDocDetail,
                                         @NonNull RelativeLayout rootContainer, @NonNull FrameLayout rootContent,
                                         @NonNull RecyclerView rvPreviewPager, @NonNull View shadowView,
                                         @NonNull SlidingUpPanelLayout slideUpPanel, @NonNull DorbenorTextView txtDrawerSubTitle,
                                         @NonNull DorbenorTextView txtDrawerTitle, @NonNull RelativeLayout zoomContainer) {
        this.rootView = rootView;
        this.backButtonContainer = backButtonContainer;
        this.backImg = backImg;
        this.callImg = callImg;
        this.chatDrawer = chatDrawer;
        this.chatHelpContainer = chatHelpContainer;
        this.customToolbar = customToolbar;
        this.documentContainer = documentContainer;
        this.drawerHeader = drawerHeader;
        this.drawerLayout = drawerLayout;
        this.expandedImage = expandedImage;
        this.progressbarDocDetail = progressbarDocDetail;
        this.rootContainer = rootContainer;
        this.rootContent = rootContent;
        this.rvPreviewPager = rvPreviewPager;
        this.shadowView = shadowView;
        this.slideUpPanel = slideUpPanel;
        this.txtDrawerSubTitle = txtDrawerSubTitle;
        this.txtDrawerTitle = txtDrawerTitle;
        this.zoomContainer = zoomContainer;
    }

    @Override
    @NonNull
    public SlidingUpPanelLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRequestActionBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is detached: no parent is given, so the root's layout_* attributes are not
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRequestActionBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, is used only to build matching LayoutParams. addView then
        // attaches it, which throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.activity_request_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRequestActionBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id and then searches. The first null result breaks out with id still
        // naming that view, so later lookups never run. For example, if back_img is absent,
        // call_img onward are never searched, and the error names back_img.
        missingId: {
            id = R.id.back_button_container;
            FrameLayout backButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (backButtonContainer == null) {
                break missingId;
            }

            id = R.id.back_img;
            ImageView backImg = ViewBindings.findChildViewById(rootView, id);
            if (backImg == null) {
                break missingId;
            }

            id = R.id.call_img;
            AppCompatImageView callImg = ViewBindings.findChildViewById(rootView, id);
            if (callImg == null) {
                break missingId;
            }

            id = R.id.chat_drawer;
            RelativeLayout chatDrawer = ViewBindings.findChildViewById(rootView, id);
            if (chatDrawer == null) {
                break missingId;
            }

            id = R.id.chat_help_container;
            FrameLayout chatHelpContainer = ViewBindings.findChildViewById(rootView, id);
            if (chatHelpContainer == null) {
                break missingId;
            }

            id = R.id.customToolbar;
            // Fetched as a plain View because bind on the include's binding type expects the
            // included root.
            View customToolbar = ViewBindings.findChildViewById(rootView, id);
            if (customToolbar == null) {
                break missingId;
            }
            // This runs before document_container is searched, so an exception thrown by the
            // nested bind would surface ahead of any later missing-id error.
            LayoutRequestActionToolbarContentBinding binding_customToolbar = LayoutRequestActionToolbarContentBinding.bind(customToolbar);

            id = R.id.document_container;
            FrameLayout documentContainer = ViewBindings.findChildViewById(rootView, id);
            if (documentContainer == null) {
                break missingId;
            }

            id = R.id.drawer_header;
            ConstraintLayout drawerHeader = ViewBindings.findChildViewById(rootView, id);
            if (drawerHeader == null) {
                break missingId;
            }

            id = R.id.drawer_layout;
            DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayout == null) {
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

            id = R.id.root_container;
            RelativeLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
            if (rootContainer == null) {
                break missingId;
            }

            id = R.id.root_content;
            FrameLayout rootContent = ViewBindings.findChildViewById(rootView, id);
            if (rootContent == null) {
                break missingId;
            }

            id = R.id.rv_preview_pager;
            RecyclerView rvPreviewPager = ViewBindings.findChildViewById(rootView, id);
            if (rvPreviewPager == null) {
                break missingId;
            }

            id = R.id.shadow_view;
            View shadowView = ViewBindings.findChildViewById(rootView, id);
            if (shadowView == null) {
                break missingId;
            }

            // The root cannot be found by findChildViewById, which looks only at descendants, so
            // it is cast in place. A root of another class throws ClassCastException.
            SlidingUpPanelLayout slideUpPanel = (SlidingUpPanelLayout) rootView;

            id = R.id.txt_drawer_sub_title;
            DorbenorTextView txtDrawerSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtDrawerSubTitle == null) {
                break missingId;
            }

            id = R.id.txt_drawer_title;
            DorbenorTextView txtDrawerTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtDrawerTitle == null) {
                break missingId;
            }

            id = R.id.zoom_container;
            RelativeLayout zoomContainer = ViewBindings.findChildViewById(rootView, id);
            if (zoomContainer == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups returned a view. The root is cast again for
            // rootView, so rootView and slideUpPanel are identical.
            return new ActivityRequestActionBinding((SlidingUpPanelLayout) rootView,
                    backButtonContainer, backImg, callImg, chatDrawer, chatHelpContainer,
                    binding_customToolbar, documentContainer, drawerHeader, drawerLayout, expandedImage,
                    progressbarDocDetail, rootContainer, rootContent, rvPreviewPager, shadowView,
                    slideUpPanel, txtDrawerSubTitle, txtDrawerTitle, zoomContainer);
        }
        // Resolved only on failure, so the lookup of the resource name costs nothing on a
        // successful bind. The name reads like package:id/zoom_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
