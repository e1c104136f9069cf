/*
 * Supplies a kotlinx serializer for Role that encodes constants by name, built with the library's
 * internal enum-serializer factory, which the file-level suppressions and opt-in make reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

internal class RoleSerializerProvider : () -> KSerializer<Role> {
    override fun invoke(): KSerializer<Role> {
        return createSimpleEnumSerializer(
            "io.dorbenor.shared.domain.dtos.communication.Role",
            Role.values()
        )
    }
}
