/*
 * Serializable metadata variant that carries an optional module identifier.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

@Serializable
class ModuleMetaData : AdditionalMetaData() {

    var moduleId: String? = null

}
