/*
 * Declares a foreign account setting that exposes only its composed attributes.
 */
package io.dorbenor.shared.domain.dtos.company.interfaces

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute

interface ForeignAccountSettingInterface {
    val attributes: BaseComposedAttribute
}
