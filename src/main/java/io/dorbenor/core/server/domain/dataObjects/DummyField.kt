/*
 * Serializable entity field that carries only a server path.
 */
package io.dorbenor.core.server.domain.dataObjects

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
data class DummyField(override val serverPath: String) : EntityField
