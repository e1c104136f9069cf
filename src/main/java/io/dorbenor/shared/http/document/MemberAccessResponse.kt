/*
 * Reply of the member-access check, with separate read and write permission flags.
 */
package io.dorbenor.shared.http.document

import kotlinx.serialization.Serializable

@Serializable
data class MemberAccessResponse(
    val readAccess: Boolean,
    val writeAccess: Boolean
)
