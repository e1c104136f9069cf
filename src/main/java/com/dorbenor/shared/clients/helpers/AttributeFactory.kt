/*
 * Converts stored attribute records into dynamic schema types, and raw values into typed attribute
 * instances. getDynamicType reads a record's primitiveType and its dynamicType class name to
 * choose a builder, copies the shared display and validation settings onto it, and builds it.
 * Composition records and list-of-composition records recurse through getDynamicTypes for their
 * children, and calculationFields recurse through getDynamicType. getAttributeValue takes a schema
 * type built here and wraps a value in a list, set or single-value attribute stamped with
 * DateTime.now(), or in a NullAttribute. The object keeps no state, so its methods can be called
 * in any order.
 */
package com.dorbenor.shared.clients.helpers

import com.dorbenor.shared.clients.data.model.attributes.Attribute
import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseSetAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseValueAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCollectionType
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicImageType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicSetType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTextType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicVideoType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.WrappedDynamicType
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.CollectionType

object AttributeFactory {

    /**
     * A null value returns NullAttribute before the type is checked, so every type, including
     * composition and media types, gets NullAttribute for null. For a non-null value, any type
     * other than list, set or value type returns null. A list or set type given a non-List value
     * also returns null. Set attributes are built from a List, so duplicates collapse: for
     * example, [a, a, b] becomes {a, b}.
     */
    fun getAttributeValue(attribute: DynamicType<*>, value: Any?): ValueAttribute<*>? {
        if(value == null) return NullAttribute()
        // CollectionType.valueOf(attribute.valueType.name) maps the element type by enum constant
        // name, so it throws IllegalArgumentException when CollectionType has no constant with
        // that name.
        return when (attribute) {
            is DynamicListType<*> -> if (value is List<*>) BaseListAttribute(value, DateTime.now(), CollectionType.valueOf(attribute.valueType.name)) else null
            is DynamicSetType<*> -> if (value is List<*>) BaseSetAttribute(value.toSet(), DateTime.now(), CollectionType.valueOf(attribute.valueType.name)) else null
            is DynamicValueType -> {
                // A single-value type also accepts its value wrapped in a List. An empty list or
                // [null] becomes NullAttribute, [x] unwraps to x, and two or more elements throw.
                if (value is List<*>) {
                    if (value.size == 0) {
                        NullAttribute()
                    } else if (value.size == 1) {
                        if (value[0] == null) {
                            NullAttribute()
                        } else {
                            BaseValueAttribute(value[0], DateTime.now(), attribute.valueType)
                        }
                    } else {
                        throw IllegalArgumentException("attribute '${attribute.key}' of type DynamicValueType cannot handle value of type List with size > 1")
                    }
                } else {
                    // A non-list value is wrapped as it is, without being checked against
                    // attribute.valueType.
                    BaseValueAttribute(value, DateTime.now(), attribute.valueType)
                }
            }
            else -> null
        }
    }

