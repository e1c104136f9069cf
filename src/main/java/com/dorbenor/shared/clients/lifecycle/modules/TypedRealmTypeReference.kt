@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import io.realm.kotlin.TypedRealm
import org.kodein.type.TypeReference

// Captures the generic type of TypedRealm for Kodein instance lookups.
class TypedRealmTypeReference : TypeReference<TypedRealm>()
