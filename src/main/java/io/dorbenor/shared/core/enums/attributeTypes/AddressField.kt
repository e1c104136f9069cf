/*
 * Names address fields with their server paths and overrides only serverPath of EntityField.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
enum class AddressField(override val serverPath: String) : EntityField {
    FULL_NAME("fullName"),
    SECOND_LINE("secondLine"),
    /**
     * ADDRESS__ constants still map to bare names such as "street", without the prefix.
     */
    ADDRESS__STREET("street"),
    ADDRESS__ZIP_CODE("zipCode"),
    ADDRESS__CITY("city"),
    ADDRESS__STATE("state"),
    ADDRESS__COUNTRY("country"),
    ADDRESS__COUNTRY_LOCALE("countryLocale");
}
