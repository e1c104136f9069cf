/*
 * Converts a QueryCriterion, made of a field, an operator, a value and an optional flag, to and
 * from a JSON object. Writing uses a single layout: field and value each go through
 * ValueWithInformationSerializer, and the operator and the flag sit under "operator" and
 * "optional". Reading accepts that layout and an older one, told apart by whether the
 * "serializeInformation" key is present. In the older form the field is a bare enum name resolved
 * through fieldHelper, and the value's serializer comes from that separate information object.
 * Both directions need a JSON encoder or decoder.
 */
package io.dorbenor.shared.serialization.serializer.query

import io.dorbenor.shared.core.enums.attributeTypes.ActionConditionField
import io.dorbenor.shared.core.enums.attributeTypes.ActionDescriptionField
import io.dorbenor.shared.core.enums.attributeTypes.CompanyConnectionSettingField
import io.dorbenor.shared.core.enums.attributeTypes.CompanyField
import io.dorbenor.shared.core.enums.attributeTypes.ContactField
import io.dorbenor.shared.core.enums.attributeTypes.ContactinyObjectField
import io.dorbenor.shared.core.enums.attributeTypes.ConversationField
import io.dorbenor.shared.core.enums.attributeTypes.ConversationStateField
import io.dorbenor.shared.core.enums.attributeTypes.ConversationTemplateField
import io.dorbenor.shared.core.enums.attributeTypes.DocumentField
import io.dorbenor.shared.core.enums.attributeTypes.DocumentQueries
import io.dorbenor.shared.core.enums.attributeTypes.DocumentTriggerEventField
import io.dorbenor.shared.core.enums.attributeTypes.DorbenorBoxField
import io.dorbenor.shared.core.enums.attributeTypes.ForeignAccountField
import io.dorbenor.shared.core.enums.attributeTypes.HasDocumentCounterField
import io.dorbenor.shared.core.enums.attributeTypes.MessageBundleField
import io.dorbenor.shared.core.enums.attributeTypes.MultilangEmailTemplateField
import io.dorbenor.shared.core.enums.attributeTypes.ReminderField
import io.dorbenor.shared.core.enums.attributeTypes.ServerProcessField
import io.dorbenor.shared.core.enums.attributeTypes.TagField
import io.dorbenor.shared.core.enums.attributeTypes.TaxesFields
import io.dorbenor.shared.core.enums.attributeTypes.UploadAttributeField
import io.dorbenor.shared.enums.EnumLookUpHelper
import io.dorbenor.shared.serialization.serializer.ValueWithInformationSerializer
import io.dorbenor.shared.storage.query.EntityField
import io.dorbenor.shared.storage.query.EntityObjectField
import io.dorbenor.shared.storage.query.Operator
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.QueryOperationField
import io.dorbenor.shared.storage.query.SortOrders
import kotlin.reflect.typeOf
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonPrimitive

@OptIn(InternalSerializationApi::class)
object QueryCriterionSerializer : KSerializer<QueryCriterion> {

    // older payloads carry the value's serializer information under this key
    private const val OLD_SERIALIZE_INFORMATION_KEY = "serializeInformation"

    /**
     * Old payloads store the field only as a name, so these enum types are what fieldHelper has
     * for resolving it. Only deserializeOldStructure uses this lookup. Fields in the new layout go
     * through ValueWithInformationSerializer instead.
     */
    private val fieldHelper = EnumLookUpHelper<EntityField>(
        listOf(
            typeOf<DocumentField>(),
            typeOf<ReminderField>(),
            typeOf<TagField>(),
            typeOf<EntityObjectField>(),
            typeOf<QueryOperationField>(),
            typeOf<UploadAttributeField>(),
            typeOf<ForeignAccountField>(),
            typeOf<ConversationStateField>(),
            typeOf<ConversationField>(),
            typeOf<ContactinyObjectField>(),
            typeOf<CompanyConnectionSettingField>(),
            typeOf<ActionConditionField>(),
            typeOf<DocumentQueries>(),
            typeOf<ContactField>(),
            typeOf<TaxesFields>(),
            typeOf<ServerProcessField>(),
            typeOf<MessageBundleField>(),
            typeOf<ConversationTemplateField>(),
            typeOf<DocumentTriggerEventField>(),
            typeOf<DorbenorBoxField>(),
            typeOf<MultilangEmailTemplateField>(),
            typeOf<ActionDescriptionField>(),
            typeOf<HasDocumentCounterField>(),
            typeOf<CompanyField>(),
            typeOf<SortOrders>()
        )
    )

