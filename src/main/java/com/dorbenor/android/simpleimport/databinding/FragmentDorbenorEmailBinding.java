/*
 * Binds the fragment_dorbenor_email layout to typed fields, so code can reach its text views,
 * feature rows, point images and progress bar directly. inflate builds the layout and hands the
 * root to bind, which looks each child up by id in declaration order and stops at the first absent
 * one. On success the holder keeps the root and every child in final fields, and getRoot returns
 * the BrandedScrollView root that contains them.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;
import com.dorbenor.android.views.layouts.branded.BrandedScrollView;

/**
 * Holds the fifteen child views of fragment_dorbenor_email under a BrandedScrollView root. All of
 * them must be present for bind to succeed.
 */
public final class FragmentDorbenorEmailBinding implements ViewBinding {
    /**
     * The layout's top view; bind obtains it by casting the view passed in, not by an id lookup.
     */
    @NonNull
    public final BrandedScrollView rootView;

    @NonNull
    public final AppCompatImageView arrow;

    @NonNull
    public final DorbenorTextView desc;

    @NonNull
    public final RelativeLayout feature1;

    @NonNull
    public final RelativeLayout feature2;

    @NonNull
    public final RelativeLayout feature3;

    @NonNull
    public final DorbenorTextView featureDesc;

    @NonNull
    public final DorbenorTextView featureTitle;

    @NonNull
    public final DorbenorTextView dorbenorEmail;

    @NonNull
    public final RelativeLayout dorbenorEmailContainer;

    @NonNull
    public final LinearLayout dorbenorEmailFeatures;

    @NonNull
    public final AppCompatImageView point1;

    @NonNull
    public final AppCompatImageView point2;

    @NonNull
    public final AppCompatImageView point3;

    @NonNull
    public final BrandedProgressBar progressBar;

    @NonNull
    public final DorbenorTextView title;

    /**
     * Stores the given references as they are, with no lookup or check; bind is the path that
     * makes sure every argument was found in the layout.
     */
    public FragmentDorbenorEmailBinding(@NonNull BrandedScrollView rootView,
                                      @NonNull AppCompatImageView arrow, @NonNull DorbenorTextView desc,
                                      @NonNull RelativeLayout feature1, @NonNull RelativeLayout feature2,
                                      @NonNull RelativeLayout feature3, @NonNull DorbenorTextView featureDesc,
                                      @NonNull DorbenorTextView featureTitle, @NonNull DorbenorTextView dorbenorEmail,
                                      @NonNull RelativeLayout dorbenorEmailContainer,
                                      @NonNull LinearLayout dorbenorEmailFeatures,
                                      @NonNull AppCompatImageView point1, @NonNull AppCompatImageView point2,
                                      @NonNull AppCompatImageView point3, @NonNull BrandedProgressBar progressBar,
                                      @NonNull DorbenorTextView title) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.desc = desc;
        this.feature1 = feature1;
        this.feature2 = feature2;
        this.feature3 = feature3;
        this.featureDesc = featureDesc;
        this.featureTitle = featureTitle;
        this.dorbenorEmail = dorbenorEmail;
        this.dorbenorEmailContainer = dorbenorEmailContainer;
        this.dorbenorEmailFeatures = dorbenorEmailFeatures;
        this.point1 = point1;
        this.point2 = point2;
        this.point3 = point3;
        this.progressBar = progressBar;
        this.title = title;
    }

    @Override
    @NonNull
    public BrandedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates fragment_dorbenor_email against parent without attaching, so the root gets layout
     * params suited to the parent, then attaches it by hand when attachToParent is true, which
     * needs a non-null parent. The result comes from bind, so a layout missing any required id
     * throws here too.
     */
    @NonNull
    public static FragmentDorbenorEmailBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_dorbenor_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDorbenorEmailBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, when a lookup returns null and the block is left, it
        // holds the id that was not found.
        int id;
        // Labelled block: each break jumps past the return to the shared error path below, so the
        // fifteen lookups need only one throw.
        missingId: {
            // Lookups run in this fixed order; if several views are missing, only the first in
            // this order, starting with arrow, is named in the exception.
            id = R.id.arrow;
            AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.desc;
            DorbenorTextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.feature1;
            RelativeLayout feature1 = ViewBindings.findChildViewById(rootView, id);
            if (feature1 == null) {
                break missingId;
            }

            id = R.id.feature2;
            RelativeLayout feature2 = ViewBindings.findChildViewById(rootView, id);
            if (feature2 == null) {
                break missingId;
            }

            id = R.id.feature3;
            RelativeLayout feature3 = ViewBindings.findChildViewById(rootView, id);
            if (feature3 == null) {
                break missingId;
            }

            id = R.id.feature_desc;
            DorbenorTextView featureDesc = ViewBindings.findChildViewById(rootView, id);
            if (featureDesc == null) {
                break missingId;
            }

            id = R.id.feature_title;
            DorbenorTextView featureTitle = ViewBindings.findChildViewById(rootView, id);
            if (featureTitle == null) {
                break missingId;
            }

            id = R.id.dorbenor_email;
            DorbenorTextView dorbenorEmail = ViewBindings.findChildViewById(rootView, id);
            if (dorbenorEmail == null) {
                break missingId;
            }

            id = R.id.dorbenor_email_container;
            RelativeLayout dorbenorEmailContainer = ViewBindings.findChildViewById(rootView, id);
            if (dorbenorEmailContainer == null) {
                break missingId;
            }

            id = R.id.dorbenor_email_features;
            LinearLayout dorbenorEmailFeatures = ViewBindings.findChildViewById(rootView, id);
            if (dorbenorEmailFeatures == null) {
                break missingId;
            }

            id = R.id.point1;
            AppCompatImageView point1 = ViewBindings.findChildViewById(rootView, id);
            if (point1 == null) {
                break missingId;
            }

            id = R.id.point2;
            AppCompatImageView point2 = ViewBindings.findChildViewById(rootView, id);
            if (point2 == null) {
                break missingId;
            }

            id = R.id.point3;
            AppCompatImageView point3 = ViewBindings.findChildViewById(rootView, id);
            if (point3 == null) {
                break missingId;
            }

            // Resolved as a BrandedProgressBar; because the result is assigned to this type, a
            // view of an incompatible class under progress_bar throws ClassCastException here
            // instead of reaching the missing-id error.
            id = R.id.progress_bar;
            BrandedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.title;
            DorbenorTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException
            // if the root is not a BrandedScrollView.
            return new FragmentDorbenorEmailBinding((BrandedScrollView) rootView, arrow, desc, feature1,
                    feature2, feature3, featureDesc, featureTitle, dorbenorEmail, dorbenorEmailContainer,
                    dorbenorEmailFeatures, point1, point2, point3, progressBar, title);
        }
        // Converts the remembered id to its resource name, so when only the title view is absent
        // the message names the title id.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers need no try block and a layout mismatch
        // shows up when bind runs.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
