/*
 * Captures I18NHelper as a generic supertype for building a Kodein type token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.i18n.I18NHelper
import org.kodein.type.TypeReference

class I18NHelperInstanceTypeRef : TypeReference <I18NHelper>()
