/*
 * Gives typed, final access to the views of the activity_select_doc_options layout, so callers
 * don't repeat id lookups. Callers either inflate the layout, which passes the new root to bind,
 * or call bind on a root they already hold. bind finds each required child by id, and the
 * constructor only stores the results. The DrawerLayout root fills both rootView and drawerLayout,
 * and the toolbar include gets its own nested binding. If any child is missing, bind throws
 * instead of returning a partly filled object.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedCheckbox;

public final class ActivitySelectDocOptionsBinding implements ViewBinding {
  /**
   * Same object as drawerLayout, since both come from the single root passed to bind.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final DorbenorTextView btnCancel;

  @NonNull
  public final DorbenorTextView btnChoose;

  @NonNull
  public final View buttonSeparator;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final FrameLayout chkboxContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final RelativeLayout rootContent;

  @NonNull
  public final BrandedCheckbox selectAllImg;

  /**
   * Nested binding built in bind from the view found under toolbar_layout; it is not the raw view.
   */
  @NonNull
  public final LayoutDocOptionsPickerToolbarViewBinding toolbarLayout;

  @NonNull
  public final DorbenorTextView tvSelectedDocs;

  /**
   * Stores the views without checking them; bind is the path that confirms each one exists before
   * calling this.
   */
  public ActivitySelectDocOptionsBinding(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout bottomContainer, @NonNull DorbenorTextView btnCancel,
      @NonNull DorbenorTextView btnChoose, @NonNull View buttonSeparator,
      @NonNull LinearLayout buttonsContainer, @NonNull FrameLayout chkboxContainer,
      @NonNull DrawerLayout drawerLayout, @NonNull RelativeLayout rootContainer,
      @NonNull RelativeLayout rootContent, @NonNull BrandedCheckbox selectAllImg,
      @NonNull LayoutDocOptionsPickerToolbarViewBinding toolbarLayout,
      @NonNull DorbenorTextView tvSelectedDocs) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.btnCancel = btnCancel;
    this.btnChoose = btnChoose;
    this.buttonSeparator = buttonSeparator;
    this.buttonsContainer = buttonsContainer;
    this.chkboxContainer = chkboxContainer;
    this.drawerLayout = drawerLayout;
    this.rootContainer = rootContainer;
    this.rootContent = rootContent;
    this.selectAllImg = selectAllImg;
    this.toolbarLayout = toolbarLayout;
    this.tvSelectedDocs = tvSelectedDocs;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectDocOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectDocOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, but the inflater never attaches the root, because attaching
    // inside inflate would return parent instead of the layout root. The root is added by hand
    // below so bind always receives the layout root. parent must be non-null when attachToParent
    // is true, or addView fails.
    View root = inflater.inflate(R.layout.activity_select_doc_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectDocOptionsBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so when the block is left early it names the missing
    // view.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null. For example, if bottom_container
      // exists but btn_cancel does not, the block exits with id equal to R.id.btn_cancel and no
      // later view is searched. findChildViewById searches below the root, not the root itself.
      id = R.id.bottom_container;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      DorbenorTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_choose;
      DorbenorTextView btnChoose = ViewBindings.findChildViewById(rootView, id);
      if (btnChoose == null) {
        break missingId;
      }

      id = R.id.button_separator;
      View buttonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeparator == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.chkbox_container;
      FrameLayout chkboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (chkboxContainer == null) {
        break missingId;
      }

      // The root itself fills drawerLayout. This cast throws ClassCastException if the layout root
      // is not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.root_container;
      RelativeLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.root_content;
      RelativeLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = R.id.select_all_img;
      BrandedCheckbox selectAllImg = ViewBindings.findChildViewById(rootView, id);
      if (selectAllImg == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Found as a plain View, then handed to the nested binding's bind, which maps the views
      // inside the toolbar include.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      LayoutDocOptionsPickerToolbarViewBinding binding_toolbarLayout = LayoutDocOptionsPickerToolbarViewBinding.bind(toolbarLayout);

      id = R.id.tv_selected_docs;
      DorbenorTextView tvSelectedDocs = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedDocs == null) {
        break missingId;
      }

      return new ActivitySelectDocOptionsBinding((DrawerLayout) rootView, bottomContainer,
          btnCancel, btnChoose, buttonSeparator, buttonsContainer, chkboxContainer, drawerLayout,
          rootContainer, rootContent, selectAllImg, binding_toolbarLayout, tvSelectedDocs);
    }
    // Reached only after a break. getResourceName gives a package:type/entry string, so the crash
    // message shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
