/*
 * Holds direct references to every view of a menu dialog layout, so callers can reach the bin,
 * box, contacts, help, messages, settings, tags and tasks entries, plus their badges and the
 * title, without repeated lookups. The static bind method takes an already inflated root and looks
 * up each child by resource id in a fixed order. If any lookup fails, it throws at once and names
 * that id. If all succeed, it passes every view to the constructor, which only stores them. All
 * fields are final, so a binding stays fixed once built.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.google.android.flexbox.FlexboxLayout;

public final class DialogMoreMenuBinding implements ViewBinding {
  /**
   * The layout root, which bind receives as a plain View and casts to RelativeLayout; getRoot
   * hands this same object back.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout binContainer;

  @NonNull
  public final AppCompatImageView binIcon;

  @NonNull
  public final DorbenorTextView binText;

  @NonNull
  public final RelativeLayout boxContainer;

  @NonNull
  public final AppCompatImageView boxIcon;

  @NonNull
  public final DorbenorTextView boxText;

  @NonNull
  public final AppCompatImageView contactIcon;

  @NonNull
  public final DorbenorTextView contactText;

  @NonNull
  public final RelativeLayout contactsContainer;

  @NonNull
  public final RelativeLayout helpContainer;

  @NonNull
  public final AppCompatImageView helpIcon;

  @NonNull
  public final DorbenorTextView helpText;

  /**
   * The FlexboxLayout that contains the option entries; it is the only field of this type.
   */
  @NonNull
  public final FlexboxLayout menuOptionsContainer;

  @NonNull
  public final RelativeLayout messagesContainer;

  /**
   * The three badge fields are typed as plain View, so whatever view type carries these ids in the
   * layout is accepted.
   */
  @NonNull
  public final View msgBadge;

  @NonNull
  public final AppCompatImageView msgIcon;

  @NonNull
  public final DorbenorTextView msgText;

  @NonNull
  public final View settingsBadge;

  @NonNull
  public final RelativeLayout settingsContainer;

  @NonNull
  public final AppCompatImageView settingsIcon;

  @NonNull
  public final DorbenorTextView settingsText;

  @NonNull
  public final AppCompatImageView tagIcon;

  @NonNull
  public final DorbenorTextView tagText;

  @NonNull
  public final RelativeLayout tagsContainer;

  @NonNull
  public final View taskBadge;

  @NonNull
  public final AppCompatImageView taskIcon;

  @NonNull
  public final DorbenorTextView taskText;

  @NonNull
  public final RelativeLayout tasksContainer;

  @NonNull
  public final DorbenorTextView tvTitle;

  public DialogMoreMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout binContainer, @NonNull AppCompatImageView binIcon,
      @NonNull DorbenorTextView binText, @NonNull RelativeLayout boxContainer,
      @NonNull AppCompatImageView boxIcon, @NonNull DorbenorTextView boxText,
      @NonNull AppCompatImageView contactIcon, @NonNull DorbenorTextView contactText,
      @NonNull RelativeLayout contactsContainer, @NonNull RelativeLayout helpContainer,
      @NonNull AppCompatImageView helpIcon, @NonNull DorbenorTextView helpText,
      @NonNull FlexboxLayout menuOptionsContainer, @NonNull RelativeLayout messagesContainer,
      @NonNull View msgBadge, @NonNull AppCompatImageView msgIcon, @NonNull DorbenorTextView msgText,
      @NonNull View settingsBadge, @NonNull RelativeLayout settingsContainer,
      @NonNull AppCompatImageView settingsIcon, @NonNull DorbenorTextView settingsText,
      @NonNull AppCompatImageView tagIcon, @NonNull DorbenorTextView tagText,
      @NonNull RelativeLayout tagsContainer, @NonNull View taskBadge,
      @NonNull AppCompatImageView taskIcon, @NonNull DorbenorTextView taskText,
      @NonNull RelativeLayout tasksContainer, @NonNull DorbenorTextView tvTitle) {
    this.rootView = rootView;
    this.binContainer = binContainer;
    this.binIcon = binIcon;
    this.binText = binText;
    this.boxContainer = boxContainer;
    this.boxIcon = boxIcon;
    this.boxText = boxText;
    this.contactIcon = contactIcon;
    this.contactText = contactText;
    this.contactsContainer = contactsContainer;
    this.helpContainer = helpContainer;
    this.helpIcon = helpIcon;
    this.helpText = helpText;
    this.menuOptionsContainer = menuOptionsContainer;
    this.messagesContainer = messagesContainer;
    this.msgBadge = msgBadge;
    this.msgIcon = msgIcon;
    this.msgText = msgText;
    this.settingsBadge = settingsBadge;
    this.settingsContainer = settingsContainer;
    this.settingsIcon = settingsIcon;
    this.settingsText = settingsText;
    this.tagIcon = tagIcon;
    this.tagText = tagText;
    this.tagsContainer = tagsContainer;
    this.taskBadge = taskBadge;
    this.taskIcon = taskIcon;
    this.taskText = taskText;
    this.tasksContainer = tasksContainer;
    this.tvTitle = tvTitle;
  }

  /**
   * Satisfies ViewBinding by returning the stored root, already typed as RelativeLayout so callers
   * need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be the root of the inflated dialog layout, and every id below must
   * exist beneath it; the lookups search under rootView rather than across the whole window.
   */
  @NonNull
  public static DialogMoreMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // The labeled block lets any failed lookup break past the return to the throw below, with id
    // still holding the id that failed; for example, if both bin_container and tv_title are
    // absent, only bin_container is reported, because it is checked first.
    missingId: {
      id = R.id.bin_container;
      // findChildViewById is generic, so a view that has this id but a different class fails with
      // ClassCastException at this assignment instead of taking the null branch.
      RelativeLayout binContainer = ViewBindings.findChildViewById(rootView, id);
      if (binContainer == null) {
        break missingId;
      }

      id = R.id.bin_icon;
      AppCompatImageView binIcon = ViewBindings.findChildViewById(rootView, id);
      if (binIcon == null) {
        break missingId;
      }

      id = R.id.bin_text;
      DorbenorTextView binText = ViewBindings.findChildViewById(rootView, id);
      if (binText == null) {
        break missingId;
      }

      id = R.id.box_container;
      RelativeLayout boxContainer = ViewBindings.findChildViewById(rootView, id);
      if (boxContainer == null) {
        break missingId;
      }

      id = R.id.box_icon;
      AppCompatImageView boxIcon = ViewBindings.findChildViewById(rootView, id);
      if (boxIcon == null) {
        break missingId;
      }

      id = R.id.box_text;
      DorbenorTextView boxText = ViewBindings.findChildViewById(rootView, id);
      if (boxText == null) {
        break missingId;
      }

      id = R.id.contact_icon;
      AppCompatImageView contactIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      id = R.id.contact_text;
      DorbenorTextView contactText = ViewBindings.findChildViewById(rootView, id);
      if (contactText == null) {
        break missingId;
      }

      id = R.id.contacts_container;
      RelativeLayout contactsContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactsContainer == null) {
        break missingId;
      }

      id = R.id.help_container;
      RelativeLayout helpContainer = ViewBindings.findChildViewById(rootView, id);
      if (helpContainer == null) {
        break missingId;
      }

      id = R.id.help_icon;
      AppCompatImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.help_text;
      DorbenorTextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.menu_options_container;
      FlexboxLayout menuOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuOptionsContainer == null) {
        break missingId;
      }

      id = R.id.messages_container;
      RelativeLayout messagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (messagesContainer == null) {
        break missingId;
      }

      id = R.id.msg_badge;
      // Looked up as a plain View, so this lookup only fails when no view has the id at all, never
      // because of its class.
      View msgBadge = ViewBindings.findChildViewById(rootView, id);
      if (msgBadge == null) {
        break missingId;
      }

      id = R.id.msg_icon;
      AppCompatImageView msgIcon = ViewBindings.findChildViewById(rootView, id);
      if (msgIcon == null) {
        break missingId;
      }

      id = R.id.msg_text;
      DorbenorTextView msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
        break missingId;
      }

      id = R.id.settings_badge;
      View settingsBadge = ViewBindings.findChildViewById(rootView, id);
      if (settingsBadge == null) {
        break missingId;
      }

      id = R.id.settings_container;
      RelativeLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.settings_icon;
      AppCompatImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.settings_text;
      DorbenorTextView settingsText = ViewBindings.findChildViewById(rootView, id);
      if (settingsText == null) {
        break missingId;
      }

      id = R.id.tag_icon;
      AppCompatImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = R.id.tag_text;
      DorbenorTextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.tags_container;
      RelativeLayout tagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsContainer == null) {
        break missingId;
      }

      id = R.id.task_badge;
      View taskBadge = ViewBindings.findChildViewById(rootView, id);
      if (taskBadge == null) {
        break missingId;
      }

      id = R.id.task_icon;
      AppCompatImageView taskIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      id = R.id.task_text;
      DorbenorTextView taskText = ViewBindings.findChildViewById(rootView, id);
      if (taskText == null) {
        break missingId;
      }

      id = R.id.tasks_container;
      RelativeLayout tasksContainer = ViewBindings.findChildViewById(rootView, id);
      if (tasksContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      DorbenorTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after every child is found; a root that is not a RelativeLayout
      // throws ClassCastException here. Arguments are positional and many share a type, so this
      // order must match the constructor exactly, or two containers could be swapped without any
      // compile error.
      return new DialogMoreMenuBinding((RelativeLayout) rootView, binContainer, binIcon, binText,
          boxContainer, boxIcon, boxText, contactIcon, contactText, contactsContainer,
          helpContainer, helpIcon, helpText, menuOptionsContainer, messagesContainer, msgBadge,
          msgIcon, msgText, settingsBadge, settingsContainer, settingsIcon, settingsText, tagIcon,
          tagText, tagsContainer, taskBadge, taskIcon, taskText, tasksContainer, tvTitle);
    }
    // Turns the numeric id left by the failed lookup into its full package:type/entry name, so the
    // message is readable; an id unknown to these resources would throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so a binding is never returned
    // with any reference absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
