/*
 * Builds a BoxDetailViewModel from five use cases, each fetched from the Kodein container that the
 * binding hands in. Every lookup follows one pattern: a TypeReference subclass gives the full
 * generic type, that type and the raw class are wrapped into a JVM type token, and
 * directDI.Instance resolves it with no tag. The lookups do not depend on one another, and their
 * results go to the constructor by position. A lookup with no matching binding fails inside the
 * container, before any view model is built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.dorbenorBox.DeleteDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchBoxRemovalHistoryUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveFromDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.VerifyDorbenorBoxQRCodeUseCase
import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxDetailViewModel
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

// Provider binding that resolves each use case from the DI container and builds the view model.
@Suppress("UNCHECKED_CAST")
internal object BoxDetailViewModelProvider : (NoArgBindingDI<out Any>) -> BoxDetailViewModel {
    /**
     * Each call repeats all five lookups and returns a new BoxDetailViewModel, so the use case
     * instances it gets are whatever the container's own bindings give.
     */
    override fun invoke(provider: NoArgBindingDI<out Any>): BoxDetailViewModel {
        val ffbuc: FetchDorbenorBoxUseCase = with(provider) {
            // typeToken returns an untyped token, hence the unchecked cast to the use case's
            // JVMTypeToken; the null second argument means no tag, so only an untagged binding for
            // this type matches.
            val useCase = directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(FetchDorbenorBoxUseCaseTypeReference().superType) as JVMTypeToken<FetchDorbenorBoxUseCase>,
                    FetchDorbenorBoxUseCase::class.java
                ),
                null
            )
            return@with useCase
        }
        // Same lookup as above, keyed on RemoveFromDorbenorBoxUseCase.
        val rffbuc: RemoveFromDorbenorBoxUseCase = with(provider) {
            val useCase = directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(RemoveFromDorbenorBoxUseCaseTypeReference().superType) as JVMTypeToken<RemoveFromDorbenorBoxUseCase>,
                    RemoveFromDorbenorBoxUseCase::class.java
                ),
                null
            )
            return@with useCase
        }
        // Same lookup, keyed on DeleteDorbenorBoxUseCase.
        val dfbuc: DeleteDorbenorBoxUseCase = with(provider) {
            val useCase = directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(DeleteDorbenorBoxUseCaseTypeReference().superType) as JVMTypeToken<DeleteDorbenorBoxUseCase>,
                    DeleteDorbenorBoxUseCase::class.java
                ),
                null
            )
            return@with useCase
        }
        // Same lookup, keyed on VerifyDorbenorBoxQRCodeUseCase.
        val vfbqrcuc: VerifyDorbenorBoxQRCodeUseCase = with(provider) {
            val useCase = directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(VerifyDorbenorBoxQRCodeUseCaseTypeReference().superType) as JVMTypeToken<VerifyDorbenorBoxQRCodeUseCase>,
                    VerifyDorbenorBoxQRCodeUseCase::class.java
                ),
                null
            )
            return@with useCase
        }
        // Same lookup, keyed on FetchBoxRemovalHistoryUseCase.
        val fbrhuc: FetchBoxRemovalHistoryUseCase = with(provider) {
            val useCase = directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(FetchBoxRemovalHistoryUseCaseTypeReference().superType) as JVMTypeToken<FetchBoxRemovalHistoryUseCase>,
                    FetchBoxRemovalHistoryUseCase::class.java
                ),
                null
            )
            return@with useCase
        }
        // Reached only when all five lookups have succeeded; the arguments are positional and must
        // follow the constructor's parameter order.
        return BoxDetailViewModel(ffbuc, rffbuc, dfbuc, vfbqrcuc, fbrhuc)
    }
}
