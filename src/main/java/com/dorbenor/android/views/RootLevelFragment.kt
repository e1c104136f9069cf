/*
 * Contract for top-level fragments that supply their title, action icon and search item and handle
 * the host's action.
 */
package com.dorbenor.android.views

import android.view.MenuItem
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

interface RootLevelFragment {
    fun handleAction(): Boolean
    fun getActionBarTitle(): String
    /**
     * Choice follows the allow_flash_actions boolean resource: true gives the dashboard-actions
     * icon, false the white add icon.
     */
    fun getActionIconResource(): Int  = if (ResourceHelper.getBoolean(R.bool.allow_flash_actions)) { R.drawable.ic_dashboard_actions } else { R.drawable.ic_add_white }
    fun getSearchMenuItem(): MenuItem?
}
