/*
 * Kodein TypeReference for NativeHandlerProvider; superType returns the type argument fixed by
 * this subclass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.handlers.NativeHandlerProvider
import org.kodein.type.TypeReference

class NativeHandlerProviderTypeRef : TypeReference<NativeHandlerProvider>()
