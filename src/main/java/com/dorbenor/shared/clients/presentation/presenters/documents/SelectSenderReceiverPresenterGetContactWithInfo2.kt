package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.model.company.ContactWithInfo

/**
 * A null contact gives null; the team company is fetched only when a company is set.
 */
suspend fun SelectSenderReceiverPresenter.getContactWithInfo(contact: Contact?): ContactWithInfo? {
    return if (contact == null) null else
        ContactWithInfo(
            contact,
            0L,
            contact.company?.let { fetchTeamCompanyUseCase.fetch(it) }
        )
}
