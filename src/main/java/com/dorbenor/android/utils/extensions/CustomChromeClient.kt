/*
 * Shows a web page's full-screen custom view over the activity and hides the system bars while it
 * is up. onShowCustomView stores the view, hides the bars and adds the view to the decor view so
 * it fills the window. onHideCustomView restores the bars, removes the view and clears customView.
 * The bar helpers act only while customView is set, so showSystemUI must run before the field is
 * cleared.
 */
package com.dorbenor.android.utils.extensions

import android.app.Activity
import android.view.View
import android.webkit.WebChromeClient
import android.widget.FrameLayout

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

class CustomChromeClient(@JvmField val activity: Activity) : WebChromeClient() {
    @JvmField
    var customView: View? = null

    override fun onHideCustomView() {
        super.onHideCustomView()
        if (customView == null)
            return
        showSystemUI()
        (activity.window.decorView as FrameLayout).removeView(customView)
        customView = null
    }

    override fun onShowCustomView(paramView: View, paramCustomViewCallback: CustomViewCallback) {
        super.onShowCustomView(paramView, paramCustomViewCallback)
        // A second show request while a view is already up closes the current view and does not
        // show the new one.
        if (customView != null) {
            onHideCustomView()
            return
        }
        customView = paramView
        hideSystemUI()
        (activity.window.decorView as FrameLayout).addView(customView, FrameLayout.LayoutParams(-1, -1))
    }

    fun hideSystemUI() {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        // Configure the behavior of the hidden system bars
        if (customView != null) {
            WindowInsetsControllerCompat(activity.window, customView!!).let { controller ->
                controller.hide(WindowInsetsCompat.Type.systemBars())
                // Hidden bars reappear briefly after a swipe from the screen edge, then hide
                // again.
                controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    fun showSystemUI() {
        WindowCompat.setDecorFitsSystemWindows(activity.window, true)
        // Show the system bars again
        if (customView != null) {
            WindowInsetsControllerCompat(activity.window, customView!!).let { controller ->
                controller.show(WindowInsetsCompat.Type.systemBars())
            }
        }
    }
}
