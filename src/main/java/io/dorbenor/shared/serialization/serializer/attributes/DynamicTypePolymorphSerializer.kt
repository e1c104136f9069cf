/*
 * Converts any DynamicType to and from a flat JSON object, and works only with kotlinx JSON
 * encoders and decoders. serialize writes the shared fields first, then adds extra keys according
 * to the runtime subtype of the value. deserialize reads every key it knows, picks a builder from
 * which keys are present, applies the shared settings to it and builds the result. The object
 * calls itself for nested innerType, composingTypes and calculationFields values, so a whole tree
 * of types passes through this one serializer.
 */
package io.dorbenor.shared.serialization.serializer.attributes

import io.dorbenor.core.shared.enums.MultimediaType
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCollectionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicImageType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicMultimediaType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicSetType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTextType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicVideoType
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Stateless singleton, so the recursive references to DynamicTypePolymorphSerializer inside both
 * methods reuse this same instance.
 */
object DynamicTypePolymorphSerializer : KSerializer<DynamicType<*>> {

    val logger: Logger = getLogger()

    /**
     * The descriptor declares no elements because both methods bypass structured encoding and read
     * or write a raw JsonElement.
     */
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor("DynamicTypeBaseSerializer", StructureKind.OBJECT)


    /**
     * Reads one JSON object and turns its keys into local values, with optional ones left null or
     * set to defaults. Which keys are present then selects one of four builder branches. The
     * common settings are applied to that builder, and the last step dispatches on its runtime
     * class to call build.
     */
    override fun deserialize(decoder: Decoder): DynamicType<*> {
        // A non-JSON decoder fails here with IllegalStateException, before any input is read.
        val jsonDecoder = decoder as? JsonDecoder ?: error("decoder should be for json")
        val element = jsonDecoder.decodeJsonElement()
        // A missing id, or an explicit JSON null, gets a freshly generated MyObjectId string, so
        // two decodes of the same id-less input give different ids.
        val id = element.jsonObject["id"]?.jsonPrimitive?.contentOrNull ?: MyObjectId.get().toString()
        val key = element.jsonObject["key"]?.jsonPrimitive?.contentOrNull
        val valueType = element.jsonObject["valueType"]?.let { element -> jsonDecoder.json.decodeFromJsonElement(AttributeValueType.serializer(), element) }
        // A missing constraints key becomes an empty list, and an absent displayHints key becomes
        // an empty set.
        val constraints = element.jsonObject["constraints"]?.let { element -> jsonDecoder.json.decodeFromJsonElement(ListSerializer(DynamicAttributeConstraintSerializer), element) } ?: emptyList()
        // Absent boolean flags default to false, but a present value that is not a JSON boolean
        // makes boolean throw.
        val serverOnly = element.jsonObject["serverOnly"]?.jsonPrimitive?.boolean ?: false
        val dispensable = element.jsonObject["dispensable"]?.jsonPrimitive?.boolean ?: false
        val displayHints = element.jsonObject["displayHints"]?.let { element -> jsonDecoder.json.decodeFromJsonElement(SetSerializer(String.serializer()), element) } ?: emptySet<String>()
        val valueTemplate = element.jsonObject["valueTemplate"]?.jsonPrimitive?.contentOrNull
        val fieldDescription = element.jsonObject["fieldDescription"]?.jsonPrimitive?.contentOrNull
        val helpText = element.jsonObject["helpText"]?.jsonPrimitive?.contentOrNull
        val hintText = element.jsonObject["hintText"]?.jsonPrimitive?.contentOrNull
        val readOnly = element.jsonObject["readOnly"]?.jsonPrimitive?.boolean ?: false
        val hidden = element.jsonObject["hidden"]?.jsonPrimitive?.boolean ?: false
        val fieldSuffix = element.jsonObject["fieldSuffix"]?.jsonPrimitive?.contentOrNull
        // Unlike valueType, an explicit JSON null here is filtered out first, so it counts as
        // absent in the branch test below.
        val containedType = element.jsonObject["containedType"]?.takeIf { it !is JsonNull }?.let { element -> jsonDecoder.json.decodeFromJsonElement(AttributeValueType.serializer(), element) }
        // Recursive decode of a nested type. Through the nullable wrapper, a JSON null yields null
        // and therefore does not mark a collection.
        val innerType = element.jsonObject["innerType"]?.let { element -> jsonDecoder.json.decodeFromJsonElement(DynamicTypePolymorphSerializer.nullable, element) }
        val composingTypes = element.jsonObject["composingTypes"]?.let { element -> jsonDecoder.json.decodeFromJsonElement(ListSerializer(DynamicTypePolymorphSerializer), element) }
        val concreteType = element.jsonObject["concreteType"]?.jsonPrimitive?.contentOrNull
        // The nested value is decoded as any DynamicType and then cast, so a nested type that is
        // not a composition fails with ClassCastException.
        val calculationFields = (element.jsonObject["calculationFields"]?.let { element -> jsonDecoder.json.decodeFromJsonElement(DynamicTypePolymorphSerializer.nullable, element) } as DynamicCompositionType<ComposedAttribute>?)
        // Image and video share url, width and height, while text uses text. intOrNull turns a
        // non-integer width or height into null instead of failing.
        val multimediaTypeUrl = element.jsonObject["url"]?.jsonPrimitive?.contentOrNull
        val multimediaTypeText = element.jsonObject["text"]?.jsonPrimitive?.contentOrNull
        val multimediaTypeWidth = element.jsonObject["width"]?.jsonPrimitive?.intOrNull
        val multimediaTypeHeight = element.jsonObject["height"]?.jsonPrimitive?.intOrNull
        // valueOf throws IllegalArgumentException when the name matches no MultimediaType
        // constant.
        val multimediaType = element.jsonObject["multimediaType"]?.jsonPrimitive?.contentOrNull?.let { value -> MultimediaType.valueOf(value) }

        // Every branch needs a key, so a missing or null key fails here with
        // IllegalArgumentException.
        requireNotNull(key)

        // a contained or inner type marks a collection type
        val builder = if (containedType != null || innerType != null) {
            // A collection must state LIST or SET. A missing valueType fails in requireNotNull,
            // and any other value reaches the error branch.
            when (requireNotNull(valueType)) {
                AttributeValueType.LIST -> {
                    // When both innerType and containedType are present, innerType wins and
                    // containedType is ignored.
                    if (innerType != null) {
                        DynamicValueType.create(id, key).ofDynamicListType(innerType).apply {
                            this.serverOnly = serverOnly
                            this.fieldSuffix = fieldSuffix
                            this.calculationFields = calculationFields
                        }
                    } else {
                        DynamicValueType.create(id, key).ofListType(containedType!!).apply {
                            this.serverOnly = serverOnly
                            this.fieldSuffix = fieldSuffix
                            this.calculationFields = calculationFields
                        }
                    }
                }
                AttributeValueType.SET -> {
                    if (innerType != null) {
                        DynamicValueType.create(id, key).ofDynamicSetType(innerType).apply {
                            this.serverOnly = serverOnly
                            this.fieldSuffix = fieldSuffix
                            this.calculationFields = calculationFields
                        }
                    } else {
                        DynamicValueType.create(id, key).ofSetType(containedType!!).apply {
                            this.serverOnly = serverOnly
                            this.fieldSuffix = fieldSuffix
                            this.calculationFields = calculationFields
                        }
                    }
                }
                else -> error("collection type $valueType not known")
            }
        } else if(multimediaType != null) {
            when(multimediaType) {
                MultimediaType.IMAGE -> {
                    // url is mandatory for images and videos, and a missing url throws
                    // NullPointerException. Width and height may stay null.
                    DynamicImageType.create(id, key).ofImageType(multimediaTypeUrl!!, multimediaTypeWidth, multimediaTypeHeight)
                }
                MultimediaType.VIDEO -> {
                    DynamicVideoType.create(id, key).ofVideoType(multimediaTypeUrl!!, multimediaTypeWidth, multimediaTypeHeight)
                }
                MultimediaType.TEXT -> {
                    // Text multimedia needs the text key, and a missing one throws
                    // NullPointerException.
                    DynamicTextType.create(id, key).ofTextType(multimediaTypeText!!)
                }
                else -> error("multimedia type $multimediaType is not supported yet")
            }
        } else if (composingTypes != null || valueType == null) {
            DynamicCompositionType.create(id, key).composedOf(composingTypes ?: emptyList()).apply {
                this.concreteType = concreteType
                this.serverOnly = serverOnly
            }
        } else {
            // Only reached with a non-null valueType and no collection, multimedia or composition
            // marker.
            DynamicValueType.create(id, key).ofValueType(valueType).apply {
                this.serverOnly = serverOnly
                this.fieldSuffix = fieldSuffix
            }
        }
        // These settings apply to whichever builder the branches produced.
        builder.validateWith(constraints).setDispensable(dispensable).withDisplayHints(displayHints)
        // valueTemplate and fieldDescription are applied only when present. helpText and hintText
        // are assigned even when null.
        if (valueTemplate != null) {
            builder.valueTemplate(valueTemplate)
        }
        if (fieldDescription != null) {
            builder.setFieldDescription(fieldDescription)
        }
        builder.helpText = helpText
        builder.hintText = hintText
        builder.readOnly = readOnly
        builder.hidden = hidden

        // The branches produce unrelated builder classes, so the runtime class picks the build
        // call and its type argument. Any other builder fails with IllegalStateException.
        return when (builder) {
            is DynamicValueType.BuilderWithMasterData -> builder.build<Any>()
            is DynamicListType.BuilderWithMasterData -> builder.build<Any>()
            is DynamicSetType.BuilderWithMasterData -> builder.build<Any>()
            is DynamicCompositionType.BuilderWithMasterData -> builder.build<ComposedAttribute>()
            is DynamicImageType.BuilderWithMasterData -> builder.build()
            is DynamicVideoType.BuilderWithMasterData -> builder.build()
            is DynamicTextType.BuilderWithMasterData -> builder.build()
            else -> error("not known builder")
        }
    }

