@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.ForeignAccountConversationActionCreator
import org.kodein.type.TypeReference

/**
 * superType yields ForeignAccountConversationActionCreator, the type this singleton is registered
 * under.
 */
class ForeignAccountConversationActionCreatorTypeReference : TypeReference<ForeignAccountConversationActionCreator>()
