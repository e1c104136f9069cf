/*
 * Builds an InboxViewModel from eight document, tag, account and redeem-link use cases, each
 * pulled from the Kodein container that the binding passes in. Every use case is found the same
 * way: its TypeReference subclass gives the full generic type, which is joined with the raw class
 * into a JVM type token and resolved by directDI.Instance with no tag. The eight lookups run in
 * sequence but do not depend on each other, so reordering them changes nothing except which
 * missing binding is reported first. Their results go to the constructor by position, after every
 * lookup has returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchRedeemLinkUseCase
import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchFailedUploadsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchUnarchivedDocsUseCase
import com.dorbenor.shared.clients.domain.documents.ResetUploadErrorUseCase
import com.dorbenor.shared.clients.domain.tags.AddNewTagUseCase
import com.dorbenor.shared.clients.presentation.viewModels.documents.InboxViewModel
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

// Provider binding that resolves each use case from the DI container and builds the view model.
@Suppress("UNCHECKED_CAST")
internal object InboxViewModelProvider : (NoArgBindingDI<out Any>) -> InboxViewModel {
    /**
     * Each call performs all eight lookups again and returns a new InboxViewModel, so whether the
     * use cases are shared across view models depends only on how the container binds them.
     */
    override fun invoke(provider: NoArgBindingDI<out Any>): InboxViewModel {
        val dduc: DeleteDocumentUseCase = with(provider) {
            // The cast is unchecked because typeToken returns an untyped token; null as the tag
            // means only an untagged DeleteDocumentUseCase binding can satisfy this lookup.
            val useCase = directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(DeleteDocumentUseCaseTypeReference().superType) as JVMTypeToken<DeleteDocumentUseCase>,
                    DeleteDocumentUseCase::class.java
                ),
                null
            )
            return@with useCase
        }
        // Same lookup pattern, keyed on FetchUnarchivedDocsUseCase through its TypeReference.
        val fuduc: FetchUnarchivedDocsUseCase = with(provider) {
            val useCase = directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(FetchUnarchivedDocsUseCaseTypeReference().superType) as JVMTypeToken<FetchUnarchivedDocsUseCase>,
                    FetchUnarchivedDocsUseCase::class.java
                ),
                null
            )
            return@with useCase
        }
        // Same lookup pattern, keyed on FetchFailedUploadsUseCase.
        val ffuuc: FetchFailedUploadsUseCase = with(provider) {
            val useCase = directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(FetchFailedUploadsUseCaseTypeReference().superType) as JVMTypeToken<FetchFailedUploadsUseCase>,
                    FetchFailedUploadsUseCase::class.java
                ),
                null
            )
            return@with useCase
        }
        // Same lookup pattern, keyed on ActivationEmailUseCase from the conversation domain.
        val aeuc: ActivationEmailUseCase = with(provider) {
            val useCase = directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(ActivationEmailUseCaseTypeReference().superType) as JVMTypeToken<ActivationEmailUseCase>,
                    ActivationEmailUseCase::class.java
                ),
                null
            )
            return@with useCase
        }
        // Same lookup pattern, keyed on AddNewTagUseCase from the tags domain.
        val antuc: AddNewTagUseCase = with(provider) {
            val useCase = directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(AddNewTagUseCaseTypeReference().superType) as JVMTypeToken<AddNewTagUseCase>,
                    AddNewTagUseCase::class.java
                ),
                null
            )
            return@with useCase
        }
        // Same lookup pattern, keyed on FetchRedeemLinkUseCase from the companies domain.
        val frluc: FetchRedeemLinkUseCase = with(provider) {
            val useCase = directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(FetchRedeemLinkUseCaseTypeReference().superType) as JVMTypeToken<FetchRedeemLinkUseCase>,
                    FetchRedeemLinkUseCase::class.java
                ),
                null
            )
            return@with useCase
        }
        // Same lookup pattern, keyed on EditDocumentUseCase.
        val educ: EditDocumentUseCase = with(provider) {
            val useCase = directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(EditDocumentUseCaseTypeReference().superType) as JVMTypeToken<EditDocumentUseCase>,
                    EditDocumentUseCase::class.java
                ),
                null
            )
            return@with useCase
        }
        // Same lookup pattern, keyed on ResetUploadErrorUseCase; its TypeReference class comes
        // after this provider in the package.
        val rueuc: ResetUploadErrorUseCase = with(provider) {
            val useCase = directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(ResetUploadErrorUseCaseTypeReference().superType) as JVMTypeToken<ResetUploadErrorUseCase>,
                    ResetUploadErrorUseCase::class.java
                ),
                null
            )
            return@with useCase
        }
        // Runs only once all eight lookups have succeeded, so a lookup failure leaves no partly
        // built view model; the arguments follow the constructor's parameter order.
        return InboxViewModel(dduc, fuduc, ffuuc, aeuc, antuc, frluc, educ, rueuc)
    }
}
