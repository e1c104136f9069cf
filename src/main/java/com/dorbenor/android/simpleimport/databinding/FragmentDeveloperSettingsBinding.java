/*
 * Binds the views of the fragment_developer_settings layout to typed, final fields so callers can
 * reach them without repeated lookups. inflate builds the view tree from that layout and hands its
 * root to bind. bind looks up each required child by ID in a fixed order and passes them to the
 * constructor once all are found. A missing child stops the lookups and raises a
 * NullPointerException naming that ID, so a binding object exists only when every field holds a
 * view. The root must be a NestedScrollView, and bind stores it twice, as rootView and as
 * parentLayout.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * Every field is final and set once by the constructor, so the view references never change after
 * bind returns.
 */
public final class FragmentDeveloperSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value of getRoot; bind also stores this same object in
   * parentLayout.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Fields come in groups that share a prefix (apiEnv, interceptorNotification,
   * networkInterceptor, openScreenInterceptor); each group except openScreenInterceptor has a
   * SwitchCompat, a RelativeLayout container and DorbenorTextView labels.
   */
  @NonNull
  public final SwitchCompat apiEnvCheckbox;

  @NonNull
  public final RelativeLayout apiEnvContainer;

  @NonNull
  public final DorbenorTextView apiEnvText;

  @NonNull
  public final DorbenorTextView apiEnvTitle;

  @NonNull
  public final SwitchCompat interceptorNotificationCheckbox;

  @NonNull
  public final RelativeLayout interceptorNotificationContainer;

  @NonNull
  public final DorbenorTextView interceptorNotificationContainerText;

  @NonNull
  public final SwitchCompat networkInterceptorCheckbox;

  @NonNull
  public final RelativeLayout networkInterceptorContainer;

  @NonNull
  public final DorbenorTextView networkInterceptorContainerText;

  /**
   * The openScreenInterceptor group has no switch among these fields; it has a plain View divider
   * instead.
   */
  @NonNull
  public final RelativeLayout openScreenInterceptorContainer;

  @NonNull
  public final DorbenorTextView openScreenInterceptorContainerText;

  @NonNull
  public final View openScreenInterceptorDivider;

  /**
   * Not found by ID: bind casts the root itself into this field, so it always refers to the same
   * object as rootView.
   */
  @NonNull
  public final NestedScrollView parentLayout;

  public FragmentDeveloperSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull SwitchCompat apiEnvCheckbox, @NonNull RelativeLayout apiEnvContainer,
      @NonNull DorbenorTextView apiEnvText, @NonNull DorbenorTextView apiEnvTitle,
      @NonNull SwitchCompat interceptorNotificationCheckbox,
      @NonNull RelativeLayout interceptorNotificationContainer,
      @NonNull DorbenorTextView interceptorNotificationContainerText,
      @NonNull SwitchCompat networkInterceptorCheckbox,
      @NonNull RelativeLayout networkInterceptorContainer,
      @NonNull DorbenorTextView networkInterceptorContainerText,
      @NonNull RelativeLayout openScreenInterceptorContainer,
      @NonNull DorbenorTextView openScreenInterceptorContainerText,
      @NonNull View openScreenInterceptorDivider, @NonNull NestedScrollView parentLayout) {
    this.rootView = rootView;
    this.apiEnvCheckbox = apiEnvCheckbox;
    this.apiEnvContainer = apiEnvContainer;
    this.apiEnvText = apiEnvText;
    this.apiEnvTitle = apiEnvTitle;
    this.interceptorNotificationCheckbox = interceptorNotificationCheckbox;
    this.interceptorNotificationContainer = interceptorNotificationContainer;
    this.interceptorNotificationContainerText = interceptorNotificationContainerText;
    this.networkInterceptorCheckbox = networkInterceptorCheckbox;
    this.networkInterceptorContainer = networkInterceptorContainer;
    this.networkInterceptorContainerText = networkInterceptorContainerText;
    this.openScreenInterceptorContainer = openScreenInterceptorContainer;
    this.openScreenInterceptorContainerText = openScreenInterceptorContainerText;
    this.openScreenInterceptorDivider = openScreenInterceptorDivider;
    this.parentLayout = parentLayout;
  }

  /**
   * Narrows the View return type of ViewBinding to NestedScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because parent.addView is called on it
   * otherwise.
   */
  @NonNull
  public static FragmentDeveloperSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root instead of parent while still
    // using parent for layout params; attaching is left to addView so bind always receives the
    // layout root.
    View root = inflater.inflate(R.layout.fragment_developer_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree, not only one from inflate; rootView must be a
   * NestedScrollView, or the cast throws ClassCastException after all lookups have passed.
   */
  @NonNull
  public static FragmentDeveloperSettingsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the view that was not found.
    int id;
    // Labelled block that serves as the single failure exit: any break skips the return and falls
    // through to the error code after the block.
    missingId: {
      id = R.id.api_env_checkbox;
      // findChildViewById searches the root's descendants, and its generic result is cast on
      // assignment, so a view with this ID but a different class throws ClassCastException instead
      // of breaking out.
      SwitchCompat apiEnvCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (apiEnvCheckbox == null) {
        break missingId;
      }

      id = R.id.api_env_container;
      RelativeLayout apiEnvContainer = ViewBindings.findChildViewById(rootView, id);
      if (apiEnvContainer == null) {
        break missingId;
      }

      id = R.id.api_env_text;
      DorbenorTextView apiEnvText = ViewBindings.findChildViewById(rootView, id);
      if (apiEnvText == null) {
        break missingId;
      }

      id = R.id.api_env_title;
      DorbenorTextView apiEnvTitle = ViewBindings.findChildViewById(rootView, id);
      if (apiEnvTitle == null) {
        break missingId;
      }

      id = R.id.interceptor_notification_checkbox;
      SwitchCompat interceptorNotificationCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (interceptorNotificationCheckbox == null) {
        break missingId;
      }

      id = R.id.interceptor_notification_container;
      RelativeLayout interceptorNotificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (interceptorNotificationContainer == null) {
        break missingId;
      }

      id = R.id.interceptor_notification_container_text;
      DorbenorTextView interceptorNotificationContainerText = ViewBindings.findChildViewById(rootView, id);
      if (interceptorNotificationContainerText == null) {
        break missingId;
      }

      id = R.id.network_interceptor_checkbox;
      SwitchCompat networkInterceptorCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (networkInterceptorCheckbox == null) {
        break missingId;
      }

      id = R.id.network_interceptor_container;
      RelativeLayout networkInterceptorContainer = ViewBindings.findChildViewById(rootView, id);
      if (networkInterceptorContainer == null) {
        break missingId;
      }

      id = R.id.network_interceptor_container_text;
      DorbenorTextView networkInterceptorContainerText = ViewBindings.findChildViewById(rootView, id);
      if (networkInterceptorContainerText == null) {
        break missingId;
      }

      id = R.id.open_screen_interceptor_container;
      RelativeLayout openScreenInterceptorContainer = ViewBindings.findChildViewById(rootView, id);
      if (openScreenInterceptorContainer == null) {
        break missingId;
      }

      id = R.id.open_screen_interceptor_container_text;
      DorbenorTextView openScreenInterceptorContainerText = ViewBindings.findChildViewById(rootView, id);
      if (openScreenInterceptorContainerText == null) {
        break missingId;
      }

      id = R.id.open_screen_interceptor_divider;
      View openScreenInterceptorDivider = ViewBindings.findChildViewById(rootView, id);
      if (openScreenInterceptorDivider == null) {
        break missingId;
      }

      // Taken from the cast root rather than from a lookup, because findChildViewById searches
      // only below the root and never matches the root itself.
      NestedScrollView parentLayout = (NestedScrollView) rootView;

      // Reached only when all thirteen lookups above found their views.
      return new FragmentDeveloperSettingsBinding((NestedScrollView) rootView, apiEnvCheckbox,
          apiEnvContainer, apiEnvText, apiEnvTitle, interceptorNotificationCheckbox,
          interceptorNotificationContainer, interceptorNotificationContainerText,
          networkInterceptorCheckbox, networkInterceptorContainer,
          networkInterceptorContainerText, openScreenInterceptorContainer,
          openScreenInterceptorContainerText, openScreenInterceptorDivider, parentLayout);
    }
    // Example: if api_env_text were absent, the first three lookups pass, id stays
    // R.id.api_env_text, and getResourceName yields a name of the form package:id/api_env_text for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
