/*
 * Binds the fragment_edit_box layout, a ConstraintLayout holding three DorbenorTextView children
 * and one DorbenorCustomEditText, to final fields. Callers get a holder from inflate or bind. bind
 * resolves cancel_btn, label_name, save_btn and txt_box_name in that order and stops at the first
 * absent one, so a returned holder has all four views set.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorCustomEditText;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class FragmentEditBoxBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final DorbenorTextView cancelBtn;

    @NonNull
    public final DorbenorTextView labelName;

    @NonNull
    public final DorbenorTextView saveBtn;

    @NonNull
    public final DorbenorCustomEditText txtBoxName;

    /**
     * Assigns without any check; bind is the path that makes sure all four views were found.
     */
    public FragmentEditBoxBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull DorbenorTextView cancelBtn, @NonNull DorbenorTextView labelName,
                                  @NonNull DorbenorTextView saveBtn,
                                  @NonNull DorbenorCustomEditText txtBoxName) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.labelName = labelName;
        this.saveBtn = saveBtn;
        this.txtBoxName = txtBoxName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching so the parent supplies layout params, then adds the root to
     * parent only when attachToParent is true, which requires a non-null parent.
     */
    @NonNull
    public static FragmentEditBoxBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_edit_box, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditBoxBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up. For example, if cancel_btn and label_name are found but
        // save_btn is not, id still equals R.id.save_btn when the block is left, and that name
        // goes into the message.
        int id;
        missingId: {
            id = R.id.cancel_btn;
            DorbenorTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.label_name;
            DorbenorTextView labelName = ViewBindings.findChildViewById(rootView, id);
            if (labelName == null) {
                break missingId;
            }

            id = R.id.save_btn;
            DorbenorTextView saveBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }

            id = R.id.txt_box_name;
            DorbenorCustomEditText txtBoxName = ViewBindings.findChildViewById(rootView, id);
            if (txtBoxName == null) {
                break missingId;
            }

            // The ConstraintLayout cast throws ClassCastException if bind is given a root of
            // another type.
            return new FragmentEditBoxBinding((ConstraintLayout) rootView, cancelBtn, labelName,
                    saveBtn, txtBoxName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
