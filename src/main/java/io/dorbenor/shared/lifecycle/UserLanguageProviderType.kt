/*
 * Subclassing TypeReference records UserLanguageProvider as a runtime type token for Kodein
 * binding lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.i18n.UserLanguageProvider

import org.kodein.type.TypeReference

class UserLanguageProviderType : TypeReference<UserLanguageProvider>()
