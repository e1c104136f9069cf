/*
 * Creates a conversation that shares a set of documents, invites participants to it, saves it, and
 * reports the outcome on the use case's result flow. In execute, the async service supplies a
 * share builder, and a second builder is derived from it. Each invitee is queued on that second
 * builder, all of them are committed with addAll, and only then is the outer builder built and
 * saved. Any exception is logged and emitted as Result.Error rather than thrown, while Success
 * carries the saved ConversationDTO. getTitle and getCompanyApiDto are helpers for suggesting a
 * title and resolving company invitees.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import kotlinx.coroutines.flow.SharedFlow

class CreateSimpleShareConversationUseCase(
    private val asyncService: ConversationHelperAsyncService,
    private val companyRepository: CompanyRepository
) :
    BaseSaveDataUseCase<CreateSimpleShareConversationUseCase.Params, CreateSimpleShareConversationUseCase.Result>() {
    override suspend fun execute(params: Params) {
        try {

            // The documents become a Set, so equal entries collapse into one. A blank or
            // whitespace-only title is not passed to the builder.
            val builder = asyncService.createSimpleShare(params.documents.toSet()).apply {
                if (params.title.isNotBlank()) {
                    this.setTitle(params.title)
                }
            }
            // Participants go onto this derived builder, not onto the share builder. They are
            // committed by addAll further down, before buildAndSave runs on the share builder.
            val addParticipantsBuilder = builder.builderToAddParticipants().execute()
            params.participantInviteInfos.forEach {
                val participant = it.participant
                // Each invitee takes one of four paths: company or external, each with or without
                // a phone number. A company id missing from the repository throws, so nothing is
                // saved and Result.Error is emitted.
                if (participant.isCompany) {
                    if (participant.phoneNumber == null) {
                        addParticipantsBuilder.addCompanyParticipantWithRole(
                            companyApiDTO = getCompanyApiDto(participant.id),
                            role = it.role
                        )
                    } else {
                        addParticipantsBuilder.addCompanyParticipantWithRoleAndNumber(
                            companyApiDTO = getCompanyApiDto(participant.id),
                            role = it.role,
                            phoneNumber = participant.phoneNumber!!
                        )
                    }
                } else {
                    val name = participant.name ?: participant.id
                    if (participant.phoneNumber == null) {
                        addParticipantsBuilder.addExternalParticipantWithRole(
                            email = participant.id,
                            name = name,
                            role = it.role
                        )
                    } else {
                        addParticipantsBuilder.addExternalParticipantWithRoleAndNumber(
                            email = participant.id,
                            name = name,
                            role = it.role,
                            phoneNumber = participant.phoneNumber!!
                        )
                    }
                }
            }
            // A null or blank message leaves the invitation message unset.
            params.invitationMessage?.let {
                if (it.isNotBlank())
                    addParticipantsBuilder.withInvitationMessage(it)
            }
            addParticipantsBuilder.addAll()
            val result = builder.buildAndSave().execute()
            resultSharedFlow.emit(Result.Success(result))
        } catch (e: Exception) {
            // This catch also receives failures from the builders, the repository lookup and the
            // save.
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }


    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    sealed class Result {
        data class Success(val conversationDTO: ConversationDTO) : Result()

        object Error : Result()
    }

    data class Params(
        val participantInviteInfos: List<ParticipantInviteInfo>,
        val invitationMessage: String?,
        val documents: List<DocumentApiDTO>,
        val title: String
    )

    /**
     * Works on the same set of documents as execute but does not touch the result flow.
     */
    fun getTitle(documents: List<DocumentApiDTO>): String =
        asyncService.suggestConversationTitle(documents.toSet())

    /**
     * Throws NullPointerException if the repository has no entry for fId. Inside execute, it
     * becomes Result.Error.
     */
    fun getCompanyApiDto(fId: String): CompanyApiDTO =
        companyRepository.get(fId)!!
}
