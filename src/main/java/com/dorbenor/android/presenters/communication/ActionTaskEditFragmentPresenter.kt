/*
 * Edits a requested action, filling the base presenter's abstract helpers from an
 * ActionTaskDependency emitted by an injected subject. Each emission is observed on the Android
 * main thread. It stores the i18n helper and the task helper and starts loading the conversation
 * to store. Then it hands control to the base class's onDependencyAvailable. The overriding
 * getters read lateinit fields, so the base class must not read actionTaskHelper, i18NHelper or
 * taskConversationDto before the first emission.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.components.ActionTaskComponent
import com.dorbenor.android.core.data.model.communication.ActionTaskDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.actions.ActionsTaskHelper
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject

class ActionTaskEditFragmentPresenter(
    conversationId: String?,
    requestedActionKey: String,
    taskComponent: ActionTaskComponent
): RequestedActionEditFragmentPresenter<ActionTaskEditFragmentPresenter.View>(conversationId = conversationId, requestedActionKey = requestedActionKey) {

    @Inject
    lateinit var dependencyObservable: Subject<ActionTaskDependency>

    interface View: RequestedActionEditFragmentPresenter.View

    internal lateinit var actionTaskHelperLocal: ActionsTaskHelper
    override val actionTaskHelper: ExtendedActionTaskHelper
        get() = actionTaskHelperLocal

    internal lateinit var i18NHelperLocal: I18NHelper
    override val i18NHelper: I18NHelper
        get() = i18NHelperLocal

    /**
     * This is set only from the success callback of getConversationToStore, so reading
     * taskConversationDto before that callback, or after a failure, throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var conversationDTO: ConversationDTO
    override val taskConversationDto: ConversationDTO
        get() = conversationDTO

    init {
        taskComponent.inject(this)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // Observing on the main thread keeps field writes and the view calls they trigger on the
        // UI thread.
        dependencyObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<ActionTaskDependency> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}

                override fun onNext(dependency: ActionTaskDependency) {
                    i18NHelperLocal = dependency.i18NHelper
                    actionTaskHelperLocal = dependency.actionTaskHelper
                    // onDependencyAvailable below does not wait on this result. A failure is only
                    // logged and leaves conversationDTO as it was.
                    dependency.actionTaskHelper.getConversationToStore().execute({
                        conversationDTO = it
                    }, {
                        log(it)
                    })
                    onDependencyAvailable(dependency.actionTaskHelper, dependency.brandingCompanyId)
                }

                // Errors are logged and shown as the generic unknown-failure message, and no
                // further emissions arrive after onError.
                override fun onError(ex: Throwable) {
                    log(ex)
                    ifViewAttached {
                        it.notifyError(ResourceHelper.get(R.string.unknown_failure))
                    }
                }
            })
    }
}
