package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseSetAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseValueAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.SetAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.utils.SharedStringUtil

fun DynamicType<*>.isHidden(path: String): Boolean {
    return isHidden(SharedStringUtil.splitDottedPath(path))
}

/**
 * A type counts as hidden if it, or any composing type along the path, is hidden. An empty path
 * checks only this type. A path part with no matching composing type gives false.
 */
fun DynamicType<*>.isHidden(pathParts: List<String>): Boolean {
    if (this.hidden) {
        return true
    }

    if (this is DynamicCompositionType && pathParts.isNotEmpty()) {
        // Walks one level per part. For "a.b" it checks this type, then composing type "a" with
        // ["b"], then that type's composing type "b" with [].
        return this.getComposingType(pathParts[0])?.isHidden(pathParts.drop(1)) ?: false
    }

    return false
}

//TODO can this be better implemented?
fun BaseComposedAttribute.copy(actions: List<RequestedAction>): BaseComposedAttribute {
    return BaseComposedAttribute().also { copy ->
        copy.source = this.source
        // An action is skipped if its attribute is a NullAttribute or its copy is null because of
        // a hidden type. If two actions share a key, the later one wins.
        actions.forEach { action ->
            this.getAttribute(action.key).takeIf { it !is NullAttribute }?.let { attribute ->
                attribute.copy(action.fieldResponseType)?.let { copy.setAttribute(action.key, it) }
            }
        }
    }
}

fun Attribute?.copy(type: DynamicType<*>?): Attribute? {
    val attribute = this
    return when {
        // Null and NullAttribute come back as the same value, not rebuilt.
        attribute == null || attribute is NullAttribute -> attribute
        // This is checked before the composed branch, so a hidden type drops the whole subtree. A
        // null type means nothing is filtered at any level.
        type !== null && type.hidden -> null // filter out hidden attributes on copy
        attribute is ComposedAttribute -> {
            val result = BaseComposedAttribute(attribute.modified, source = attribute.source) {
                // each sub attribute is copied against its composing type of the target type, dropping those that end up null
                val subtypesTypes = type as? DynamicCompositionType
                // If the type is not a DynamicCompositionType, each child is copied against a null
                // type, so no hidden filtering happens below this point.
                val subAttributesHidden = attribute.attributesWithNullAttributes.map {
                    it.copy(attribute = it.attribute.copy(subtypesTypes?.getComposingType(it.name)))
                }
                subAttributesHidden.filter { it.attribute != null }.forEach {
                    setAttribute(it.name, it.attribute)
                }
            }
            result
        }
        attribute is ListAttribute -> BaseListAttribute(
            value = attribute.value,
            modified = attribute.modified,
            containedType = attribute.containedType
        ).also { it.source = attribute.source }
        attribute is SetAttribute -> BaseSetAttribute(
            value = attribute.value,
            modified = attribute.modified,
            containedType = attribute.containedType
        ).also { it.source = attribute.source }
        attribute is ValueAttribute -> BaseValueAttribute(
            value = attribute.value,
            modified = attribute.modified,
            type = attribute.type
        ).also { it.source = attribute.source }
        else -> {
            // Unknown attribute kinds are logged and returned as the same instance, so the result
            // may share state with the source.
            val logger = getLogger(attribute)
            logger.error(Exception("automatic stacktrace")) { "attribute type ${attribute::class} not configured, don't know how to copy it" }
            attribute
        }
    }

}
