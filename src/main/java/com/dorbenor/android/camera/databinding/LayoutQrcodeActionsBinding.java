/*
 * Holds typed references to a QR-code action layout: a RelativeLayout root with a text button and
 * a LinearLayout of info views. bind finds both children by id under a given root. It either
 * returns a filled binding or throws, naming the first view it could not find.
 */
package com.dorbenor.android.camera.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.camera.R;

public final class LayoutQrcodeActionsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppCompatTextView btnAction;

    @NonNull
    public final LinearLayout infoContainer;

    public LayoutQrcodeActionsBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatTextView btnAction, @NonNull LinearLayout infoContainer) {
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.infoContainer = infoContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutQrcodeActionsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view, which is reported below.
        int id;
        missingId: {
            // Lookups run in this order, so if both views are absent the error names btn_action.
            id = R.id.btn_action;
            AppCompatTextView btnAction = ViewBindings.findChildViewById(rootView, id);
            if (btnAction == null) {
                break missingId;
            }

            id = R.id.info_container;
            LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
            if (infoContainer == null) {
                break missingId;
            }

            // The root must itself be a RelativeLayout; any other view type fails this cast with
            // ClassCastException even when both children were found.
            return new LayoutQrcodeActionsBinding((RelativeLayout) rootView, btnAction,
                    infoContainer);
        }
        // Turns the integer id into its full resource name, so the exception message names the
        // view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
