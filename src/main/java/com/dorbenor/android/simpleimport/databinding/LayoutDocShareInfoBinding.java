/*
 * Gives typed access to the views of the layout_doc_share_info layout. inflate builds the view
 * tree from that layout and hands its root to bind. bind looks up eleven required child views by
 * id and stores them in final fields, with the root cast to LinearLayoutCompat. If any child is
 * absent, bind throws a NullPointerException naming the first missing id, so a returned binding
 * always has every field set. The binding only holds these references, and callers work with the
 * views through the fields.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.SmallLogoImageView;

public final class LayoutDocShareInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final DorbenorTextView convCount;

  @NonNull
  public final LinearLayoutCompat linkContainer;

  @NonNull
  public final DorbenorTextView linkTitle;

  @NonNull
  public final LinearLayoutCompat ownerInfoContainer;

  @NonNull
  public final SmallLogoImageView ownerLogo;

  @NonNull
  public final DorbenorTextView ownerName;

  @NonNull
  public final DorbenorTextView shareByTitle;

  @NonNull
  public final DorbenorTextView shareWithTitle;

  @NonNull
  public final LinearLayoutCompat sharedByContainer;

  @NonNull
  public final LinearLayoutCompat sharedItemContainer;

  @NonNull
  public final LinearLayoutCompat sharedWithContainer;

  /**
   * Only stores the references and checks nothing, so code that calls it directly instead of
   * through bind takes on the non-null contract the annotations declare.
   */
  public LayoutDocShareInfoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull DorbenorTextView convCount, @NonNull LinearLayoutCompat linkContainer,
      @NonNull DorbenorTextView linkTitle, @NonNull LinearLayoutCompat ownerInfoContainer,
      @NonNull SmallLogoImageView ownerLogo, @NonNull DorbenorTextView ownerName,
      @NonNull DorbenorTextView shareByTitle, @NonNull DorbenorTextView shareWithTitle,
      @NonNull LinearLayoutCompat sharedByContainer,
      @NonNull LinearLayoutCompat sharedItemContainer,
      @NonNull LinearLayoutCompat sharedWithContainer) {
    this.rootView = rootView;
    this.convCount = convCount;
    this.linkContainer = linkContainer;
    this.linkTitle = linkTitle;
    this.ownerInfoContainer = ownerInfoContainer;
    this.ownerLogo = ownerLogo;
    this.ownerName = ownerName;
    this.shareByTitle = shareByTitle;
    this.shareWithTitle = shareWithTitle;
    this.sharedByContainer = sharedByContainer;
    this.sharedItemContainer = sharedItemContainer;
    this.sharedWithContainer = sharedWithContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent forced to false so the returned root is the layout's own root
   * view rather than parent, which is what bind needs; passing parent still lets the inflater
   * build layout params from it. When attachToParent is true, the root is then added by hand, so
   * parent must not be null in that case or addView throws.
   */
  @NonNull
  public static LayoutDocShareInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_doc_share_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by id beneath rootView in a fixed order, from conv_count to
   * shared_with_container. rootView should be the root of layout_doc_share_info, since it is cast
   * to LinearLayoutCompat and any other type throws ClassCastException.
   */
  @NonNull
  public static LayoutDocShareInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.conv_count;
      DorbenorTextView convCount = ViewBindings.findChildViewById(rootView, id);
      if (convCount == null) {
        break missingId;
      }

      id = R.id.link_container;
      LinearLayoutCompat linkContainer = ViewBindings.findChildViewById(rootView, id);
      if (linkContainer == null) {
        break missingId;
      }

      id = R.id.link_title;
      DorbenorTextView linkTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTitle == null) {
        break missingId;
      }

      id = R.id.owner_info_container;
      LinearLayoutCompat ownerInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (ownerInfoContainer == null) {
        break missingId;
      }

      id = R.id.owner_logo;
      SmallLogoImageView ownerLogo = ViewBindings.findChildViewById(rootView, id);
      if (ownerLogo == null) {
        break missingId;
      }

      id = R.id.owner_name;
      DorbenorTextView ownerName = ViewBindings.findChildViewById(rootView, id);
      if (ownerName == null) {
        break missingId;
      }

      id = R.id.share_by_title;
      DorbenorTextView shareByTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareByTitle == null) {
        break missingId;
      }

      id = R.id.share_with_title;
      DorbenorTextView shareWithTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareWithTitle == null) {
        break missingId;
      }

      id = R.id.shared_by_container;
      LinearLayoutCompat sharedByContainer = ViewBindings.findChildViewById(rootView, id);
      if (sharedByContainer == null) {
        break missingId;
      }

      id = R.id.shared_item_container;
      LinearLayoutCompat sharedItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (sharedItemContainer == null) {
        break missingId;
      }

      id = R.id.shared_with_container;
      LinearLayoutCompat sharedWithContainer = ViewBindings.findChildViewById(rootView, id);
      if (sharedWithContainer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded, which is why every field of the result can
      // be declared non-null.
      return new LayoutDocShareInfoBinding((LinearLayoutCompat) rootView, convCount, linkContainer,
          linkTitle, ownerInfoContainer, ownerLogo, ownerName, shareByTitle, shareWithTitle,
          sharedByContainer, sharedItemContainer, sharedWithContainer);
    }
    // Turns the numeric id left by the block into its full resource name. If owner_logo and
    // owner_name are both absent, for example, the message ends with the owner_logo name, because
    // that one is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
