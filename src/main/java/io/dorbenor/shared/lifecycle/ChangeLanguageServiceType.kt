/*
 * Subclassing TypeReference turns ChangeLanguageService into a type token for Kodein retrieval.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.language.ChangeLanguageService

import org.kodein.type.TypeReference

class ChangeLanguageServiceType : TypeReference<ChangeLanguageService>()