    /**
     * Throws when name is null (the !! calls) or when primitiveType is not an AttributeValueType
     * constant name. Returns null when dynamicType matches no handled class name. A record with a
     * primitiveType becomes a value, list or set type. A record without one becomes a composition,
     * wrapped, text, image or video type.
     */
    fun getDynamicType(attributePoJo: Attribute): DynamicType<*>? {
        // A null primitiveType leaves type null and sends the record to the branch for types that
        // have no primitive.
        val type = attributePoJo.primitiveType?.let { AttributeValueType.valueOf(it) }
        return if (type != null) {
            // dynamicType is compared with Kotlin class simple names such as "DynamicValueType",
            // so renaming any of these classes changes which records match.
            when (attributePoJo.dynamicType) {
                DynamicValueType::class.simpleName -> {
                    // Each branch repeats the same block of settings, so a new setting added to
                    // one branch applies only to that type until it is added to the others.
                    val dtb = DynamicValueType.create(attributePoJo.name!!)
                        .ofValueType(type).also {
                            it.readOnly = attributePoJo.readOnly
                            attributePoJo.fieldDescription?.let { fieldDescription ->
                                it.setFieldDescription(fieldDescription)
                            }
                            it.setHelpText(attributePoJo.helpText)
                            it.setHintText(attributePoJo.hintText)
                            it.valueTemplate = attributePoJo.valueTemplate
                            it.withDisplayHints(attributePoJo.displayHints)
                            it.dispensable = attributePoJo.isDispensable
                            attributePoJo.constraints?.let { validationConstraints ->
                                it.validateWith(validationConstraints)
                            }
                            it.fieldSuffix = attributePoJo.fieldSuffix
                        }
                    dtb.build()
                }
                DynamicListType::class.simpleName -> {
                    // If the element type is in COLLECTION_TYPES and the record has child
                    // attributes, the list holds compositions. The children are built recursively
                    // into a composition that shares the list's name. Otherwise the list holds
                    // plain elements of type.
                    val dtb = if (DynamicCollectionType.COLLECTION_TYPES.contains(type) && attributePoJo.hasChildAttributes()) {
                        val childAttributes = getDynamicTypes(attributePoJo.childAttributes)
                        val dct = DynamicCompositionType.create(attributePoJo.name!!)
                            .composedOf(childAttributes).build<ComposedAttribute>()
                        DynamicListType.create(attributePoJo.name!!).ofDynamicListType(dct)
                    } else {
                        DynamicListType.create(attributePoJo.name!!).ofListType(type)
                    }.also {
                            attributePoJo.fieldDescription?.let { fieldDescription -> it.setFieldDescription(fieldDescription) }
                            it.readOnly = attributePoJo.readOnly
                            it.setHelpText(attributePoJo.helpText)
                            it.setHintText(attributePoJo.hintText)
                            it.valueTemplate = attributePoJo.valueTemplate
                            it.withDisplayHints(attributePoJo.displayHints)
                            it.dispensable = attributePoJo.isDispensable
                            attributePoJo.constraints?.let { validationConstraints ->
                                it.validateWith(validationConstraints)
                            }
                            it.fieldSuffix = attributePoJo.fieldSuffix
                            // calculationFields is itself an attribute record that is built
                            // recursively and cast to a composition. For the cast to succeed, it
                            // must describe a composition or wrapped type with no primitiveType.
                            attributePoJo.calculationFields?.let { calcFields ->
                                it.calculationFields = getDynamicType(calcFields) as DynamicCompositionType<ComposedAttribute>
                            }
                        }
                    dtb.build<Any>()
                }
                // Set records are built through DynamicValueType's builder with ofSetType. They
                // receive the same settings as list records, including calculationFields.
                DynamicSetType::class.simpleName -> {
                    val dtb = DynamicValueType.create(attributePoJo.name!!)
                        .ofSetType(type).also {
                            it.readOnly = attributePoJo.readOnly
                            attributePoJo.fieldDescription?.let { fieldDescription ->
                                it.setFieldDescription(fieldDescription)
                            }
                            it.setHelpText(attributePoJo.helpText)
                            it.setHintText(attributePoJo.hintText)
                            it.valueTemplate = attributePoJo.valueTemplate
                            it.withDisplayHints(attributePoJo.displayHints)
                            it.dispensable = attributePoJo.isDispensable
                            attributePoJo.constraints?.let { validationConstraints ->
                                it.validateWith(validationConstraints)
                            }
                            it.fieldSuffix = attributePoJo.fieldSuffix
                            attributePoJo.calculationFields?.let { calcFields ->
                                it.calculationFields = getDynamicType(calcFields) as DynamicCompositionType<ComposedAttribute>
                            }
                        }
                    dtb.build<Any>()
                }
                // A composition record that also has a primitiveType throws here. Compositions are
                // built only when primitiveType is null.
                DynamicCompositionType::class.simpleName -> { throw UnsupportedOperationException("AttributeFactory.getAttribute() cannot handle DynamicCompositionType at the moment") }
                else -> { null }
            }
        } else {
            // Composition and wrapped records are both built as DynamicCompositionType from their
            // child attributes. Children whose records return null are dropped, and
            // concreteTypeKey is applied only when present.
            if (attributePoJo.dynamicType == DynamicCompositionType::class.simpleName || attributePoJo.dynamicType == WrappedDynamicType::class.simpleName) {
                val childAttributes = getDynamicTypes(attributePoJo.childAttributes)
                val dctb = DynamicCompositionType.create(attributePoJo.name!!).composedOf(childAttributes).also {
                    it.readOnly = attributePoJo.readOnly
                    attributePoJo.fieldDescription?.let { fieldDescription -> it.setFieldDescription(fieldDescription) }
                    it.setHelpText(attributePoJo.helpText)
                    it.setHintText(attributePoJo.hintText)
                    it.valueTemplate = attributePoJo.valueTemplate
                    it.withDisplayHints(attributePoJo.displayHints)
                    it.dispensable = attributePoJo.isDispensable
                    attributePoJo.constraints?.let { validationConstraints ->
                        it.validateWith(validationConstraints)
                    }
                    attributePoJo.concreteTypeKey?.let { concTypeKey ->
                        it.setConcreteType(concTypeKey)
                    }
                }

                dctb.build()

            } else if (attributePoJo.dynamicType == DynamicTextType::class.simpleName) {
                // Text, image and video records require mediaFields, plus mediaText or mediaUrl
                // respectively, and throw NullPointerException from !! when these are missing.
                // Unlike the other branches, they do not set dispensable or fieldSuffix.
                val multimediaFields = attributePoJo.mediaFields!!

                val dttb = DynamicTextType.create(attributePoJo.name!!)
                    .ofTextType(multimediaFields.mediaText!!).also {
                        it.readOnly = attributePoJo.readOnly
                        attributePoJo.fieldDescription?.let { fieldDescription -> it.setFieldDescription(fieldDescription) }
                        it.setHelpText(attributePoJo.helpText)
                        it.setHintText(attributePoJo.hintText)
                        it.valueTemplate = attributePoJo.valueTemplate
                        it.withDisplayHints(attributePoJo.displayHints)
                        attributePoJo.constraints?.let { validationConstraints ->
                            it.validateWith(validationConstraints)
                        }
                    }

                dttb.build()

            } else if (attributePoJo.dynamicType == DynamicImageType::class.simpleName) {
                val multimediaFields = attributePoJo.mediaFields!!
                // Width and height are passed through unchecked.
                val ditb = DynamicImageType.create(attributePoJo.name!!)
                    .ofImageType(multimediaFields.mediaUrl!!, multimediaFields.mediaWidth, multimediaFields.mediaHeight).also {
                        it.readOnly = attributePoJo.readOnly
                        attributePoJo.fieldDescription?.let { fieldDescription -> it.setFieldDescription(fieldDescription) }
                        it.setHelpText(attributePoJo.helpText)
                        it.setHintText(attributePoJo.hintText)
                        it.valueTemplate = attributePoJo.valueTemplate
                        it.withDisplayHints(attributePoJo.displayHints)
                        attributePoJo.constraints?.let { validationConstraints ->
                            it.validateWith(validationConstraints)
                        }
                    }
                ditb.build()

            } else if (attributePoJo.dynamicType == DynamicVideoType::class.simpleName) {
                val multimediaFields = attributePoJo.mediaFields!!
                val dvtb = DynamicVideoType.create(attributePoJo.name!!)
                    .ofVideoType(multimediaFields.mediaUrl!!, multimediaFields.mediaWidth, multimediaFields.mediaHeight).also {
                        it.readOnly = attributePoJo.readOnly
                        attributePoJo.fieldDescription?.let { fieldDescription -> it.setFieldDescription(fieldDescription) }
                        it.setHelpText(attributePoJo.helpText)
                        it.setHintText(attributePoJo.hintText)
                        it.valueTemplate = attributePoJo.valueTemplate
                        it.withDisplayHints(attributePoJo.displayHints)
                        attributePoJo.constraints?.let { validationConstraints ->
                            it.validateWith(validationConstraints)
                        }
                    }
                dvtb.build()

            } else {
                null
            }
        }
    }

    /**
     * Builds each record in input order and skips those for which getDynamicType returns null, so
     * the result can be shorter than the input. An exception from any record propagates and aborts
     * the whole list. Each call returns a new mutable list.
     */
    fun getDynamicTypes(attributeList: List<Attribute>) : MutableList<DynamicType<*>> {
        val dynamicTypes = mutableListOf<DynamicType<*>>()
        attributeList.forEach {
            getDynamicType(it)?.also {
                dt -> dynamicTypes.add(dt)
            }
        }
        return dynamicTypes
    }

}
