/*
 * Hand-builds the Kodein binding that supplies DynamicActionProvider, building it from
 * collaborators looked up in the container. An instance takes a DI.Builder and acts as a
 * no-argument function, so the builder can invoke it to obtain a binding. That binding is a
 * Singleton whose scope and context settings come from the builder, and whose type token comes
 * from DynamicActionProviderTypeReference. The container runs the creation lambda to build the
 * provider, resolving a deep-link handler, an action handler provider, a condition service, a
 * config provider and seventeen action creators. The file-level suppression lets the code
 * reference Kodein declarations that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.deeplinks.DeepLinkHandler
import io.dorbenor.shared.domain.dynamicActions.creators.async.ArchiveActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.BeAHeroActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.CompanyServicesActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.DeleteActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.ExportTypeDorbenorSpaceActionCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.DorbenorBoxActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.DorbenorPayActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.ForeignAccountConversationActionCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.ForeignAccountTaskActionCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.NewDocumentReminderActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.PayActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.RescanActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.RevisionLockActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.SetExpiryDateActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.ShareActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.TaxAccountExportActionCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.UnarchiveActionAsyncCreator
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.generic
import org.kodein.type.typeToken

/**
 * The builder is kept as a reference and read only when invoke runs, so the binding takes the
 * scope, context type and explicit-context flag the builder holds at that moment. The cast on the
 * type token is unchecked: it relies on DynamicActionProviderTypeReference's superType describing
 * DynamicActionProvider, and GenericJVMTypeTokenDelegate pairs that token with the raw class.
 * Passing a null refMaker leaves the choice of reference holder to Kodein.
 */
internal class DynamicActionProviderBindingFactory(private val builder: DI.Builder) :
    () -> DIBinding<*, *, DynamicActionProvider> {

    // Synchronized singleton binding that resolves every dependency from the direct DI.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): DIBinding<*, *, DynamicActionProvider> = Singleton(
        scope = builder.scope,
        contextType = builder.contextType,
        explicitContext = builder.explicitContext,
        createdType = GenericJVMTypeTokenDelegate(
            typeToken(DynamicActionProviderTypeReference().superType) as JVMTypeToken<DynamicActionProvider>,
            DynamicActionProvider::class.java
        ),
        refMaker = null,
        sync = true
    ) {
        // All collaborators are resolved inside the creation lambda, not when the binding is
        // registered, so each needs a binding of exactly the requested type by the time the
        // provider is first retrieved. If one is missing, that first retrieval fails. With sync
        // set to true, concurrent first requests are meant to end up with a single provider per
        // scope.
        DynamicActionProvider(
            deepLinkHandler = directDI.Instance(generic<DeepLinkHandler>()),
            dynamicActionHandlerProvider = directDI.Instance(generic<DynamicActionHandlerAsyncProvider>()),
            conditionService = directDI.Instance(generic<DynamicActionConditionService>()),
            configProvider = directDI.Instance(generic<ApplicationConfigProvider>()),
            beAHeroCreator = directDI.Instance(generic<BeAHeroActionAsyncCreator>()),
            reminderCreator = directDI.Instance(generic<NewDocumentReminderActionAsyncCreator>()),
            shareCreator = directDI.Instance(generic<ShareActionAsyncCreator>()),
            dorbenorBoxCreator = directDI.Instance(generic<DorbenorBoxActionAsyncCreator>()),
            foreignAccountConversationCreator = directDI.Instance(generic<ForeignAccountConversationActionCreator>()),
            exportTypeDorbenorSpaceActionCreator = directDI.Instance(generic<ExportTypeDorbenorSpaceActionCreator>()),
            foreignAccountTaskActionCreator = directDI.Instance(generic<ForeignAccountTaskActionCreator>()),
            payActionAsyncCreator = directDI.Instance(generic<PayActionAsyncCreator>()),
            deleteActionAsyncCreator = directDI.Instance(generic<DeleteActionAsyncCreator>()),
            archiveActionAsyncCreator = directDI.Instance(generic<ArchiveActionAsyncCreator>()),
            unarchiveActionAsyncCreator = directDI.Instance(generic<UnarchiveActionAsyncCreator>()),
            setExpiryDateActionAsyncCreator = directDI.Instance(generic<SetExpiryDateActionAsyncCreator>()),
            rescanActionAsyncCreator = directDI.Instance(generic<RescanActionAsyncCreator>()),
            revisionLockActionAsyncCreator = directDI.Instance(generic<RevisionLockActionAsyncCreator>()),
            companyServicesAsyncCreator = directDI.Instance(generic<CompanyServicesActionAsyncCreator>()),
            dorbenorPayActionAsyncCreator = directDI.Instance(generic<DorbenorPayActionAsyncCreator>()),
            taxAccountExportActionCreator = directDI.Instance(generic<TaxAccountExportActionCreator>())
        )
    }
}
