/*
 * Runtime type token for I18NBackend, built by extending Kodein's TypeReference with compiler
 * visibility checks suppressed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.i18n.I18NBackend
import org.kodein.type.TypeReference

@Suppress("MatchingDeclarationName")
class CommonInstanceMakerI18NBackendTypeReference : TypeReference<I18NBackend>()
