/*
 * Ties the eleven child views of the dialog_box_doc_confirm layout, under a RelativeLayout root,
 * to typed fields. inflate builds the view tree from the layout resource and hands its root to
 * bind. bind resolves each child by ID in a fixed order and passes them all to the constructor, so
 * a binding is returned only when every view was found. Callers then read the final public fields,
 * which nothing in the class reassigns.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class DialogBoxDocConfirmBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; getRoot returns it, and bind obtains it by casting the view
   * it was given.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView actionImg;

  @NonNull
  public final DorbenorTextView box1Name;

  @NonNull
  public final DorbenorTextView box2Name;

  @NonNull
  public final RelativeLayout boxNameContainer;

  @NonNull
  public final DorbenorTextView cancelButton;

  @NonNull
  public final DorbenorTextView descText;

  @NonNull
  public final AppCompatImageView moveArrow;

  @NonNull
  public final CheckBox settingCheckBox;

  @NonNull
  public final LinearLayout settingContainer;

  @NonNull
  public final DorbenorTextView submitButton;

  @NonNull
  public final DorbenorTextView titleText;

  /**
   * Stores the views as given without checking them; bind is the path that makes sure none is
   * null, so direct callers must supply views that were actually found.
   */
  public DialogBoxDocConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView actionImg, @NonNull DorbenorTextView box1Name,
      @NonNull DorbenorTextView box2Name, @NonNull RelativeLayout boxNameContainer,
      @NonNull DorbenorTextView cancelButton, @NonNull DorbenorTextView descText,
      @NonNull AppCompatImageView moveArrow, @NonNull CheckBox settingCheckBox,
      @NonNull LinearLayout settingContainer, @NonNull DorbenorTextView submitButton,
      @NonNull DorbenorTextView titleText) {
    this.rootView = rootView;
    this.actionImg = actionImg;
    this.box1Name = box1Name;
    this.box2Name = box2Name;
    this.boxNameContainer = boxNameContainer;
    this.cancelButton = cancelButton;
    this.descText = descText;
    this.moveArrow = moveArrow;
    this.settingCheckBox = settingCheckBox;
    this.settingContainer = settingContainer;
    this.submitButton = submitButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBoxDocConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than the
    // parent, which is what bind needs; the parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.dialog_box_doc_confirm, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBoxDocConfirmBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is declared outside the labeled block so that, after any break, it still holds the ID
    // whose lookup just failed.
    missingId: {
      // Lookups run in field order: if box1_name and title_text were both absent, the break at
      // box1_name fires first, id stays R.id.box1_name, and title_text is never searched.
      id = R.id.action_img;
      AppCompatImageView actionImg = ViewBindings.findChildViewById(rootView, id);
      if (actionImg == null) {
        break missingId;
      }

      id = R.id.box1_name;
      DorbenorTextView box1Name = ViewBindings.findChildViewById(rootView, id);
      if (box1Name == null) {
        break missingId;
      }

      id = R.id.box2_name;
      DorbenorTextView box2Name = ViewBindings.findChildViewById(rootView, id);
      if (box2Name == null) {
        break missingId;
      }

      id = R.id.box_name_container;
      RelativeLayout boxNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (boxNameContainer == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      DorbenorTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.desc_text;
      DorbenorTextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.move_arrow;
      AppCompatImageView moveArrow = ViewBindings.findChildViewById(rootView, id);
      if (moveArrow == null) {
        break missingId;
      }

      id = R.id.setting_check_box;
      CheckBox settingCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (settingCheckBox == null) {
        break missingId;
      }

      id = R.id.setting_container;
      LinearLayout settingContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingContainer == null) {
        break missingId;
      }

      id = R.id.submit_button;
      DorbenorTextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      DorbenorTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException, not
      // the missing-view error, if the root passed in is not a RelativeLayout.
      return new DialogBoxDocConfirmBinding((RelativeLayout) rootView, actionImg, box1Name, box2Name,
          boxNameContainer, cancelButton, descText, moveArrow, settingCheckBox, settingContainer,
          submitButton, titleText);
    }
    // Runs only after a break; getResourceName turns the numeric ID into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
