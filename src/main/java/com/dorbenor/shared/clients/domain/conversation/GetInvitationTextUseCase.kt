/*
 * Builds the display text for invitation details that were already fetched, and publishes it on
 * the shared result flow as Success with the text, or as Error.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import kotlinx.coroutines.flow.SharedFlow

class GetInvitationTextUseCase(
  private val conversationHelperAsyncService: ConversationHelperAsyncService,
) : BaseFetchDataUseCase<GetInvitationTextUseCase.Params,
    GetInvitationTextUseCase.Result>() {

  data class Params(
    val inviteInfo: InvitationInformationDTO,
  )

  sealed class Result {
    object Error : Result()
    data class Success(
      val invitationText: String,
    ) : Result()
  }

  override val result: SharedFlow<Result> get() = super.resultSharedFlow

  /**
   * Any exception from the text lookup is logged and reported as the bare Error object, which
   * carries no message for callers.
   */
  override suspend fun execute(params: Params) = try {
    getInvitationText(params.inviteInfo)
  } catch (exception : Exception) {
    log(exception)
    notifyResult(Result.Error)
  }

  suspend fun notifyResult(result: Result) {
    resultSharedFlow.emit(result)
  }

  /**
   * Emits Success itself but catches nothing, so a direct call outside execute lets failures
   * propagate without any Error being emitted.
   */
  suspend fun getInvitationText (inviteInfo: InvitationInformationDTO) {
    conversationHelperAsyncService.getInvitationText(inviteInfo)
      .execute()
      .let {
        notifyResult(Result.Success(it))
      }
  }
}
