/*
 * Fetches the invitation details for a token, builds the text to show for them, and publishes one
 * outcome on the shared result flow. When the device is offline, execute emits NoNetwork and
 * returns without calling the API. Otherwise the API call and the text lookup run in that order,
 * because the text is built from the fetched details. Any exception from either step is logged and
 * becomes Error, carrying the exception's display message or, if that is null, the localized
 * unknown-failure string.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.displayMessage
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.http.ConversationApi
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class FetchInviteInfoUseCase(
  private val conversationHelperAsyncService: ConversationHelperAsyncService,
  private val conversationApi: ConversationApi,
  private val networkStatusProvider: NetworkStatusProvider,
) : BaseFetchDataUseCase<FetchInviteInfoUseCase.Params,
    FetchInviteInfoUseCase.Result,
    >() {

  class Params(
    val token: String,
  )

  sealed class Result {
    data class Success(val invitationInfo: InvitationInformationDTO, val invitationText: String) : Result()
    data object NoNetwork : Result()
    data class Error(val errorMessage: String) : Result()
  }

  override val result: SharedFlow<Result> get() = super.resultSharedFlow

  override suspend fun execute(params: Params) {
    if (!networkStatusProvider.isOnline()) {
      resultSharedFlow.emit(Result.NoNetwork)
      return
    }

    try {
      val invitationInfo = conversationApi.getInvitationInformation(params.token)
        .execute()
      // Runs only after the API call succeeds. If this step throws, the already fetched details
      // are discarded and Error is emitted instead of Success.
      val invitationText = conversationHelperAsyncService.getInvitationText(invitationInfo)
        .execute()
      resultSharedFlow.emit(Result.Success(invitationInfo, invitationText))
    } catch(exception: Exception) {
      log(exception)
      resultSharedFlow.emit(Result.Error(exception.displayMessage ?: StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
    }
  }
}
