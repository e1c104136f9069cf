/*
 * Field types for an email provider connection: host, integer port, SSL and plain-auth flags,
 * provider name and mail kind. They are gathered in composingTypes under the concrete type
 * "emailProvider".
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.enums.MailType

object EmailProviderSchema {
    val HOST: DynamicValueType<String> = DynamicValueType.create("host")
        .ofValueType(AttributeValueType.TEXT)
        .build()

    val PORT: DynamicValueType<Int> = DynamicValueType.create("port")
        .ofValueType(AttributeValueType.INTEGER)
        .build()

    val SSL: DynamicValueType<Boolean> = DynamicValueType.create("ssl")
        .ofValueType(AttributeValueType.BOOLEAN)
        .build()

    val PROVIDER_NAME: DynamicValueType<String> = DynamicValueType.create("providerName")
        .ofValueType(AttributeValueType.TEXT)
        .build()

    /**
     * The only enumeration field here; it is stored as ENUMERATION but typed as MailType.
     */
    val MAIL_TYPE: DynamicValueType<MailType> = DynamicValueType.create("mailType")
        .ofValueType(AttributeValueType.ENUMERATION)
        .build()

    val DISABLE_PLAIN_AUTH: DynamicValueType<Boolean> = DynamicValueType.create("disablePlainAuth")
        .ofValueType(AttributeValueType.BOOLEAN)
        .build()

    /**
     * Order is host, port, ssl, provider name, mail type, plain-auth flag; every entry is declared
     * above, so none is null here.
     */
    val composingTypes = listOf(HOST, PORT, SSL, PROVIDER_NAME, MAIL_TYPE, DISABLE_PLAIN_AUTH)

    val concreteType = "emailProvider"
}
