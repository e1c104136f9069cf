package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.NewDocumentReminderActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.ShareActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.handlers.DeepLinkActionHandler
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Arguments come from instance(), so each constructor parameter type must be bound in the
 * enclosing DI, or retrieval fails.
 */
val dynamicActionModule = DI.Module(
	name = "DynamicActionModule",
	init = {
		bind {
			// Built lazily on first request, then reused by every caller.
			singleton {
				DeepLinkActionHandler(
					instance(),
					instance()
				)
			}
		}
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
	}
)
