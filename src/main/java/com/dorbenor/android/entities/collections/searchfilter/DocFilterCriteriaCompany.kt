/*
 * Turns an optional company filter into the title, icon and sender logo for the contact filter
 * entry. Each getter checks isActive before casting filter to DocumentFilter.Company, so an
 * inactive entry never reads the filter. Active titles come from the matched variant's company
 * name, and a null name falls back to the contact title.
 */
package com.dorbenor.android.entities.collections.searchfilter

import com.dorbenor.android.core.extension.StringUtils
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor

class DocFilterCriteriaCompany(filter: DocumentFilter.Company?): DocumentFilterCriteria(filter) {
    override val title: String get() {
        return if (!isActive) {
            ResourceHelper.get(R.string.contact_title)
        } else {
            val title = when (val existingFilter = filter as DocumentFilter.Company) {
                is DocumentFilter.Company.Sender -> existingFilter.company.companyName
                is DocumentFilter.Company.Receiver -> existingFilter.company.companyName
                is DocumentFilter.Company.SenderAndReceiver -> {
                    // Either side of SenderAndReceiver may be missing. For example, a null sender
                    // and a receiver named B give the filter_no_contact text followed by " AND B".
                    val senderName = existingFilter.sender?.companyName ?: ResourceHelper.get(R.string.filter_no_contact)
                    val receiverName = existingFilter.receiver?.companyName ?: ResourceHelper.get(R.string.filter_no_contact)
                    "$senderName AND $receiverName"
                }
                is DocumentFilter.Company.SenderOrReceiver -> existingFilter.company.companyName
                else -> ResourceHelper.get(R.string.filter_no_contact)
            } ?: ResourceHelper.get(R.string.contact_title)
            title
        }
    }

    override val iconRes: Int? get() {
        return if (!isActive) {
            R.drawable.icon_user
        } else {
            // An active filter gets the crossed-out user icon only when hasNotAssigned is set;
            // otherwise the icon is null.
            if (((filter as DocumentFilter.Company).hasNotAssigned)) {
                R.drawable.icon_user_off
            } else null
        }
    }

    fun getSenderLogo(): LogoDescriptor? {
        val company = if (!isActive) {
            null
        } else {
            val filter = filter as DocumentFilter.Company
            when (filter) {
                is DocumentFilter.Company.Sender -> filter.company
                is DocumentFilter.Company.Receiver -> filter.company
                is DocumentFilter.Company.SenderAndReceiver -> filter.sender
                is DocumentFilter.Company.SenderOrReceiver -> filter.company
                else -> null
            }
        }
        // The logo pairs fId with the initials of companyName. For SenderAndReceiver only the
        // sender is used, and an inactive or unmatched filter yields null.
        return company?.run { LogoDescriptor(fId, StringUtils.getInitialLetters(companyName)) }
    }
}
