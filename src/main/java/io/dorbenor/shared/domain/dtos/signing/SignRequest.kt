/*
 * Carries the data for a signing request: the conversation, the requested task, the final actions,
 * the composed result and optional signers, metadata and timestamps. The class can be decoded
 * directly through kotlinx.serialization. It can also be built from a ConversationInterface, in
 * which case the public constructor passes through the private one to fill in the
 * conversation-derived fields.
 */
package io.dorbenor.shared.domain.dtos.signing

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.ConversationHelper
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.FinalRequestedAction
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer
import io.dorbenor.shared.serialization.serializer.communication.RequestActionMessageSerializer

import kotlinx.serialization.Serializable

/**
 * Task, result and resultTimestamp use custom serializers. Properties with defaults may be missing
 * when decoding and take their default values, while the others must be present.
 */
@Serializable
data class SignRequest(
    val conversationId: String,
    @Serializable(with = RequestActionMessageSerializer::class)
    val task: RequestActionMessageDTO,
    val finalRequestedActions: List<FinalRequestedAction>,
    @Serializable(with = ComposedAttributeSerializer::class)
    val result: BaseComposedAttribute,
    val endStepKey: String? = null,
    val topic: String? = null,
    val resultSenderName: String,

    val metaInformation: Map<String, String>? = null,
    val signers: List<Signer> = listOf(),
    val sessionId: String? = null,

    @Serializable(with = DateTimeSerializer::class)
    val resultTimestamp: DateTime? = null,

    val companyId: String? = null
) {

    /**
     * The six positional arguments match only the private constructor, so conversation.ask()
     * supplies the ConversationHelper that it reads.
     */
    constructor(
        conversation: ConversationInterface,
        task: RequestActionMessageDTO,
        finalRequestedActions: List<FinalRequestedAction>,
        result: BaseComposedAttribute,
        endStepKey: String,
        resultSenderName: String
    ) : this(conversation.ask(), task, finalRequestedActions, result, endStepKey, resultSenderName)

    /**
     * Named arguments are needed because topic sits between endStepKey and resultSenderName. Topic
     * and sessionId stay null and signers stays empty, while resultTimestamp is set to the current
     * time.
     */
    private constructor(
        conversationHelper: ConversationHelper,
        task: RequestActionMessageDTO,
        finalRequestedActions: List<FinalRequestedAction>,
        result: BaseComposedAttribute,
        endStepKey: String?,
        resultSenderName: String
    ) : this(
        conversationHelper.conversation.publicId,
        task,
        finalRequestedActions,
        result,
        endStepKey,
        resultSenderName = resultSenderName,
        metaInformation = conversationHelper.getMetaInformationWithAdditionalVariableKeys(),
        resultTimestamp = DateTime.now(),
        companyId = conversationHelper.conversation.companyId
    )

}
