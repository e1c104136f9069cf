/*
 * Wraps a layout whose root is a DrawerLayout and keeps each required child view in a final field.
 * inflate builds the view tree from the layout resource and passes the root to bind. bind looks up
 * every child by id and returns the filled binding. Two children are included layouts, so bind
 * hands their views to DialogMoreMenuBinding and LayoutNavigationDrawerBinding and stores the
 * bindings those return instead of the raw views. The first id that cannot be found ends the
 * lookups and is reported by resource name in a NullPointerException, so a caller gets either a
 * binding with every field set or none.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.DorbenorToolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.NonSwipeableViewPager;
import com.dorbenor.android.views.layouts.MediumLogoImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

public final class ActivityDashboardRootBinding implements ViewBinding {
  /**
   * The DrawerLayout at the top of the tree, returned by getRoot; bind stores this same object in
   * drawerLayout as well.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final FrameLayout actionIconLayout;

  @NonNull
  public final View appbarBgExpanded;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final View bottomNavShadow;

  @NonNull
  public final BottomNavigationView bottomNavView;

  /**
   * A binding made from the view with id bottom_sheet_parent, not that view itself, because the id
   * marks an included layout.
   */
  @NonNull
  public final DialogMoreMenuBinding bottomSheetParent;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final RelativeLayout contentHolder;

  /**
   * Same object as rootView, reached under a second name.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A binding of the included navigation drawer layout found under id drawer_menu.
   */
  @NonNull
  public final LayoutNavigationDrawerBinding drawerMenu;

  @NonNull
  public final AppCompatImageView imgActionIcon;

  @NonNull
  public final MediumLogoImageView imgProfile;

  @NonNull
  public final View overlay;

  /**
   * A child FrameLayout found by lookup, unlike the bindings further down where rootContent is the
   * root itself.
   */
  @NonNull
  public final FrameLayout rootContent;

  @NonNull
  public final View shadowView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final DorbenorToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvDocumentMode;

  @NonNull
  public final NonSwipeableViewPager viewPager;

  /**
   * Stores the given references as they are and checks nothing; bind is the path that makes sure
   * each view exists before this runs.
   */
  public ActivityDashboardRootBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout actionIconLayout, @NonNull View appbarBgExpanded,
      @NonNull AppBarLayout appbarLayout, @NonNull View bottomNavShadow,
      @NonNull BottomNavigationView bottomNavView,
      @NonNull DialogMoreMenuBinding bottomSheetParent,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull RelativeLayout contentHolder,
      @NonNull DrawerLayout drawerLayout, @NonNull LayoutNavigationDrawerBinding drawerMenu,
      @NonNull AppCompatImageView imgActionIcon, @NonNull MediumLogoImageView imgProfile,
      @NonNull View overlay, @NonNull FrameLayout rootContent, @NonNull View shadowView,
      @NonNull TabLayout tabLayout, @NonNull DorbenorToolbar toolbar,
      @NonNull AppCompatTextView tvDocumentMode, @NonNull NonSwipeableViewPager viewPager) {
    this.rootView = rootView;
    this.actionIconLayout = actionIconLayout;
    this.appbarBgExpanded = appbarBgExpanded;
    this.appbarLayout = appbarLayout;
    this.bottomNavShadow = bottomNavShadow;
    this.bottomNavView = bottomNavView;
    this.bottomSheetParent = bottomSheetParent;
    this.collapsingToolbar = collapsingToolbar;
    this.contentHolder = contentHolder;
    this.drawerLayout = drawerLayout;
    this.drawerMenu = drawerMenu;
    this.imgActionIcon = imgActionIcon;
    this.imgProfile = imgProfile;
    this.overlay = overlay;
    this.rootContent = rootContent;
    this.shadowView = shadowView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvDocumentMode = tvDocumentMode;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflated root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityDashboardRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the parent only supplies layout params, and then
   * adds the root itself when asked. attachToParent true with a null parent throws a
   * NullPointerException at addView. Either way the result comes from bind, so a missing view
   * fails here too.
   */
  @NonNull
  public static ActivityDashboardRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dashboard_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the ids in a fixed order, storing each id before its lookup, and a null result breaks
   * out of the labelled block past the constructor. For example, if appbar_layout and toolbar were
   * both absent, the walk stops at appbar_layout and only that name appears in the message.
   */
  @NonNull
  public static ActivityDashboardRootBinding bind(@NonNull View rootView) {
    // id always holds the view currently looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.action_icon_layout;
      FrameLayout actionIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionIconLayout == null) {
        break missingId;
      }

      id = R.id.appbar_bg_expanded;
      View appbarBgExpanded = ViewBindings.findChildViewById(rootView, id);
      if (appbarBgExpanded == null) {
        break missingId;
      }

      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_nav_shadow;
      View bottomNavShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavShadow == null) {
        break missingId;
      }

      id = R.id.bottom_nav_view;
      BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavView == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_parent;
      View bottomSheetParent = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetParent == null) {
        break missingId;
      }
      // Nothing here catches what DialogMoreMenuBinding.bind throws, so such a failure ends this
      // method without the missing-id message below.
      DialogMoreMenuBinding bottomSheetParentBinding = DialogMoreMenuBinding.bind(bottomSheetParent);

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.content_holder;
      RelativeLayout contentHolder = ViewBindings.findChildViewById(rootView, id);
      if (contentHolder == null) {
        break missingId;
      }

      // Taken by casting the root rather than by lookup, so it has no missing-id check. A root
      // that is not a DrawerLayout fails here with ClassCastException, but only after the eight
      // ids above were found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawer_menu;
      View drawerMenu = ViewBindings.findChildViewById(rootView, id);
      if (drawerMenu == null) {
        break missingId;
      }
      // As with the more-menu view, the drawer view is passed on whole and its binding is stored.
      LayoutNavigationDrawerBinding drawerMenuBinding = LayoutNavigationDrawerBinding.bind(drawerMenu);

      id = R.id.img_action_icon;
      AppCompatImageView imgActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgActionIcon == null) {
        break missingId;
      }

      id = R.id.img_profile;
      MediumLogoImageView imgProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.root_content;
      FrameLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DorbenorToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDocumentMode;
      AppCompatTextView tvDocumentMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentMode == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NonSwipeableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and drawerLayout end up as
      // one object.
      return new ActivityDashboardRootBinding((DrawerLayout) rootView, actionIconLayout,
          appbarBgExpanded, appbarLayout, bottomNavShadow, bottomNavView, bottomSheetParentBinding,
          collapsingToolbar, contentHolder, drawerLayout, drawerMenuBinding, imgActionIcon,
          imgProfile, overlay, rootContent, shadowView, tabLayout, toolbar, tvDocumentMode,
          viewPager);
    }
    // Reached only through a break, so id still names the first view not found. getResourceName
    // gives the package:type/name form, for example ending in id/overlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
