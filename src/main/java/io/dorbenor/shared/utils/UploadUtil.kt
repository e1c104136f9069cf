/*
 * Turns upload context into a flat string map of upload metadata. Each entry point fills an
 * UploadMetaDataBuilder with optional values, and build() writes only the non-null ones under each
 * field's serverPath key. The conversation's companyId becomes the charge company, and
 * chargeUserForUpload reads the same field to decide whether the user is charged.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestDocumentsMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.documents.DocumentEnhancementConfiguration
import io.dorbenor.shared.enums.attributeTypes.UploadMetaDataField.*
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper.Companion.verifyDocumentAction

object UploadUtil {
    /**
     * The type comes from the verified action's "type" parameter.
     */
    fun getUploadMetaDataFromTaskAndConversation(
        action: RequestedAction,
        conversation: ConversationDTO
    ) =
        UploadMetaDataBuilder()
            .type(verifyDocumentAction(action).actionParameters["type"])
            .documentEnhancementConfiguration(
                action.documentEnhancementConfiguration
            )
            .withChargeCompanyId(conversation.companyId).build()

    /**
     * Unlike the action overload, the type comes straight from the requested document, with no
     * verification call.
     */
    fun getUploadMetaDataFromTaskAndConversation(
        document: RequestDocumentsMessageDTO.RequestedDocument,
        conversation: ConversationDTO
    ) =
        UploadMetaDataBuilder()
            .type(document.type)
            .documentEnhancementConfiguration(
                document.documentEnhancementConfiguration
            )
            .withChargeCompanyId(conversation.companyId).build()

    fun getUploadMetadataFromConversation(conversation: ConversationDTO) =
        UploadMetaDataBuilder().withChargeCompanyId(conversation.companyId).build()

    /**
     * True only when companyId is null, which is the same case in which the maps built here carry
     * no charge company entry.
     */
    fun chargeUserForUpload(conversation: ConversationDTO) =
        conversation.companyId == null


    /**
     * Each fluent setter stores its argument and returns the same instance; usedLicense has no
     * setter and is read from its public property when build() runs.
     */
    class UploadMetaDataBuilder {
        var type: String? = null
        var documentEnhancementConfiguration: DocumentEnhancementConfiguration? = null
        var chargeCompanyId: String? = null
        var usedLicense: String? = null

        fun type(type: String?): UploadMetaDataBuilder {
            this.type = type
            return this
        }

        fun documentEnhancementConfiguration(
            documentEnhancementConfiguration: DocumentEnhancementConfiguration?
        ): UploadMetaDataBuilder {
            this.documentEnhancementConfiguration = documentEnhancementConfiguration
            return this
        }

        fun withChargeCompanyId(chargeCompanyId: String?): UploadMetaDataBuilder {
            this.chargeCompanyId = chargeCompanyId
            return this
        }

        /**
         * A new map is made on each call; for example, type "invoice" with a null company and no
         * enhancement configuration gives a single entry.
         */
        fun build(): Map<String, String> {
            val map = mutableMapOf<String, String>()
            type?.let { map[TASK_REQUESTED_DOCUMENT_TYPE.serverPath] = it }
            chargeCompanyId?.let { map[CHARGE_COMPANY_ID.serverPath] = it }
            usedLicense?.let { map[USED_LICENSE.serverPath] = it }

            // The three enhancement keys appear together or not at all, with the booleans as
            // "true" or "false" and the color mode as its enum constant name.
            documentEnhancementConfiguration?.let {
                map[ENHANCEMENT_CONFIGURATION_ADD_WATERMARK.serverPath] =
                    it.addWatermark.toString()
                map[ENHANCEMENT_CONFIGURATION_ALLOWED_COLOR_MODE.serverPath] =
                    it.allowedColorMode.name
                map[ENHANCEMENT_CONFIGURATION_FORBID_ENHANCEMENT.serverPath] =
                    it.forbidImageEnhancement.toString()
            }

            return map
        }
    }
}
