/*
 * Collects the dynamic attribute keys of a foreign account as fields of one singleton, each
 * created by a builder chain that starts from a string name. Most are single TEXT values; the rest
 * use BOOLEAN, DATE_TIME, LONG, INTEGER, ENUMERATION, a set, a list or a composition. No key here
 * declares validators, so each is defined by its name, shape and Kotlin type alone.
 */
package io.dorbenor.dynamicAttributes.shared

import com.soywiz.klock.Date

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.EmailProvider
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.EmailProviderSchema
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType.Companion.create as dynamicComposition
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType.Companion.create as key
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.taxes.TaxService
import io.dorbenor.shared.enums.ExportAuthType

object ForeignAccountAttributes {
    val USERNAME = key("username")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()
    val PASSWORD = key("password")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()
    /**
     * Declared as plain TEXT, with no validator attached in this builder chain.
     */
    val URL = key("url")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()
    val ALLOW_INSECURE_SSL = key("allowInsecureSSL")
        .ofValueType(AttributeValueType.BOOLEAN)
        .build<Boolean>()
    /**
     * A set of TEXT rather than a list; build<String>() names the element type.
     */
    val SYNC_FOLDER = key("syncFolder")
        .ofSetType(AttributeValueType.TEXT)
        .build<String>()

    /**
     * Built differently from the rest: the composition's parts come from
     * EmailProviderSchema.composingTypes, and buildWrapped receives EmailProvider::class instead
     * of a type argument.
     */
    val EMAIL_PROVIDER = dynamicComposition("emailProvider")
        .composedOf(EmailProviderSchema.composingTypes)
        .buildWrapped(EmailProvider::class)
    val EMAIL = key("email")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()
    /**
     * DATE_TIME is paired with klock's Date as the Kotlin type.
     */
    val SYNC_FROM = key("syncFrom")
        .ofValueType(AttributeValueType.DATE_TIME)
        .build<Date>()

    val COMPANY_ID = key("companyId")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val CONVERSATION_KIND = key("conversationKind")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val EXPORT_ACTION_NAME = key("exportActionName")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val EXPORT_ACTION_DESCRIPTION = key("exportActionDescription")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val EXPORT_URL = key("exportUrl")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val EXPORT_MULTIPART_FILE_FIELD = key("exportMultipartFileField")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val EXPORT_MULTIPART_META_DATA_FIELD = key("exportMultipartMetaDataField")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    /**
     * ENUMERATION keys carry their enum in the type argument, here ExportAuthType; TAX_SERVICE
     * does the same with TaxService.
     */
    val EXPORT_AUTH_TYPE = key("exportAuthType")
        .ofValueType(AttributeValueType.ENUMERATION)
        .build<ExportAuthType>()

    val EXPORT_ACCOUNT_TEMPLATE = key("exportAccountTemplate")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    /**
     * This is the only list key in this object, and each condition is a TEXT element.
     */
    val EXPORT_ACTION_CONDITIONS = key("exportActionConditions")
        .ofListType(AttributeValueType.TEXT)
        .build<String>()

    val EXPORT_ACCOUNT_META_DATA_TEMPLATE = key("exportAccountMetaDataTemplate")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    /**
     * BOOLEAN maps to Boolean, as with ALLOW_INSECURE_SSL.
     */
    val OPEN_CONVERSATION_ON_EXPORT = key("openConversationOnExport")
        .ofValueType(AttributeValueType.BOOLEAN)
        .build<Boolean>()

    val SHOWN_AS_COMPANY_ID = key("shownAsCompanyId")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val THANK_YOU_MESSAGE_SENDER = key("thankYouMessageSender")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val EXPORT_CONVERSATION_TITLE = key("exportConversationTitle")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    /**
     * Uses LONG with Long, the only 64-bit number here; INTEGER keys such as
     * TAX_SERVICE_REVISION_LOCK_YEARS use Int.
     */
    val FELIX1_MANDATOR_ID = key("felix1MandatorId")
        .ofValueType(AttributeValueType.LONG)
        .build<Long>()

    val TASK_ID = key("taskId")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val CONVERSATION_TEMPLATE = key("conversationTemplate")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val SERVICE_ID = key("serviceId")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val VERIFICATION_INVITATION_ID = key("verificationInvitationId")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    /**
     * The key string is externalVerificationId, not the property name.
     */
    val EXTERNAL_VERIFICATION_MODULE_ID = key("externalVerificationId")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val DISCONNECT_TEMPLATE_ID = key("disconnectTemplateId")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val GROUP_ID = key("groupId")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val TAX_SERVICE = key("taxService")
        .ofValueType(AttributeValueType.ENUMERATION)
        .build<TaxService>()

    /**
     * INTEGER maps to Int, so values stay within the 32-bit range.
     */
    val TAX_SERVICE_REVISION_LOCK_YEARS = key("taxServiceRevisionLockYears")
        .ofValueType(AttributeValueType.INTEGER)
        .build<Int>()
}
