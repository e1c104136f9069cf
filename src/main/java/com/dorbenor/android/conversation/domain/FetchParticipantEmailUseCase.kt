/*
 * Injectable use case that receives a company repository through its constructor and declares no
 * members of its own.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository

import javax.inject.Inject

class FetchParticipantEmailUseCase @Inject constructor(
    private val companyRepository: CompanyRepository,
)  {
}
