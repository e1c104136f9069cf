/*
 * Builds a DocumentsViewModel as a Kodein no-argument binding. It resolves eleven use cases from
 * the binding's direct DI, one at a time. Each lookup uses a type token built from a matching
 * TypeReference subclass plus the raw class. The representation style provider is read from
 * AppInstance instead of DI. Every lookup runs again on each invoke, so the view model gets
 * whatever instances the container's bindings supply at that moment. All values then go
 * positionally into the constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase
import com.dorbenor.shared.clients.domain.documents.FetchAllDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDeletedDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchSearchSuggestionsUseCase
import com.dorbenor.shared.clients.domain.documents.PermanentlyDeleteDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.RestoreDeletedDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.SearchHistoryUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.tags.FetchTagByIdUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentsViewModel

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

// Provides a DocumentsViewModel; the representation style comes from AppInstance, all else from DI
internal object DocumentsViewModelFactory : (NoArgBindingDI<*>) -> DocumentsViewModel {
    /**
     * Each cast narrows a token of unknown type to a specific JVMTypeToken. Erasure means the cast
     * cannot be checked at runtime, so this warning is silenced for the whole method.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(provider: NoArgBindingDI<*>): DocumentsViewModel {
        // This is the pattern every lookup below repeats. The superType of a fresh TypeReference
        // subclass gives the full generic type, the raw class is passed alongside it, and a null
        // tag asks for the untagged binding. The reference and the class must name the same type
        // because the cast is unchecked.
        val fetchAllDocumentsUseCase =
            provider.directDI.Instance(
                tag = null,
                type = GenericJVMTypeTokenDelegate(
                    typeToken(FetchAllDocumentsUseCaseTypeReference().superType) as JVMTypeToken<FetchAllDocumentsUseCase>,
                    FetchAllDocumentsUseCase::class.java
                )
            )

        // Resolved the same way, with FetchSearchSuggestionsUseCaseTypeReference supplying the
        // type.
        val fetchSearchSuggestionsUseCase = provider.directDI.Instance(
            tag = null,
            type = GenericJVMTypeTokenDelegate(
                typeToken(FetchSearchSuggestionsUseCaseTypeReference().superType) as JVMTypeToken<FetchSearchSuggestionsUseCase>,
                FetchSearchSuggestionsUseCase::class.java
            )
        )

        // The search use case comes from its own TypeReference subclass, like the rest.
        val documentSearchUseCase = provider.directDI.Instance(
            tag = null,
            type = GenericJVMTypeTokenDelegate(
                typeToken(DocumentSearchUseCaseTypeReference().superType) as JVMTypeToken<DocumentSearchUseCase>,
                DocumentSearchUseCase::class.java
            )
        )

        // This does not go through DI. It reads the shared AppInstance property when invoke runs,
        // so each view model gets the value held at creation time.
        val representationStyleProvider = AppInstance.representationStyleProvider

        // Same lookup pattern, keyed on DeleteDocumentUseCase.
        val deleteDocumentUseCase = provider.directDI.Instance(
            tag = null,
            type = GenericJVMTypeTokenDelegate(
                typeToken(DeleteDocumentUseCaseTypeReference().superType) as JVMTypeToken<DeleteDocumentUseCase>,
                DeleteDocumentUseCase::class.java
            )
        )

        // Same lookup pattern, keyed on SearchHistoryUseCase.
        val searchHistoryUseCase = provider.directDI.Instance(
            tag = null,
            type = GenericJVMTypeTokenDelegate(
                typeToken(SearchHistoryUseCaseTypeReference().superType) as JVMTypeToken<SearchHistoryUseCase>,
                SearchHistoryUseCase::class.java
            )
        )

        // FetchTagByIdUseCase is resolved untagged, with its full type token.
        val fetchTagByIdUseCase = provider.directDI.Instance(
            tag = null,
            type = GenericJVMTypeTokenDelegate(
                typeToken(FetchTagByIdUseCaseTypeReference().superType) as JVMTypeToken<FetchTagByIdUseCase>,
                FetchTagByIdUseCase::class.java
            )
        )

        // FetchCompanyUseCase is resolved untagged, with its full type token.
        val fetchCompanyUseCase = provider.directDI.Instance(
            tag = null,
            type = GenericJVMTypeTokenDelegate(
                typeToken(FetchCompanyUseCaseTypeReference().superType) as JVMTypeToken<FetchCompanyUseCase>,
                FetchCompanyUseCase::class.java
            )
        )

        // FetchDorbenorBoxUseCase is resolved through its TypeReference subclass, whose own
        // comment names this lookup.
        val fetchDorbenorBoxUseCase = provider.directDI.Instance(
            tag = null,
            type = GenericJVMTypeTokenDelegate(
                typeToken(FetchDorbenorBoxUseCaseTypeReference().superType) as JVMTypeToken<FetchDorbenorBoxUseCase>,
                FetchDorbenorBoxUseCase::class.java
            )
        )

        // This is the first of three lookups whose results fill the last three constructor slots.
        val fetchDeletedDocumentsUseCase = provider.directDI.Instance(
          tag = null,
          type = GenericJVMTypeTokenDelegate(
              typeToken(FetchDeletedDocumentsUseCaseTypeReference().superType) as JVMTypeToken<FetchDeletedDocumentsUseCase>,
              FetchDeletedDocumentsUseCase::class.java
          )
        )

        // Same pattern, keyed on PermanentlyDeleteDocumentsUseCase.
        val permanentlyDeleteDocumentsUseCase = provider.directDI.Instance(
          tag = null,
          type = GenericJVMTypeTokenDelegate(
              typeToken(PermanentlyDeleteDocumentsUseCaseTypeReference().superType) as JVMTypeToken<PermanentlyDeleteDocumentsUseCase>,
              PermanentlyDeleteDocumentsUseCase::class.java
          )
        )

        // Same pattern, keyed on RestoreDeletedDocumentsUseCase, and it is the final dependency
        // resolved.
        val restoreDeletedDocumentsUseCase = provider.directDI.Instance(
          tag = null,
          type = GenericJVMTypeTokenDelegate(
              typeToken(RestoreDeletedDocumentsUseCaseTypeReference().superType) as JVMTypeToken<RestoreDeletedDocumentsUseCase>,
              RestoreDeletedDocumentsUseCase::class.java
          )
        )

        // The arguments are positional. When a dependency is added or removed, this order must be
        // kept in step with the DocumentsViewModel constructor's parameter list.
        return DocumentsViewModel(
            fetchAllDocumentsUseCase,
            fetchSearchSuggestionsUseCase,
            documentSearchUseCase,
            representationStyleProvider,
            deleteDocumentUseCase,
            searchHistoryUseCase,
            fetchTagByIdUseCase,
            fetchCompanyUseCase,
            fetchDorbenorBoxUseCase,
            fetchDeletedDocumentsUseCase,
            permanentlyDeleteDocumentsUseCase,
            restoreDeletedDocumentsUseCase,
        )
    }
}
