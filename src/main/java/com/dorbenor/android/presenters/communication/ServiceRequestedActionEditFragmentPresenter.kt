/*
 * Presenter for editing one requested action of a service task, fed by the same injected
 * ServiceTaskDependency subject as the summary presenter. Injection runs in init, and
 * onViewCreated subscribes to that subject. On each dependency it stores the helpers and requests
 * the conversation to store. It then hands the task helper and branding company id to the base
 * class.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.components.ServiceTaskComponent
import com.dorbenor.android.core.data.model.communication.ServiceTaskDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.utils.conversations.tasks.ForeignAccountTaskHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject

class ServiceRequestedActionEditFragmentPresenter(conversationId: String?, requestedActionKey: String,
                                                  taskComponent: ServiceTaskComponent)
    : RequestedActionEditFragmentPresenter<ServiceRequestedActionEditFragmentPresenter.View>(conversationId, requestedActionKey) {
    interface View : RequestedActionEditFragmentPresenter.View

    private lateinit var actionTaskHelperLocal: ForeignAccountTaskHelper
    override val actionTaskHelper: ExtendedActionTaskHelper
        get() = actionTaskHelperLocal

    /**
     * Throws if read before getConversationToStore has delivered a result, since conversationDTO
     * is lateinit.
     */
    override val taskConversationDto: ConversationDTO
        get() = conversationDTO

    @Inject
    lateinit var dependencyObservable: Subject<ServiceTaskDependency>
    lateinit var conversationDTO: ConversationDTO

    private lateinit var i18NHelperLocal: I18NHelper
    override val i18NHelper: I18NHelper
        get() = i18NHelperLocal

    init {
        taskComponent.inject(this)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        dependencyObservable.subscribe(object : Observer<ServiceTaskDependency> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(dependency: ServiceTaskDependency) {
                i18NHelperLocal = dependency.i18NHelper
                actionTaskHelperLocal = dependency.actionTaskHelper
                // conversationDTO is set only in the success callback. On failure the error is
                // only logged and the field keeps its previous state, possibly unset.
                dependency.actionTaskHelper.getConversationToStore().execute ( {
                    conversationDTO = it
                }, {
                    it.log()
                })
                // This call sits outside the callbacks above, so it is not tied to the
                // conversation fetch having succeeded.
                onDependencyAvailable(dependency.actionTaskHelper, dependency.brandingCompanyId)
            }

            override fun onError(ex: Throwable) {
                ex.log()
                // Unlike the summary presenter, an error here only notifies the user and leaves
                // the view open.
                ifViewAttached { it.notifyError(ResourceHelper.get(R.string.unknown_failure)) }
            }

            override fun onComplete() {

            }

        })
    }


}
