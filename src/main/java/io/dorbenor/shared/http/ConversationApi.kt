/*
 * Client calls for the conversation endpoints. Most methods pass a relative path, and sometimes a
 * request body, to the inherited get, post or postUsingBody helpers and return their result
 * unchanged. The base class is given the "conversations" path plus type info for single items,
 * paging lists and diff responses. The last two methods use the shared http helper directly: one
 * only builds an absolute URL string, and the other builds a GET call with query parameters and
 * wraps it in an Operation.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.communication.AcceptInvitationDTO
import io.dorbenor.shared.domain.dtos.communication.AddParticipantsDTO
import io.dorbenor.shared.domain.dtos.communication.CheckEMailResult
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.DeleteConversationDTO
import io.dorbenor.shared.domain.dtos.communication.DeleteConversationResultDTO
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.domain.dtos.communication.LeaveConversationDTO
import io.dorbenor.shared.domain.dtos.communication.LeaveConversationResultDTO
import io.dorbenor.shared.domain.dtos.communication.RejectInvitationDTO
import io.dorbenor.shared.domain.dtos.communication.RemoveParticipantDTO
import io.dorbenor.shared.domain.dtos.communication.UpdateNumberRequest
import io.dorbenor.shared.domain.dtos.communication.UpdateNumberResponse
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.dorbenor.shared.http.sms.ResendSmsRequest
import io.ktor.client.request.accept
import io.ktor.client.request.parameter
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.util.reflect.typeInfo

/**
 * The type info values are passed explicitly so the generic base can decode ConversationDTO, its
 * paging list and its diff response.
 */
class ConversationApi(httpHelper: BaseKtorHttpHelper) :
    KtorRestApiBase<ConversationDTO>(
        httpHelper,
        "conversations",
        typeInfo = typeInfo<ConversationDTO>(),
        pagingListTypeInfo = typeInfo<PagingList<ConversationDTO>>(),
        diffResponseTypeInfo = typeInfo<DiffResponse<ConversationDTO>>(),
    ) {

    /**
     * The token is read from the DTO to form the path, and the same DTO is also sent as the body.
     */
    fun acceptInvitation(acceptance: AcceptInvitationDTO) =
        postUsingBody<ConversationDTO, AcceptInvitationDTO>(
            urlPart = "conversations/invitations/${acceptance.token}/accept",
            body = acceptance,
        )

    fun getInvitationInformation(token: String) =
        get<InvitationInformationDTO>(
            urlPart = "conversations/invitations/$token",
        )

    fun addParticipant(conversationId: String, request: AddParticipantsDTO) =
        postUsingBody<ConversationDTO, AddParticipantsDTO>(
            urlPart = "conversations/$conversationId/participants/add",
            body = request,
        )

    fun removeParticipant(id: String, removeParticipantDto: RemoveParticipantDTO) =
        postUsingBody<ConversationDTO, RemoveParticipantDTO>(
            urlPart = "conversations/$id/participants/remove",
            body = removeParticipantDto,
        )

    fun reSendInvitationEmail(conversationId: String, participantId: String) =
        post<Unit>(
            urlPart = "conversations/$conversationId/resend-invitation-email/$participantId",
        )

    /**
     * Unlike the other calls, this targets the users path, is keyed by a conversation token rather
     * than an id, and sends no body.
     */
    fun reSendSms(conversationToken: String) =
        post<SendConversationSmsResponse>(
            urlPart = "users/resend-conversation-sms/$conversationToken",
        )

    /**
     * The response is decoded as a plain String rather than a DTO.
     */
    fun rejectInvitation(rejection: RejectInvitationDTO) =
        postUsingBody<String, RejectInvitationDTO>(
            urlPart = "conversations/invitations/${rejection.token}/reject",
            body = rejection,
        )

    fun leave(conversationId: String, request: LeaveConversationDTO) =
        postUsingBody<LeaveConversationResultDTO, LeaveConversationDTO>(
            urlPart = "conversations/$conversationId/leave",
            body = request,
        )

    fun delete(conversationId: String, request: DeleteConversationDTO) =
        postUsingBody<DeleteConversationResultDTO, DeleteConversationDTO>(
            urlPart = "conversations/$conversationId/delete",
            body = request,
        )

    /**
     * This posts to VerificationApi's path, so the conversation and participant ids travel in the
     * body instead of the URL.
     */
    fun reSendTaskSms(conversationId: String, participantId: String) =
        postUsingBody<SendConversationSmsResponse, ResendSmsRequest>(
            urlPart = "${VerificationApi.urlPart}/resend-sms",
            body = ResendSmsRequest(
                conversationId = conversationId,
                participantId = participantId,
            ),
        )

    fun updatePhoneNumber(conversationId: String, participantId: String, newPhoneNumber: String) =
        postUsingBody<UpdateNumberResponse, UpdateNumberRequest>(
            urlPart = "${VerificationApi.urlPart}/update-phone-number",
            body = UpdateNumberRequest(
                conversationId = conversationId,
                participantId = participantId,
                newPhoneNumber = newPhoneNumber,
            ),
        )

    /**
     * Only builds a link and makes no request. For example, publicId "p1", identifier "t2" and
     * currentResultId "r3" yield baseApiUrl followed by
     * /conversations/p1/tasks/t2/summary?resultId=r3.
     */
    fun createArchiveUrl(publicId: String, identifier: String, currentResultId: String): String {
        val builder = URLBuilder(httpHelper.baseApiUrl)
        builder.appendPathSegments(
            "conversations",
            publicId,
            "tasks",
            identifier,
            "summary",
        )
        // set replaces any resultId value already present in the base URL instead of adding a
        // second one.
        builder.parameters.set("resultId", currentResultId)
        return builder.buildString()
    }

    /**
     * All emails are joined into a single comma-separated "emails" parameter, so ["a@x", "b@y"]
     * becomes emails=a@x,b@y. An empty list leaves the parameter out entirely.
     */
    fun getEMailMapping(conversationId: String, emails: List<String>): Operation<CheckEMailResult> {
        val builder = httpHelper.buildCall(urlParts = listOf("conversations", conversationId, "e-mail-mapping"), method = HttpMethod.Get) {
            this.accept(ContentType.Application.Json)
            if (emails.isNotEmpty()) {
                this.parameter("emails", emails.joinToString(","))
            }
        }
        // The call is built once above. The request itself is made inside the suspending block
        // passed to Operations.fromSuspended.
        return Operations.fromSuspended {
            httpHelper.call(builder, typeInfo<CheckEMailResult>())
        }
    }
}
