@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.NewDocumentReminderActionAsyncCreator
import org.kodein.type.TypeReference

/**
 * Reference type for the [NewDocumentReminderActionAsyncCreator]
 */
class NewDocumentReminderActionAsyncCreatorTypeReference : TypeReference<NewDocumentReminderActionAsyncCreator>()
