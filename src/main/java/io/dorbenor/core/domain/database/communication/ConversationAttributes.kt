package io.dorbenor.core.domain.database.communication

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicSetType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType.BOOLEAN
import io.dorbenor.shared.domain.common.AttributeValueType.ENUMERATION
import io.dorbenor.shared.domain.common.AttributeValueType.INTEGER
import io.dorbenor.shared.domain.common.AttributeValueType.TEXT
import io.dorbenor.shared.domain.dtos.communication.ConversationStatus
import io.dorbenor.shared.domain.dtos.communication.Role

object ConversationAttributes {
    // state of the conversation
    @JvmField
    val STATE = DynamicValueType.create("state").ofValueType(ENUMERATION).serverOnly(true).build<ConversationStatus>()

    // user id of admin working on this conversation
    @JvmField
    val ADMIN_USER = DynamicValueType.create("adminUser").ofValueType(TEXT).serverOnly(true).build<String>()

    // number of documents given as a bonus
    @JvmField
    val BONUS_DOCUMENTS = DynamicValueType.create("bonusDocumentSum").ofValueType(INTEGER).serverOnly(true)
        .build<Int>()

    // used to link conversation with a digitized document
    @JvmField
    val DOCUMENT_ID = DynamicValueType.create("documentId").ofValueType(TEXT).serverOnly(true).build<String>()

    // used to link conversation with a order
    @JvmField
    val ORDER_ID = DynamicValueType.create("orderId").ofValueType(TEXT).serverOnly(true).build<String>()

    // used to store all documents IDs, which have been shared with the user in the conversation
    val SHARED_DOCUMENT_IDS =
        DynamicSetType.create("sharedDocumentIds").ofSetType(TEXT).serverOnly(true).build<String>()

    // used to store all task identifiers, linked to the conversation
    val TASK_IDENTIFIERS =
        DynamicSetType.create("taskIdentifiers").ofSetType(TEXT).serverOnly(true).build<String>()

    // used to store whether the conversation is accessible from within a facility
    @JvmField
    val PUBLIC_ACCESSIBLE_SPACE =
        DynamicValueType.create("publicAccessibleSpace").ofValueType(BOOLEAN).serverOnly(true)
            .build<Boolean>()

    // used to store whether there is private data linked to the conversation
    val HAS_PRIVATE_DATA =
        DynamicValueType.create("hasPrivateData").ofValueType(BOOLEAN).serverOnly(true).build<Boolean>()

    // used to store the permissions of a facility for this conversation
    val PERMISSIONS =
        DynamicSetType.create("permissions").ofSetType(TEXT).serverOnly(true).build<String>()

    // used to store whether this conversation has been read by the corresponding facility
    val READ =
        DynamicValueType.create("read").ofValueType(BOOLEAN).serverOnly(true).build<Boolean>()

    // used to store the role of a facility on a conversation
    val ROLE =
        DynamicValueType.create("role").ofValueType(ENUMERATION).serverOnly(true).build<Role>()
}
