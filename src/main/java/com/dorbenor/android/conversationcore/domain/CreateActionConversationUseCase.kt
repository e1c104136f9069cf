/*
 * Creates a conversation from an action description and a variable map, stores it locally, then
 * reports Success with that conversation or Error through the inherited liveData. execute only
 * starts the request. The two callback classes carry the outcome back: the error one posts Error
 * directly, and the success one calls persistDTO. persistDTO is public so those callbacks can
 * reach it. Calling it directly skips the request and only stores and reports the given DTO.
 */
package com.dorbenor.android.conversationcore.domain

import androidx.lifecycle.MutableLiveData
import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.actions.ActionsService
import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.storage.StorageService
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class CreateActionConversationUseCase @Inject constructor(
        private val actionsService: ActionsService,
        private val storageService: StorageService<ConversationDTO>) : BaseSaveDataUseCase<CreateActionConversationUseCase.Params, CreateActionConversationUseCase.Result>() {

    data class Params(
            var action: ActionDescriptionDTO,
            var variables: Map<String,String>
    )

    sealed class Result {
        data class Success(val conversationDTO : ConversationDTO) : Result()
        object Error : Result()
    }

    fun execute(params: Params) {
        actionsService.createConversationFromAction(params.action, params.variables).execute(CreateActionConversationSuccessCallback(this), CreateActionConversationErrorCallback(this))
    }

    fun persistDTO(dto: ConversationDTO) {
        // Success is posted only after the put completes. If the put fails, the failure is
        // logged and Error is posted.
        storageService.put(dto).execute({
            // After the put succeeds, the DTO is emitted again through a Single delayed by one
            // second, so Success arrives about a second after storage finishes. The delay runs on
            // RxJava's default computation scheduler, so onSuccess runs there, and postValue moves
            // the value to the main thread.
            Single.just(dto).delay(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<ConversationDTO> {
                        override fun onSuccess(t: ConversationDTO) {
                            (liveData as MutableLiveData<Result>).postValue(Result.Success(t))
                        }

                        // Nothing is kept from the subscription, so the delayed emission is never
                        // cancelled from here.
                        override fun onSubscribe(d: Disposable) {

                        }

                        // Reports the same Error that a failed put produces.
                        override fun onError(e: Throwable) {
                            log(e)
                            (liveData as MutableLiveData<Result>).postValue(Result.Error)
                        }
                    })
        }, { e ->
            log(e)
            (liveData as MutableLiveData<Result>).postValue(Result.Error)
        })
    }
}
