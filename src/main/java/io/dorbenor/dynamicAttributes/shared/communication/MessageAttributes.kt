/*
 * Declares the attribute keys for messages and tasks: BPMN text to use when a task is created or
 * finished, a list of task notifiers, and an automation's id, name and process id. Each key is
 * built once as a property of this object, so every caller shares the same key instance. The
 * dotted names group the keys under "task." and "automation.".
 */
package io.dorbenor.dynamicAttributes.shared.communication

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType

object MessageAttributes {

    val BPMN_ON_TASK_CREATION_TYPE =
        DynamicValueType.Companion.create("task.oncreate.bpmn").ofValueType(AttributeValueType.TEXT).build<String>()
    val BPMN_ON_TASK_FINISH_TYPE =
        DynamicValueType.Companion.create("task.onfinish.bpmn").ofValueType(AttributeValueType.TEXT).build<String>()
    /**
     * Unlike the text keys, this is a list whose elements follow
     * TaskNotifierTypeDefinition.TASK_NOTIFIER_TYPE, so each element is a ComposedAttribute.
     */
    val TASK_NOTIFIERS: DynamicListType<ComposedAttribute> = DynamicValueType
        .Companion
        .create("task.notifiers")
        .ofDynamicListType(TaskNotifierTypeDefinition.TASK_NOTIFIER_TYPE)
        .build()

    val AUTOMATION_ID = DynamicValueType.Companion.create("automation.id").ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val AUTOMATION_NAME =
        DynamicValueType.Companion.create("automation.name").ofValueType(AttributeValueType.TEXT).build<String>()

    val AUTOMATION_PROCESS_ID = DynamicValueType.Companion.create("automation.process.id")
        .ofValueType(AttributeValueType.TEXT).build<String>()
}
