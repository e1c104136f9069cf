package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.lifecycle.AppInstance
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor
import io.dorbenor.shared.utils.ColorUtil
import io.realm.kotlin.ext.isValid

/**
 * isValid is checked before reading fields because a deleted or closed Realm object can't be read;
 * such objects and null get an empty descriptor.
 */
fun Company?.getLogoDescriptor(): LogoDescriptor {
    return if (this != null && this.isValid()) {
        LogoDescriptor(fId, this.companyName.getInitialLetters())
    } else {
        LogoDescriptor("", "")
    }
}

val Company?.logoDescriptor: LogoDescriptor
    @JvmName("logoDescriptorOf") get() = getLogoDescriptor()

/**
 * Picks the preferred contact unless deleted, then the main contact unless deleted, then the last
 * entry in contacts; null only when all three fail.
 */
fun Company.identifyContact(): Contact? {
    val contact = when {
        preferredContact != null && !preferredContact!!.deleted -> preferredContact
        mainContact != null && !mainContact!!.deleted -> mainContact
        contacts.size > 0 -> contacts.last()
        else -> null
    }

    return contact
}

fun Company.isOwnContact() : Boolean {
    val teamLogInProvider = AppInstance.teamInfoProvider
    // For team user, the company is same as the logged-in user that it's his own / belong to "me" category
    // But when login as admin then compare with ContactType.ME
    if(teamLogInProvider.isTeamUserLogin()){
        return this.fId == teamLogInProvider.getUserCompanyId()
    }
    return this.contactType == ContactType.ME
}

fun CompanyApiDTO.isOwnContact() : Boolean {
    val teamLogInProvider = AppInstance.teamInfoProvider
    // For team user, the company is same as the logged-in user that it's his own / belong to "me" category
    // But when login as admin then compare with ContactType.ME
    if(teamLogInProvider.isTeamUserLogin()){
        return this.id == teamLogInProvider.getUserCompanyId()
    }
    return this.contactType == ContactType.ME
}

fun Company.canEdit() : Boolean {
    val teamLogInProvider = AppInstance.teamInfoProvider
    // Editable only when the company has no team and isn't the logged-in user's own company.
    return teamId.isNullOrEmpty() && this.fId != teamLogInProvider.getUserCompanyId()
}

fun Company.getForeGroundColorCode(): String {
    return this.logoTextColorCode
        ?: this.primaryTextColorCode
        ?: ColorUtil.getBackgroundTextColor(getBackGroundColorCode())
}

fun Company.getBackGroundColorCode(): String {
    return this.logoBackgroundColorCode
        ?: this.primaryColorCode
        ?: ColorUtil.getCompanyColorWithoutHash(this.companyName)
}
