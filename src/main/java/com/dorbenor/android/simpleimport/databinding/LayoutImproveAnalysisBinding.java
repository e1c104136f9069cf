/*
 * Wires the improve-analysis layout to typed view fields. inflate builds the tree from
 * R.layout.layout_improve_analysis, optionally appends it to a parent, and passes the root to
 * bind. bind looks up 13 required children by id in a fixed order and hands them to the
 * constructor, which stores them in final fields. A missing child makes bind throw, so an existing
 * instance has every field set to a found view; getRoot returns the LinearLayoutCompat root.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutImproveAnalysisBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the view it receives to LinearLayoutCompat, so the layout root
   * must be that type, while infoContainer is a plain LinearLayout.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView attributeList;

  @NonNull
  public final DorbenorTextField commentLayout;

  @NonNull
  public final DorbenorEditText commentTxt;

  @NonNull
  public final DorbenorTextView desc;

  @NonNull
  public final DorbenorTextView doneBtn;

  @NonNull
  public final DorbenorTextView dorbenorTextView8;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgHelp;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final DorbenorTextView infoText;

  @NonNull
  public final FrameLayout keyboardFiller;

  @NonNull
  public final DorbenorTextView title;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * Stores the references in the order bind supplies them. Several parameters share DorbenorTextView
   * or AppCompatImageView, so a reordering there would compile and silently mis-wire the views.
   */
  public LayoutImproveAnalysisBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView attributeList, @NonNull DorbenorTextField commentLayout,
      @NonNull DorbenorEditText commentTxt, @NonNull DorbenorTextView desc,
      @NonNull DorbenorTextView doneBtn, @NonNull DorbenorTextView dorbenorTextView8,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgHelp,
      @NonNull LinearLayout infoContainer, @NonNull DorbenorTextView infoText,
      @NonNull FrameLayout keyboardFiller, @NonNull DorbenorTextView title,
      @NonNull ConstraintLayout titleBar) {
    this.rootView = rootView;
    this.attributeList = attributeList;
    this.commentLayout = commentLayout;
    this.commentTxt = commentTxt;
    this.desc = desc;
    this.doneBtn = doneBtn;
    this.dorbenorTextView8 = dorbenorTextView8;
    this.imgBack = imgBack;
    this.imgHelp = imgHelp;
    this.infoContainer = infoContainer;
    this.infoText = infoText;
    this.keyboardFiller = keyboardFiller;
    this.title = title;
    this.titleBar = titleBar;
  }

  /**
   * Returns the root given to bind, for the caller to attach when inflate was told not to.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent because parent.addView is called on it; false
   * accepts null.
   */
  @NonNull
  public static LayoutImproveAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root, not the parent; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.layout_improve_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The local variable types cast each found view implicitly, so a view of another class under one
   * of these ids throws ClassCastException at its assignment, not the missing-id exception.
   */
  @NonNull
  public static LayoutImproveAnalysisBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break skips the return and reaches the exception with id still holding the failed lookup.
    // Example: with img_help and title both absent, the eighth lookup breaks, so img_help is
    // reported and title is never searched.
    missingId: {
      id = R.id.attribute_list;
      RecyclerView attributeList = ViewBindings.findChildViewById(rootView, id);
      if (attributeList == null) {
        break missingId;
      }

      id = R.id.comment_layout;
      DorbenorTextField commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.comment_txt;
      DorbenorEditText commentTxt = ViewBindings.findChildViewById(rootView, id);
      if (commentTxt == null) {
        break missingId;
      }

      id = R.id.desc;
      DorbenorTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.done_btn;
      DorbenorTextView doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      // Bound from R.id.dorbenorTextView8, an id in camel case like the field, unlike the
      // snake-case ids around it.
      id = R.id.dorbenorTextView8;
      DorbenorTextView dorbenorTextView8 = ViewBindings.findChildViewById(rootView, id);
      if (dorbenorTextView8 == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_help;
      AppCompatImageView imgHelp = ViewBindings.findChildViewById(rootView, id);
      if (imgHelp == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.info_text;
      DorbenorTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.keyboard_filler;
      FrameLayout keyboardFiller = ViewBindings.findChildViewById(rootView, id);
      if (keyboardFiller == null) {
        break missingId;
      }

      id = R.id.title;
      DorbenorTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only after all 13 lookups succeed; the cast throws ClassCastException if rootView
      // is not a LinearLayoutCompat.
      return new LayoutImproveAnalysisBinding((LinearLayoutCompat) rootView, attributeList,
          commentLayout, commentTxt, desc, doneBtn, dorbenorTextView8, imgBack, imgHelp,
          infoContainer, infoText, keyboardFiller, title, titleBar);
    }
    // Turns the failed numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so inflate lets it propagate to its caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
