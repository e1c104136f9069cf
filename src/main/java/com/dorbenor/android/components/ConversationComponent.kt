/*
 * Activity-scoped injector for the conversation, document-sharing, shared-space and action-result
 * screens. Besides the inject overloads, it hands out two objects directly, the conversation
 * document view model and the import helper, so a holder can fetch them without an injection
 * target. Overloads resolve by the argument's static type, so a listed base type such as
 * BaseInlineActionResultView also accepts its subclasses. Two entries take nested
 * InjectionUtilityWrapper types instead of the fragments themselves.
 */
package com.dorbenor.android.components

import com.dorbenor.android.core.scopes.PerActivity
import com.dorbenor.android.presentation.document.ImportHelper
import com.dorbenor.android.views.communication.ActionResultSummaryActivity
import com.dorbenor.android.views.communication.ActionResultViewHtmlFragment
import com.dorbenor.android.views.communication.BaseInlineActionResultView
import com.dorbenor.android.views.communication.BaseParticipantInviteInfoFragment
import com.dorbenor.android.views.communication.BasicConversationFragment
import com.dorbenor.android.views.communication.ChatMessageView
import com.dorbenor.android.views.communication.ContactSelectionFragment
import com.dorbenor.android.views.communication.ConversationCustomAttrFragment
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.android.views.communication.ConversationInfoFragment
import com.dorbenor.android.views.communication.ConversationListActivity
import com.dorbenor.android.views.communication.ConversationRequestActionActivity
import com.dorbenor.android.views.communication.ConversationSelectionFragment
import com.dorbenor.android.views.communication.ConversationTimelineFragment
import com.dorbenor.android.views.communication.DocumentSelectionDialog
import com.dorbenor.android.views.communication.ParticipantRoleFragment
import com.dorbenor.android.views.communication.RemoveConversationParticipantFragment
import com.dorbenor.android.views.communication.SelectDocumentOptionsActivity
import com.dorbenor.android.views.documents.SelectDocumentsFragment
import com.dorbenor.android.views.documents.ShareWithContactActivity
import com.dorbenor.android.views.documents.SharedDocumentListFragment
import com.dorbenor.android.views.sharedspaces.RemoveSpaceParticipantFragment
import com.dorbenor.android.views.sharedspaces.SharedSpaceInfoFragment
import com.dorbenor.android.views.sharedspaces.SharedSpaceSelectionActivity
import com.dorbenor.android.views.sharedspaces.SharedSpaceSelectionFragment
import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDocViewModel

@PerActivity
interface ConversationComponent {
    /**
     * Provision accessor: callers get the view model as a return value instead of through an
     * inject call.
     */
    fun getConvDocViewModel(): ConversationDocViewModel
    /**
     * DocumentComponent declares the same accessor, so both components can supply an ImportHelper.
     */
    fun getImportHelper(): ImportHelper

    fun inject(target: DocumentSelectionDialog)
    fun inject(target: SelectDocumentOptionsActivity)
    fun inject(target: SelectDocumentsFragment)
    fun inject(target: ShareWithContactActivity)
    fun inject(target: SharedDocumentListFragment)

    fun inject(target: ConversationListActivity)
    /**
     * Takes the nested wrapper, not BasicConversationFragment itself; passing the fragment does
     * not compile unless it subtypes the wrapper.
     */
    fun inject(target: BasicConversationFragment.InjectionUtilityWrapper)
    fun inject(target: ConversationTimelineFragment)
    fun inject(target: ConversationCustomAttrFragment)
    fun inject(target: ConversationRequestActionActivity)
    fun inject(target: ConversationInfoFragment)
    fun inject(target: ConversationSelectionFragment)
    fun inject(target: ConversationDetailActivity)

    fun inject(target: ContactSelectionFragment)
    fun inject(target: ParticipantRoleFragment)
    /**
     * Same pattern: callers must pass a BaseParticipantInviteInfoFragment.InjectionUtilityWrapper
     * instance.
     */
    fun inject(target: BaseParticipantInviteInfoFragment.InjectionUtilityWrapper)

    fun inject(target: ChatMessageView)

    fun inject(target: RemoveConversationParticipantFragment)

    /**
     * The shared-space targets share this component with the conversation screens, so they draw
     * from the same per-activity scope.
     */
    fun inject(target: SharedSpaceSelectionFragment)
    fun inject(target: SharedSpaceSelectionActivity)
    fun inject(target: SharedSpaceInfoFragment)
    fun inject(target: RemoveSpaceParticipantFragment)

    /**
     * A base type is listed here, so any subclass instance also resolves to this overload.
     */
    fun inject(target: BaseInlineActionResultView)
    fun inject(target: ActionResultViewHtmlFragment)
    fun inject(target: ActionResultSummaryActivity)
}
