@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.BeAHeroActionAsyncCreator
import org.kodein.type.TypeReference

/**
 * Reference type for the [BeAHeroActionAsyncCreator]
 */
class BeAHeroActionAsyncCreatorTypeReference : TypeReference<BeAHeroActionAsyncCreator>()
