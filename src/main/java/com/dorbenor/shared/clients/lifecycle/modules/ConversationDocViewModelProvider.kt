/*
 * Acts as a Kodein binding factory: from the no-argument binding context it resolves fifteen use
 * cases by their declared types, reads two providers from the AppInstance singleton, and passes
 * all seventeen values to the ConversationDocViewModel constructor. Because it is an object
 * implementing a function type, it can be handed to a binding wherever such a function is
 * expected, and every call builds a new view model.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationDocumentsUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase
import com.dorbenor.shared.clients.domain.conversation.RemoveSharedDocumentsUseCase
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDeletedDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchSearchSuggestionsUseCase
import com.dorbenor.shared.clients.domain.documents.PermanentlyDeleteDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.RestoreDeletedDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.SearchHistoryUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.tags.FetchTagByIdUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDocViewModel
import com.dorbenor.shared.clients.provider.RepresentationStyleProvider
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Builds a [ConversationDocViewModel] from the use cases bound in the DI container
 * and the providers held by [AppInstance].
 */
internal object ConversationDocViewModelProvider : (NoArgBindingDI<*>) -> ConversationDocViewModel {
    /**
     * Runs once per view model the binding produces. The explicit type on each local is what
     * instance() uses to choose a binding, so changing a declared type changes which dependency is
     * resolved. If no binding exists for a type, resolution fails at that line.
     */
    override fun invoke(provider: NoArgBindingDI<*>): ConversationDocViewModel {
        val fcduc: FetchConversationDocumentsUseCase = provider.instance()
        val rsduc: RemoveSharedDocumentsUseCase = provider.instance()
        val fcuc: FetchConversationUseCase = provider.instance()
        val mcruc: MarkConversationReadUseCase = provider.instance()
        val sduc: ShareDocumentsUseCase = provider.instance()
        // Not resolved from the container. It is read from AppInstance when invoke runs, so the
        // view model gets whatever provider AppInstance holds at that moment.
        val teamInfoProvider: TeamLoginInfoProvider = AppInstance.teamInfoProvider
        val dduc: DeleteDocumentUseCase = provider.instance()
        val ftbiuc: FetchTagByIdUseCase = provider.instance()
        val fcomuc: FetchCompanyUseCase = provider.instance()
        val ffbuc: FetchDorbenorBoxUseCase = provider.instance()
        val fssuc: FetchSearchSuggestionsUseCase = provider.instance()
        val dsuc: DocumentSearchUseCase = provider.instance()
        val shuc: SearchHistoryUseCase = provider.instance()
        // Read from AppInstance at call time, like teamInfoProvider.
        val representationStyleProvider: RepresentationStyleProvider = AppInstance.representationStyleProvider
        // The deleted-documents use cases are resolved last and passed last, in the same order as
        // in the constructor call.
        val fdduc: FetchDeletedDocumentsUseCase = provider.instance()
        val pdduc: PermanentlyDeleteDocumentsUseCase = provider.instance()
        val rdduc: RestoreDeletedDocumentsUseCase = provider.instance()
        // Arguments are passed by position, so this order must match the constructor's parameters.
        // fcuc is the conversation use case and fcomuc the company one.
        return ConversationDocViewModel(
            fcduc,
            rsduc,
            fcuc,
            mcruc,
            sduc,
            teamInfoProvider,
            dduc,
            ftbiuc,
            fcomuc,
            ffbuc,
            fssuc,
            dsuc,
            shuc,
            representationStyleProvider,
            fdduc,
            pdduc,
            rdduc
        )
    }
}
