package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.shared.domain.dynamicActions.creators.async.NewDocumentReminderActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.ShareActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.handlers.DeepLinkActionHandler
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * The dynamic actions: their handlers, their creators and the provider that runs them. The default
 * attribute source is set before any binding. The block runs again each time the module is
 * imported into a DI container. Arguments come from instance(), so each constructor parameter type
 * must be bound in the enclosing DI, or retrieval fails.
 */
val dynamicActionModule = DI.Module(
	name = "DynamicActionModule",
	init = {
		AttributeSource.default = AttributeSource.USER

		bind {
			// Built lazily on first request, then reused by every caller.
			singleton {
				DeepLinkActionHandler(
					instance(),
					instance()
				)
			}
		}
		bind(createBinding = AddToConversationWithSettingsAsyncHandlerBinding(this))
		bind(createBinding = PaymentActionHandlerBinding(this))
		bind(createBinding = ArchiveActionHandlerBinding(this))
		bind(createBinding = UnarchiveActionHandlerBinding(this))
		bind(createBinding = DynamicActionHandlerAsyncProviderBinding(this))
		bind(createBinding = DynamicActionConditionServiceBinding(this))
		bind(createBinding = DynamicActionProviderBindingFactory(this))

		bind(createBinding = BeAHeroActionAsyncCreatorBinding(this))
		bind {
			singleton {
				NewDocumentReminderActionAsyncCreator(
					instance(),
					instance(),
				)
			}
		}
		bind {
			singleton {
				ShareActionAsyncCreator(
					instance(),
					instance(),
					instance(),
				)
			}
		}
		bind(createBinding = DorbenorBoxActionAsyncCreatorBinding(this))
		bind(createBinding = ForeignAccountConversationActionCreatorBinding(this))
		bind(createBinding = ExportTypeDorbenorSpaceActionCreatorBinding(this))
		bind(createBinding = ForeignAccountTaskActionCreatorBinding(this))
		bind(createBinding = PayActionAsyncCreatorBinding(this))
		bind(createBinding = DeleteActionAsyncCreatorBinding(this))
		bind(createBinding = ArchiveActionAsyncCreatorBinding(this))
		bind(createBinding = UnarchiveActionAsyncCreatorBinding(this))
		bind(createBinding = SetExpiryDateActionAsyncCreatorBinding(this))
		bind(createBinding = RescanActionAsyncCreatorBinding(this))
		bind(createBinding = RevisionLockActionAsyncCreatorBinding(this))
		bind(createBinding = CompanyServicesActionAsyncCreatorBinding(this))
		bindDorbenorPayActionAsyncCreator()
		bindTaxAccountExportActionCreator()
	}
)
