/*
 * Supplies roles for an invite screen by launching, through launchDefault in the given scope, a
 * request to the view model for roles assignable in the optional conversation.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel
import kotlinx.coroutines.CoroutineScope

class InviteParticipantsInfoPresenter(
    scope: CoroutineScope,
    viewModel: ContactOrConversationViewModel,
    private val conversationId: String?
) : BaseParticipantInviteInfoPresenter(scope, viewModel)
{
    override fun getRoles() {
        scope.launchDefault {
            viewModel.getAssignableRoles(conversationId)
        }
    }
}