    /**
     * The keys must match what deserializeNewStructure reads: "field" for the field, and the
     * helper's default key for the value.
     */
    override fun serialize(encoder: Encoder, value: QueryCriterion) {
        val json = encoder as? JsonEncoder ?: throw IllegalStateException("encoder should be for json")
        json.encodeJsonElement(
            buildJsonObject {
                ValueWithInformationSerializer.serializeValue(this, json, value.field, "field")
                put("operator",
                    json.json.encodeToJsonElement(Operator.serializer().apply{}, value.operator))
                // optional is always written, even when false, while both readers treat an absent
                // key as false.
                put("optional",
                    json.json.encodeToJsonElement(value.optional))
                ValueWithInformationSerializer.serializeValue(this, json, value.value)
            }
        )
    }

    override fun deserialize(decoder: Decoder): QueryCriterion {
        val jsonDecoder = decoder as? JsonDecoder ?: throw IllegalStateException("decoder should be for json")
        val decodeJsonElement = jsonDecoder.decodeJsonElement()
        val json = decodeJsonElement as? JsonObject ?: throw IllegalArgumentException("invalid json")
        // Only the presence of the key is checked, not its content.
        return if (json.containsKey(OLD_SERIALIZE_INFORMATION_KEY)) {
            deserializeOldStructure(json, jsonDecoder)
        } else {
            deserializeNewStructure(json, jsonDecoder)
        }
    }

    private fun deserializeOldStructure(json: JsonObject, jsonDecoder: JsonDecoder): QueryCriterion {
        // The field is a plain string here. A missing key, a JSON null, or a name that fieldHelper
        // cannot resolve ends in an exception from !! or from the cast.
        val field = json["field"]!!.jsonPrimitive.contentOrNull!!.let { fieldString ->
            fieldHelper.getEnum(fieldString)
        } as EntityField
        val operator = json["operator"]!!.let {
            jsonDecoder.json.decodeFromJsonElement(Operator.serializer().apply { }, it)
        }
        // A missing "optional" key means false, while a present value that is not a boolean
        // throws.
        val optional = json["optional"]?.jsonPrimitive?.boolean ?: false
        // The information object must be decoded before the value, because its valueSerializer
        // decides how "value" is read.
        val valueSerializeInformation = json[OLD_SERIALIZE_INFORMATION_KEY]!!.let {
            jsonDecoder.json.decodeFromJsonElement(ValueWithInformationSerializer.ValueSerializeInformation.serializer().apply { }, it)
        }
        // Unlike the field, the value may be absent, in which case the criterion is built with a
        // null value.
        val value = json["value"]?.let {
            jsonDecoder.json.decodeFromJsonElement(valueSerializeInformation.valueSerializer, it)
        }
        return QueryCriterion(field, operator, value, optional)
    }

    /**
     * Reads back the same keys that serialize writes. The arguments are positional in the order
     * field, operator, value, optional, matching the constructor call in deserializeOldStructure.
     */
    private fun deserializeNewStructure(json: JsonObject, jsonDecoder: JsonDecoder): QueryCriterion {
        return QueryCriterion(
            ValueWithInformationSerializer.deserializeValue(json, jsonDecoder, "field") as EntityField,
            json["operator"]!!.let {
                jsonDecoder.json.decodeFromJsonElement(Operator.serializer().apply {  }, it)
            },
            ValueWithInformationSerializer.deserializeValue(json, jsonDecoder),
            json["optional"]?.jsonPrimitive?.boolean ?: false,
        )
    }

    override val descriptor =
        buildSerialDescriptor("QueryCriterionSerializer", StructureKind.OBJECT)
}
