/*
 * Maps each kind of entity to the kotlinx serializer and Kotlin class of its DTO, so code that
 * holds only an EntityType can decode the matching payload and check the resulting type. Each
 * constant is built from a serializer plus a KClass, both bounded by BaseDTO. Most constants use
 * the DTO's generated serializer(), while SETTING and FOREIGN_ACCOUNT pass hand-written serializer
 * objects instead.
 */
package io.dorbenor.shared.core

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.shared.domain.ExternalUrlConfigurationDTO
import io.dorbenor.shared.domain.automations.Automation
import io.dorbenor.shared.domain.dtos.AccountStatusDTO
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DeviceAccountDto
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.DocumentTypeApiDTO
import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.dorbenor.shared.domain.dtos.UserApiDTO
import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.domain.dtos.action.ActionGroupDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationTemplateDTO
import io.dorbenor.shared.domain.dtos.communication.MessageBundleDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.domain.dtos.company.email.MultilangEmailTemplateDTO
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.domain.limit.FeatureLicense
import io.dorbenor.shared.process.ServerProcess
import io.dorbenor.shared.serialization.serializer.foreignAccount.ForeignAccountPolymorphicSerializer
import io.dorbenor.shared.serialization.serializer.settings.SettingApiDTOSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlin.reflect.KClass

@Serializable
enum class EntityType(
    val serializer: KSerializer<out BaseDTO>,
    val clazz: KClass<out BaseDTO>
) {

    DOCUMENT(DocumentApiDTO.serializer(), DocumentApiDTO::class),
    TAG(TagApiDTO.serializer(), TagApiDTO::class),
    REMINDER(ReminderApiDTO.serializer(), ReminderApiDTO::class),
    COMPANY(CompanyApiDTO.serializer(), CompanyApiDTO::class),
    CONTACT(ContactApiDTO.serializer(), ContactApiDTO::class),
    USER(UserApiDTO.serializer(), UserApiDTO::class),
    /**
     * SETTING takes SettingApiDTOSerializer rather than a generated serializer, so its wire format
     * is whatever that object defines.
     */
    SETTING(SettingApiDTOSerializer, SettingApiDTO::class),
    /**
     * clazz names only ForeignAccountDTO here, while reading and writing are left to
     * ForeignAccountPolymorphicSerializer.
     */
    FOREIGN_ACCOUNT(ForeignAccountPolymorphicSerializer, ForeignAccountDTO::class),
    DEVICE(DeviceAccountDto.serializer(), DeviceAccountDto::class),
    DOCUMENT_TYPE_SCHEME(DocumentTypeSchemeDTO.serializer(), DocumentTypeSchemeDTO::class),
    DOCUMENT_TYPE(DocumentTypeApiDTO.serializer(), DocumentTypeApiDTO::class),
    DORBENOR_BOX(DorbenorBoxDTO.serializer(), DorbenorBoxDTO::class),
    ACCOUNT_STATUS(AccountStatusDTO.serializer(), AccountStatusDTO::class),
    CONVERSATION(ConversationDTO.serializer(), ConversationDTO::class),
    LICENSE(FeatureLicense.serializer(), FeatureLicense::class),
    COMPANY_SETTING(CompanyConnectionSettingDTO.serializer(), CompanyConnectionSettingDTO::class),
    MESSAGE_BUNDLE(MessageBundleDTO.serializer(), MessageBundleDTO::class),
    CONVERSATION_TEMPLATE(ConversationTemplateDTO.serializer(), ConversationTemplateDTO::class),
    MULTILANG_EMAIL_TEMPLATE(MultilangEmailTemplateDTO.serializer(), MultilangEmailTemplateDTO::class),
    /**
     * The constant's spelling is the encoded value, so any change to it also changes what gets
     * serialized.
     */
    EXTERANL_URL_CONFIGURATION(ExternalUrlConfigurationDTO.serializer(), ExternalUrlConfigurationDTO::class),
    ACTION_DESCRIPTION(ActionDescriptionDTO.serializer(), ActionDescriptionDTO::class),
    ACTION_GROUP(ActionGroupDTO.serializer(), ActionGroupDTO::class),
    SERVER_PROCESS(ServerProcess.serializer(), ServerProcess::class),
    /**
     * Any new constant needs a serializer and a class whose type extends BaseDTO, as the
     * constructor's out-projected parameter types require.
     */
    AUTOMATION(Automation.serializer(), Automation::class),
}
