package com.dorbenor.android.utils.extensions

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.providers.TeamInfoProvider
import com.dorbenor.shared.clients.data.model.company.Contact

/**
 * Returns a postfix that shows whether the contact
 * is associated to the user's own company or the team company
 * */
fun Contact.getPostFix(): String {
    // A null company or an id that matches neither gives "". If both ids were equal, the
    // own-contact postfix would win.
    return when (this.company?.fId) {
        TeamInfoProvider.getUserCompanyId() -> ResourceHelper.get(R.string.own_contact_postfix)!!
        TeamInfoProvider.getTeamId() -> ResourceHelper.get(R.string.my_team_postfix)!!
        else -> ""
    }
}

val Contact.postFix: String
    @JvmName("postFixOf") get() = getPostFix()
