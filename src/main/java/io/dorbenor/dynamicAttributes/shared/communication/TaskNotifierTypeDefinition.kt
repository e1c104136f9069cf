/*
 * Defines the fields of a task notifier and combines them into TASK_NOTIFIER_TYPE, the element
 * type of MessageAttributes.TASK_NOTIFIERS. NOTIFIER_TYPE holds a TaskNotifierType as an
 * ENUMERATION value. The chat message, email template and module id are text, and delay is an
 * integer.
 */
package io.dorbenor.dynamicAttributes.shared.communication

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType

object TaskNotifierTypeDefinition {
    val NOTIFIER_TYPE = DynamicValueType
        .Companion
        .create("notifierType")
        .ofValueType(AttributeValueType.ENUMERATION).build<TaskNotifierType>()
    val CHAT_MESSAGE = DynamicValueType.Companion.create("chatMessage").ofValueType(AttributeValueType.TEXT).build<String>()
    val EMAIL_TEMPLATE = DynamicValueType.Companion.create("emailTemplate").ofValueType(AttributeValueType.TEXT).build<String>()
    val MODULE_ID = DynamicValueType.Companion.create("moduleId").ofValueType(AttributeValueType.TEXT).build<String>()
    val DELAY =
        DynamicValueType.Companion.create("delay").ofValueType(AttributeValueType.INTEGER).build<Int>()
    /**
     * The composition lists all five fields for every notifier. This definition does not fix which
     * of chatMessage, emailTemplate or moduleId goes with a given NOTIFIER_TYPE.
     */
    val TASK_NOTIFIER_TYPE: DynamicCompositionType<ComposedAttribute> = DynamicCompositionType
        .Companion
        .create("task-notifier-type")
        .composedOf(
            NOTIFIER_TYPE,
            CHAT_MESSAGE,
            EMAIL_TEMPLATE,
            MODULE_ID,
            DELAY
        )
        .build()
}