    /**
     * Builds one JsonObject with the same key names deserialize reads. Keys are added according to
     * the subtypes the value matches, so that on reading them back the present keys steer
     * deserialize to a builder branch.
     */
    override fun serialize(encoder: Encoder, value: DynamicType<*>) {
        // A non-JSON encoder fails here with IllegalStateException, before anything is written.
        val jsonEncoder = encoder as? JsonEncoder ?: error("encoder should be for json")

        val jsonObject = buildJsonObject {
            put("id", jsonEncoder.json.encodeToJsonElement(String.serializer(), value.id))
            put("key", jsonEncoder.json.encodeToJsonElement(String.serializer(), value.key))
            // valueType is written only for DynamicValueType instances. Without it, and without
            // collection or multimedia keys, a decode falls into the composition branch.
            if (value is DynamicValueType<*>) {
                put("valueType", jsonEncoder.json.encodeToJsonElement(AttributeValueType.serializer(), value.valueType))
            }
            // constraints and displayHints are always written, even when empty.
            put("constraints", jsonEncoder.json.encodeToJsonElement(ListSerializer(DynamicAttributeConstraintSerializer), value.constraints))
            put("serverOnly", jsonEncoder.json.encodeToJsonElement(Boolean.serializer(), value.serverOnly))
            put("dispensable", jsonEncoder.json.encodeToJsonElement(Boolean.serializer(), value.dispensable))
            put("displayHints", jsonEncoder.json.encodeToJsonElement(SetSerializer(String.serializer()), value.displayHints))
            // Null optional strings are written as JSON null, and contentOrNull turns them back
            // into null on decode.
            put("valueTemplate", jsonEncoder.json.encodeToJsonElement(String.serializer().nullable, value.valueTemplate))
            put("fieldDescription", jsonEncoder.json.encodeToJsonElement(String.serializer().nullable, value.fieldDescription))
            put("helpText", jsonEncoder.json.encodeToJsonElement(String.serializer().nullable, value.helpText))
            put("hintText", jsonEncoder.json.encodeToJsonElement(String.serializer().nullable, value.hintText))
            put("readOnly", jsonEncoder.json.encodeToJsonElement(Boolean.serializer(), value.readOnly))
            put("hidden", jsonEncoder.json.encodeToJsonElement(Boolean.serializer(), value.hidden))
            if (value is DynamicValueType<*>) {
                put("fieldSuffix", jsonEncoder.json.encodeToJsonElement(String.serializer().nullable, value.fieldSuffix))
            }
            if (value is DynamicCollectionType<*>) {
                // containedType and innerType are written only when non-null, because either key
                // alone selects the collection branch on decode.
                if(value.containedType != null) {
                    put("containedType", jsonEncoder.json.encodeToJsonElement(AttributeValueType.serializer().nullable, value.containedType))
                }
                value.innerType?.let {
                    put("innerType", jsonEncoder.json.encodeToJsonElement(DynamicTypePolymorphSerializer, it))
                }
                // Always written for collections, as JSON null when absent, which the nullable
                // decoder reads back as null.
                put("calculationFields", jsonEncoder.json.encodeToJsonElement(DynamicTypePolymorphSerializer.nullable, value.calculationFields))
            }
            if (value is DynamicCompositionType<*>) {
                // composingTypes is always written for compositions, even when empty, and its
                // presence selects the composition branch on decode.
                put("composingTypes", jsonEncoder.json.encodeToJsonElement(ListSerializer(DynamicTypePolymorphSerializer), value.composingTypes))
                put("concreteType", jsonEncoder.json.encodeToJsonElement(String.serializer().nullable, value.concreteType))
            }
            // The multimediaType name selects the multimedia branch on decode, but only when no
            // collection key is also present.
            if (value is DynamicMultimediaType) {
                put("multimediaType", jsonEncoder.json.encodeToJsonElement(MultimediaType.serializer(), value.multimediaType))
                if(value is DynamicImageType) {
                    // Image and video write their fields under the same url, width and height
                    // keys. On decode only multimediaType tells them apart.
                    put("url", jsonEncoder.json.encodeToJsonElement(String.serializer(), value.url))
                    put("width", jsonEncoder.json.encodeToJsonElement(Int.serializer().nullable, value.width))
                    put("height", jsonEncoder.json.encodeToJsonElement(Int.serializer().nullable, value.height))
                }
                if(value is DynamicVideoType) {
                    put("url", jsonEncoder.json.encodeToJsonElement(String.serializer(), value.url))
                    put("width", jsonEncoder.json.encodeToJsonElement(Int.serializer().nullable, value.width))
                    put("height", jsonEncoder.json.encodeToJsonElement(Int.serializer().nullable, value.height))
                }
                if(value is DynamicTextType) {
                    // Text multimedia writes only its text next to multimediaType.
                    put("text", jsonEncoder.json.encodeToJsonElement(String.serializer(), value.text))
                }
            }
        }
        // The finished object is emitted as one element, which is why the descriptor declares no
        // structure.
        jsonEncoder.encodeJsonElement(jsonObject)
    }
}
