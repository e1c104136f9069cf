/*
 * Runs the edit screen for one requested action in a conversation. The constructor injects the
 * dependency subject. When the view is created, the presenter subscribes to that subject, and each
 * ConversationTaskDependency it delivers fills the lateinit fields that back the base class's
 * abstract properties. After the fields are filled, control passes to onDependencyAvailable.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.components.ConversationTaskComponent
import com.dorbenor.android.core.data.model.communication.ConversationTaskDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject

class ConversationRequestActionEditFragmentPresenter(
    conversationId: String?,
    requestedActionKey: String,
    taskComponent: ConversationTaskComponent
) : RequestedActionEditFragmentPresenter<ConversationRequestActionEditFragmentPresenter.View>(
    conversationId,
    requestedActionKey
) {

    interface View : RequestedActionEditFragmentPresenter.View

    @Inject
    lateinit var dependencyObservable: Subject<ConversationTaskDependency>

    lateinit var actionTaskHelperLocal: ExtendedActionTaskHelper
    lateinit var conversationDTO: ConversationDTO
    lateinit var i18NHelperLocal: I18NHelper
    /**
     * These getters read lateinit fields, so any read before the first onNext throws
     * UninitializedPropertyAccessException.
     */
    override val actionTaskHelper: ExtendedActionTaskHelper get() = actionTaskHelperLocal
    override val taskConversationDto: ConversationDTO get() = conversationDTO
    override val i18NHelper: I18NHelper get() = i18NHelperLocal

    init {
        // Injection must happen here so that dependencyObservable is set before onViewCreated
        // subscribes to it.
        taskComponent.inject(this)
    }

    override fun onViewCreated() {
        super.onViewCreated()

        dependencyObservable.subscribe(object : Observer<ConversationTaskDependency> {
            // Every emission replaces all three fields, so the base class sees the latest
            // dependency.
            override fun onNext(dependency: ConversationTaskDependency) {
                i18NHelperLocal = dependency.i18NHelper
                actionTaskHelperLocal = dependency.actionTaskHelper
                conversationDTO = dependency.conversationDTO
                // All fields are assigned before this call, so the base class can safely read the
                // overridden properties from inside it.
                onDependencyAvailable(dependency.actionTaskHelper, dependency.brandingCompanyId)
            }

            override fun onSubscribe(d: Disposable) {}
            // An error is logged and shown only when a view is attached.
            override fun onError(ex: Throwable) {
                log(ex)
                ifViewAttached {
                    it.notifyError(
                        ResourceHelper.get(R.string.unknown_failure)
                    )
                }
            }

            override fun onComplete() {}
        })
    }
}
