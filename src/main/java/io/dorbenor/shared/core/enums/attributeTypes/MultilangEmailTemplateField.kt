/*
 * Maps multilingual email template fields to the server-side path strings that queries use, one
 * enum constant per path.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
enum class MultilangEmailTemplateField(override val serverPath: String) : EntityField {
    TEMPLATE_ID("templateId"),
    EMAIL_ID("emailId"),
    DEFAULT_LANGUAGE("defaultLanguage"),
    PUBLIC_TEMPLATE("publicTemplate"),
    EMAIL_TEMPLATES("emailTemplates")
}
