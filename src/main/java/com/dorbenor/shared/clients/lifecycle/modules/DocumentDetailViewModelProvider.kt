/*
 * Builds a DocumentDetailViewModel for a Kodein binding by pulling each of its twelve use-case
 * dependencies from the container. The object is itself a function from the binding context to the
 * view model, so it can be passed wherever Kodein expects a creation lambda. Every call to invoke
 * builds a new view model, while each use case is resolved through binding.directDI under whatever
 * scope it was bound with. If any of those use-case types has no binding, the lookup throws when
 * invoke runs, not when the module is declared.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase
import com.dorbenor.shared.clients.domain.companies.FetchTeamCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchAllConversationsWithDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.DocTaxExportUseCase
import com.dorbenor.shared.clients.domain.documents.DownloadPagesForDocEditUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchUnarchivedDocsUseCase
import com.dorbenor.shared.clients.domain.documents.RemoveDocTaxExportUseCase
import com.dorbenor.shared.clients.domain.documents.documentType.FetchAllDocumentTypeUseCase
import com.dorbenor.shared.clients.domain.documents.documentType.GetDocumentTypeSchemeUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchRemindersForDocumentUseCase
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * A stateless singleton, so the same object can serve any number of bindings or containers without
 * holding anything between calls.
 */
internal object DocumentDetailViewModelProvider : (NoArgBindingDI<Any>) -> DocumentDetailViewModel {
    override fun invoke(binding: NoArgBindingDI<Any>): DocumentDetailViewModel {
        // The arguments follow the constructor's parameter order, and each one is resolved by its
        // type alone with no tag. Adding a dependency therefore means adding a matching binding in
        // the container as well.
        return DocumentDetailViewModel(
                binding.directDI.instance<FetchDocumentUseCase>(),
                binding.directDI.instance<FetchTeamCompanyUseCase>(),
                binding.directDI.instance<FetchRemindersForDocumentUseCase>(),
                binding.directDI.instance<DeleteDocumentUseCase>(),
                binding.directDI.instance<DownloadPagesForDocEditUseCase>(),
                binding.directDI.instance<FetchUnarchivedDocsUseCase>(),
                binding.directDI.instance<RemoveDocTaxExportUseCase>(),
                binding.directDI.instance<DocTaxExportUseCase>(),
                binding.directDI.instance<FetchAccountStatusUseCase>(),
                binding.directDI.instance<GetDocumentTypeSchemeUseCase>(),
                binding.directDI.instance<FetchAllDocumentTypeUseCase>(),
                binding.directDI.instance<FetchAllConversationsWithDocumentUseCase>(),
        )
    }
}
