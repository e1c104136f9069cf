/*
 * Declares what a host activity must offer its fragments: setting the toolbar title and subtitle,
 * switching the home button between back and cancel, and navigating to fragments or activities.
 */
package com.dorbenor.android.views

import android.content.Intent
import androidx.appcompat.widget.DorbenorToolbar
import androidx.fragment.app.Fragment
import views.animator.FragmentAnimation

interface ActivityInteractor {
    fun setActionbarTitle(title: String?)

    fun setActionbarSubTitle(subTitle: String?)

    fun requestUpButton()

    fun resetUpButton()

    val toolBar: DorbenorToolbar?

    fun setHomeButtonAsCancel(color: Int?)

    fun setHomeButtonAsBack(color: Int?)

    fun getTopFragment(): Fragment?

    fun navigateTo(activityIntent: Intent)

    fun navigateTo(fragment: Fragment, tagName: String? = null, backStackName: String? = null, animation: FragmentAnimation? = null)

    fun navigateForResult(fragment: Fragment, tagName: String? = null, backStackName: String? = null)

    fun dismissActivity()

    /**
     * Returns whether a back stack entry was popped; BaseFragment dismisses the whole activity
     * when this returns false.
     */
    fun popBackStack(): Boolean
}
