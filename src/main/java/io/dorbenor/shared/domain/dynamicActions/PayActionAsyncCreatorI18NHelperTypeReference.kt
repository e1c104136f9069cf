/*
 * Supplies I18NHelper's type, via superType, as the Pay factory's first lookup key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.i18n.I18NHelper
import org.kodein.type.TypeReference

class PayActionAsyncCreatorI18NHelperTypeReference : TypeReference<I18NHelper>()
