package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.DocTaxExportUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Implements the builder function type so an instance can be passed wherever a DI.Builder block is
 * accepted.
 */
internal class DocumentUseCasesModuleBindings : (DI.Builder) -> Unit {
    /**
     * Kodein throws on a second binding for the same type unless overriding is allowed, so each
     * use case may be bound in only one of these helpers or inline blocks.
     */
    override fun invoke(builder: DI.Builder) = with(builder) {
        with(DocumentUseCasesBinding1(this)) { bindUseCases() }
        with(DocumentUseCasesBinding2(this)) { bindUseCases() }
        with(DocumentUseCasesBinding3(this)) { bindUseCases() }
        with(DocumentUseCasesBinding4(this)) { bindUseCases() }
        with(DocumentUseCasesBinding5(this)) { bindUseCases() }
        with(DocumentUseCasesBinding6(this)) { bindUseCases() }
        with(DocumentUseCasesBinding7(this)) { bindUseCases() }

        // instance() is resolved on first retrieval, so the binding it needs may be declared
        // anywhere in the container.
        bind { singleton { DeleteDocumentUseCase(instance()) } }
        // The AppInstance properties are read only when this singleton is first retrieved, not at
        // bind time, so AppInstance must be set up by then. Later changes to those properties are
        // not seen by the cached instance.
        bind { singleton { DocTaxExportUseCase(AppInstance.apiCallHelper.taxesAccountApi, AppInstance.syncStatusProvider, AppInstance.networkStatusProvider) } }

        with(DocumentUseCasesBinding10(this)) { bindUseCases() }
        with(DocumentUseCasesBinding11(this)) { bindUseCases() }
        with(DocumentUseCasesBinding12(this)) { bindUseCases() }
        with(DocumentUseCasesBinding13(this)) { bindUseCases() }
        with(DocumentUseCasesBinding14(this)) { bindUseCases() }
        with(DocumentUseCasesBinding15(this)) { bindUseCases() }
        with(DocumentUseCasesBinding16(this)) { bindUseCases() }
        with(DocumentUseCasesBinding17(this)) { bindUseCases() }
        with(DocumentUseCasesBinding18(this)) { bindUseCases() }
        with(DocumentUseCasesBinding19(this)) { bindUseCases() }
        with(DocumentUseCasesBinding20(this)) { bindUseCases() }
        with(DocumentUseCasesBinding21(this)) { bindUseCases() }
        with(DocumentUseCasesBinding22(this)) { bindUseCases() }
        with(DocumentUseCasesBinding23(this)) { bindUseCases() }
        with(DocumentUseCasesBinding24(this)) { bindUseCases() }
        with(DocumentUseCasesBinding25(this)) { bindUseCases() }
        with(DocumentUseCasesBinding26(this)) { bindUseCases() }
        with(DocumentUseCasesBinding27(this)) { bindUseCases() }
        with(DocumentUseCasesBinding28(this)) { bindUseCases() }
        with(DocumentUseCasesBinding29(this)) { bindUseCases() }
        with(DocumentUseCasesBinding30(this)) { bindUseCases() }
        with(DocumentUseCasesBinding31(this)) { bindUseCases() }
        with(DocumentUseCasesBinding32(this)) { bindUseCases() }
        with(DocumentUseCasesBinding33(this)) { bindUseCases() }
        with(DocumentUseCasesBinding34(this)) { bindUseCases() }
        with(DocumentUseCasesBinding35(this)) { bindUseCases() }
        with(DocumentUseCasesBinding36(this)) { bindUseCases() }
        with(DocumentUseCasesBinding37(this)) { bindUseCases() }
        with(DocumentUseCasesBinding38(this)) { bindUseCases() }
        with(DocumentUseCasesBinding39(this)) { bindUseCases() }
        with(DocumentUseCasesBinding40(this)) { bindUseCases() }
        with(DocumentUseCasesBinding41(this)) { bindUseCases() }
        with(DocumentUseCasesBinding42(this)) { bindUseCases() }
    }
}
