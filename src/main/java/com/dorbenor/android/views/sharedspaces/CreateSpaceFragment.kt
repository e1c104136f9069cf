/*
 * Reuses the contact selection screen as the first step of space creation. It labels the screen
 * for that flow and moves on to the invite-info step whether or not contacts were chosen.
 */
package com.dorbenor.android.views.sharedspaces

import android.os.Bundle
import android.view.View
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.communication.ContactSelectionFragment

class CreateSpaceFragment : ContactSelectionFragment() {

    override fun getTagName(): String = "CreateSpaceFragment"
    override val actionbarTitle: String
        get() = ResourceHelper.get(R.string.create_space)

    override fun setNextButtonState(isEnabled: Boolean) {
        // With contacts selected the menu action reads Next, otherwise Skip, because both paths
        // lead forward.
        val buttonTitle = if (isEnabled) ResourceHelper.get(R.string.next) else ResourceHelper.get(R.string.skip)
        updateMenuItemText(buttonTitle)
    }

    /**
     * Selection and no selection route to the same invite-info screen.
     */
    override fun notifyContactsSelected() = navigateToSpaceInviteInfo()

    override fun notifyNoContactSelected() = navigateToSpaceInviteInfo()

    fun navigateToSpaceInviteInfo() {
        val fragment = CreateSpaceInviteInfoFragment.newInstance()
        activityInteractor.navigateTo(fragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activityInteractor.setActionbarTitle(ResourceHelper.get(R.string.create_space))
    }

    companion object
}
